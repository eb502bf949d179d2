package cn.selnorex.common.model

/**
 * What a CustomNewDialog shows: a title and a message (a string resource id or a text), button
 * texts (resource ids, -1 for none), and a text field when [isEditText].
 */
class DialogContent(val title: Any?, val content: Any?, val positiveText: Int, val negativeText: Int) {

    /**
     * These are set only by the secondary constructors. Otherwise they stay false and null.
     */
    var isEditText = false
        private set
    var editTextStr: String? = null
        private set
    var subTitle: String? = null
        private set

    /** A message with one button. */
    constructor(title: Any?, content: Any?, positiveText: Int) : this(title, content, positiveText, -1)

    /** A text field holding [editTextStr]. */
    constructor(title: Any?, positiveText: Int, negativeText: Int, isEditText: Boolean, editTextStr: String?) :
            this(title, null, positiveText, negativeText) {
        // content stays null for a text field dialog.
        this.isEditText = isEditText
        this.editTextStr = editTextStr
    }

    /** A message with a line under it and one button. */
    constructor(title: String, details: String, subTitle: String, positiveText: Int) : this(title, details, positiveText, -1) {
        // Here title, details and subTitle are texts, not resource ids.
        this.subTitle = subTitle
    }
}
