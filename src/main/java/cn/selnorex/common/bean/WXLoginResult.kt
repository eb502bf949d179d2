package cn.selnorex.common.bean

class WXLoginResult
