package cn.selnorex.common.model

/**
 * A widget that can be put on a custom watch face: its name, text colour, icons (plain and
 * chosen) and the image it shows on the face; [isClick] while it is chosen.
 */
class DialWidget(var nameId: Int, var textColor: Int, var iconResId: Int, var iconSelectResId: Int, var showImgResId: Int) {
    /**
     * Not a constructor argument, so every new widget starts unchosen.
     */
    var isClick = false
}
