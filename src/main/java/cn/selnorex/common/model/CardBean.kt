package cn.selnorex.common.model

class CardBean
