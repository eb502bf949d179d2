package cn.selnorex.common.model

class SortModel
