package cn.selnorex.common.model

class SleepMode
