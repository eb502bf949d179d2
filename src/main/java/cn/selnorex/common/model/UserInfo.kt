package cn.selnorex.common.model

class UserInfo
