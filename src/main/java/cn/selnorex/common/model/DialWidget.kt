package cn.selnorex.common.model

class DialWidget
