package cn.selnorex.common.model

class ActivityDetailPoint
