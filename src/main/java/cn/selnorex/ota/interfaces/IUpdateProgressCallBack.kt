package cn.selnorex.ota.interfaces

interface IUpdateProgressCallBack
