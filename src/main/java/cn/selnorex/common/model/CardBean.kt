package cn.selnorex.common.model

/**
 * A payment card of the wallet, or the row that adds one when [isShowAdd].
 */
class CardBean(var cardBgId: Int, var cardIconId: Int, var cardNameId: Int, var cardCode: String?, var isShowAdd: Boolean? = false)
