package cn.selnorex.common.model

/**
 * A watch key as its dialog shows it.
 */
class WatchDialogModel(var name: String?, var des: String?, var iconId: Int?)
