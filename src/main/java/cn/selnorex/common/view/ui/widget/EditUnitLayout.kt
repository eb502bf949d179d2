/*
 * A two-row input widget whose top field takes an email (or a name in profile mode) and whose
 * bottom field takes a password. Focus changes on either field go to updateBg, which highlights
 * only the focused row and tells DiffUIFromCustomTypeUtil which icon is active. setShowType stores
 * the mode, hides or shows the password row, swaps icons and resets input types. The stored mode
 * also decides whether the top field lowercases typed capitals. Views are bound during
 * construction, so the public methods work right after the constructor returns.
 */
package cn.selnorex.common.view.ui.widget

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.utils.FormatUtil

/**
 * 用于[type]为登录或者忘记密码类型的edit选择背景图的自定义view
 * 和其内edit公共基本功能
 */

class EditUnitLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {


    /**
     * Mode values for setShowType; until it is called the widget behaves as TYPE_SIGN.
     */
    companion object {
        private const val TAG = "EditUnitLayout"

        //sign up 页面
        val TYPE_SIGN = 0
        //forgot password 页面
        var TYPE_FORGOT_PASSWORD = 1
        //update profile 页面
        var TYPE_MY_PROFILE = 2
    }


    /**
     * Row ids passed to updateBg: TOP is the email row and BOTTOM the password row. OTHER matches
     * neither, so both rows go transparent.
     */
    private val TYPE_BOTTOM = 1
    private val TYPE_TOP = 0
    private val TYPE_OTHER = 2


    private lateinit var ll_sign_email: LinearLayout
    private lateinit var ll_sign_password: LinearLayout


    private lateinit var iv_sign_email: ImageView
    private lateinit var iv_sign_password: ImageView

    var editTextSignEmail: EditText? = null
        private set

    var editTextSignPassword: EditText? = null
        private set
    /**
     * Read on every text change and by resetHintContent, so the current mode takes effect on the
     * next keystroke.
     */
    private var type = TYPE_SIGN

    init {
        initView()
    }

    internal fun initView() {
        // Inflating with this as root attaches the layout's children to this LinearLayout, so the
        // lookups below find them.
        val view = View.inflate(context, R.layout.wg_edit_unit, this)

        ll_sign_email = view.findViewById(R.id.ll_sign_email)
        ll_sign_password = view.findViewById(R.id.ll_sign_password)

        iv_sign_email = view.findViewById(R.id.iv_sign_email)
        iv_sign_password = view.findViewById(R.id.iv_sign_password)

        editTextSignEmail = view.findViewById(R.id.et_profile_top)
        editTextSignPassword = view.findViewById(R.id.et_profile_bottom)

        //edit监听
        initListener()

    }

    /**
     * 初始化监听
     */
    private fun initListener() {
        //将输入的大写字母转为小写
        editTextSignEmail?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Calling setText here fires this listener again, but the lowercased text has no
            // capitals, so the second pass changes nothing.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // An email is lowered; the profile's name is free text and keeps its capitals.
                if (type != TYPE_MY_PROFILE && FormatUtil.checkIsContainCapital(s.toString())) {
                    editTextSignEmail?.setText(s.toString().toLowerCase())
                    // Puts the cursor after the edited span, e.g. typing "A" at index 3 gives
                    // start 3 and count 1, so the cursor lands at 4.
                    editTextSignEmail?.setSelection(start + count)
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        editTextSignEmail?.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                updateBg(TYPE_TOP, hasFocus)
            }
        }
        editTextSignPassword?.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                updateBg(TYPE_BOTTOM, hasFocus)
            }
        }
    }

    /**
     * 根据获取焦点的输入框位置更新背景
     */
    private fun updateBg(widgetType: Int, isFocus: Boolean) {
        // A field losing focus calls this with isFocus false, so both rows turn transparent until
        // the other field reports focus.
        ll_sign_email.setBackgroundResource(if (widgetType == TYPE_TOP && isFocus) R.mipmap.sign_edit_bg else android.R.color.transparent)
        ll_sign_password.setBackgroundResource(if (widgetType == TYPE_BOTTOM && isFocus) R.mipmap.sign_edit_bg else android.R.color.transparent)

        DiffUIFromCustomTypeUtil.updateEditTextEmailPasswordBG(context, iv_sign_email, iv_sign_password
                , widgetType == TYPE_TOP && isFocus
                , widgetType == TYPE_BOTTOM && isFocus)
    }

    /**
     * Clears both highlights without touching which field holds focus.
     */
    fun goneEditBg() {
        this.updateBg(TYPE_OTHER, false)
    }

    /**
     * 设置显示类型
     */
    fun setShowType(type: Int) {
        this.type = type
        // Forgot-password mode hides only the password row; every other mode shows it.
        ll_sign_password.visibility = if (type == TYPE_FORGOT_PASSWORD) View.GONE else View.VISIBLE
        DiffUIFromCustomTypeUtil.updateEditTextEmailPasswordResource(context, iv_sign_email, iv_sign_password, type == TYPE_MY_PROFILE)
        resetHintContent()
    }

    /**
     * 重置输入框输入类型
     */
    private fun resetHintContent() {

        // Profile mode uses plain text in both fields, while other modes use the email and
        // password variations, which masks the password.
        editTextSignEmail?.inputType = if (this.type == TYPE_MY_PROFILE) InputType.TYPE_CLASS_TEXT else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

        editTextSignPassword?.inputType = if (this.type == TYPE_MY_PROFILE) InputType.TYPE_CLASS_TEXT else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    }
}
