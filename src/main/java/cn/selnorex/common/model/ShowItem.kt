package cn.selnorex.common.model

class ShowItem
