package cn.selnorex.common.model

class WatchDialogModel
