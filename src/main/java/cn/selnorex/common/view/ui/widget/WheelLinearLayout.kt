/*
 * Shows up to three WheelCustomView columns from the layout layout_wheel and draws two horizontal
 * lines across the whole row to frame the middle selection band. Call setData first: it picks
 * which wheels are visible, stores the lists, pushes them into the wheels and registers this
 * layout as each wheel's select listener. onDraw then measures the layout and reads the row height
 * from a visible wheel to place the lines. When a wheel ends a selection, the result goes through
 * endSelect to the OnWheelStatusClickListener.
 */
package cn.selnorex.common.view.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import cn.selnorex.common.R
import cn.selnorex.common.view.ui.custom.WheelCustomView
import java.util.ArrayList

/**
 * wheel选择器
 */
class WheelLinearLayout : LinearLayout, WheelCustomView.OnSelectListener {
    /**
     * The tag values set on each wheel view in setData, and the keys setSelectedFont takes to
     * choose a wheel.
     */
    companion object {
        private const val TAG = "WheelLinearLayout"
        val LEFT_TAG = 0
        var CENTER_TAG = 1
            private set
        var RIGHT_TAG = 2
            private set
    }

    private var mWheelLeft: WheelCustomView? = null

    private var mWheelCenter: WheelCustomView? = null

    private var mWheelRight: WheelCustomView? = null

    /**
     * Receives only endSelect events; selecting events are ignored.
     */
    internal var wheelClickListener: OnWheelStatusClickListener? = null
    /**
     * 左边列表
     */
    private var mLeftList: List<String>? = ArrayList()
    /**
     * 中间列表
     */
    private var mCenterList: List<String>? = ArrayList()
    /**
     * 右边列表
     */
    private var mRightList: List<String>? = ArrayList()
    /**
     * 单位高度
     */
    private var unitHeight = 50f
    /**
     * 控制器高度
     */
    private var controlHeight = 0f
    /**
     * 默认画笔大小
     */
    private val lineHeight = 1f
    /**
     * 画笔
     */
    private var linePaint: Paint? = null

    /**
     * -1 means no color was set, so drawLine uses the wheel_custom_dialog_bg resource instead.
     */
    private var mBackColor: Int = -1

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // A LinearLayout skips onDraw by default, so without this the selection lines would never
        // be drawn.
        setWillNotDraw(false)
        init(context)
    }

    private fun init(context: Context) {
        // Attaches the inflated children to this layout, so the lookups below search its own tree.
        val view = View.inflate(context, R.layout.layout_wheel, this)
        mWheelLeft = view.findViewById(R.id.wv_left)
        mWheelCenter = view.findViewById(R.id.wv_center)
        mWheelRight = view.findViewById(R.id.wv_right)
    }


    fun setData(
        leftList: List<String>?,
        leftSelectPos: Int,
        centerList: List<String>?,
        centerSelectPos: Int,
        rightList: List<String>?,
        rightSelectPos: Int
    ) {
        // Both side lists present: two or three columns, with the center shown only if centerList
        // is non-null. Otherwise only the center wheel is shown.
        if (leftList != null && rightList != null) {//两边都不为空的情况
            if (centerList == null) {
                mWheelLeft?.visibility = View.VISIBLE
                mWheelRight?.visibility = View.VISIBLE
                mWheelCenter?.visibility = View.GONE
                mLeftList = leftList
                mRightList = rightList
                controlHeight = mWheelRight?.controlHeight!!
                unitHeight = mWheelRight?.unitHeight!!
            } else {
                mWheelLeft?.visibility = View.VISIBLE
                mWheelRight?.visibility = View.VISIBLE
                mWheelCenter?.visibility = View.VISIBLE
                mCenterList = centerList
                mLeftList = leftList
                mRightList = rightList
                controlHeight = mWheelRight?.controlHeight!!
                unitHeight = mWheelRight?.unitHeight!!
            }
        } else {
            // Stored side lists from earlier calls are kept, so the private setData still pushes
            // them into the hidden wheels.
            mWheelLeft?.visibility = View.GONE
            mWheelRight?.visibility = View.GONE
            mWheelCenter?.visibility = View.VISIBLE

            mCenterList = centerList
            controlHeight = mWheelCenter?.controlHeight!!
            unitHeight = mWheelCenter?.unitHeight!!
        }
        // Runs after the visibility and list choices so the wheels get the lists just stored.
        // Listener and tag setup comes after it.
        setData(leftSelectPos, centerSelectPos, rightSelectPos)
        mWheelLeft?.setOnSelectListener(this)
        mWheelRight?.setOnSelectListener(this)
        mWheelCenter?.setOnSelectListener(this)
        mWheelLeft?.tag = LEFT_TAG
        mWheelRight?.tag = RIGHT_TAG
        mWheelCenter?.tag = CENTER_TAG
        invalidate()
    }

    /**
     * Skips null and empty lists, so a wheel keeps its old data in that case.
     */
    private fun setData(leftSelectPos: Int, centerSelectPos: Int, rightSelectPos: Int) {
        if (mLeftList != null) {
            if (mLeftList?.size!! > 0) {
                mWheelLeft?.setData(mLeftList, leftSelectPos)
            }
        }
        if (mCenterList != null) {
            if (mCenterList?.size!! > 0) {
                mWheelCenter?.setData(mCenterList, centerSelectPos)
            }
        }
        if (mRightList != null) {
            if (mRightList?.size!! > 0) {
                mWheelRight?.setData(mRightList, rightSelectPos)
            }
        }
    }

    /**
     * The stored lists stay unchanged and only the wheels get the new data. Null or empty lists
     * are skipped.
     */
    fun refreshData(
        leftList: List<String>?,
        leftSelectPos: Int,
        centerList: List<String>?,
        centerSelectPos: Int,
        rightList: List<String>?,
        rightSelectPos: Int
    ) {
        if (leftList != null && leftList?.size!! > 0) {
            mWheelLeft?.refreshData(leftList, leftSelectPos)
        }
        if (centerList != null && centerList?.size!! > 0) {
            mWheelCenter?.refreshData(centerList, centerSelectPos)
        }
        if (rightList != null && rightList?.size!! > 0) {
            mWheelRight?.refreshData(rightList, rightSelectPos)
        }
    }

    /**
     * The lines are drawn after the children so they lie on top of the wheels.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawLine(canvas)
    }

    /**
     * 绘制线条
     */
    private fun drawLine(canvas: Canvas) {
        // The paint is created once and reused on later draws.
        if (linePaint == null) {
            linePaint = Paint()
            linePaint?.isAntiAlias = true // 抗锯齿
        }
        if (mBackColor == -1) {
            linePaint?.color = resources.getColor(R.color.wheel_custom_dialog_bg)
        } else {
            linePaint?.color = mBackColor
        }

        linePaint?.color = Color.GRAY
        linePaint?.strokeWidth = lineHeight
        // Uses the current measured height on each draw, replacing the value copied from a wheel
        // in setData.
        controlHeight = ((height - paddingBottom - paddingTop)).toFloat()
        // A row's height is read here, once the wheels are laid out: setData runs before, when it reads 0.
        unitHeight = (if (mWheelRight?.visibility == View.VISIBLE) mWheelRight else mWheelCenter)?.unitHeight ?: unitHeight
        // Centers the band: with height 300, no padding, unitHeight 50 and lineHeight 1, the first
        // line is at 150 - 25 - 1 = 124.
        var startY = controlHeight / 2 - unitHeight / 2 - lineHeight

        canvas.drawLine(0f, startY, width.toFloat(), startY, linePaint!!)

        // The second line is one row lower, at 174 in the example above, so the two lines frame
        // the middle row.
        startY += unitHeight

        canvas.drawLine(0f, startY, width.toFloat(), startY, linePaint!!)

    }

    /**
     * Any tag other than the three constants is ignored.
     */
    fun setSelectedFont(tag: Int, selectedFont: Float) {
        if (tag == LEFT_TAG) {
            mWheelLeft?.setSelectedFont(selectedFont)
        } else if (tag == CENTER_TAG) {
            mWheelCenter?.setSelectedFont(selectedFont)
        } else if (tag == RIGHT_TAG) {
            mWheelRight?.setSelectedFont(selectedFont)
        }
    }

    override fun selecting(v: View, id: Int, text: String) {

    }

    /**
     * The view, id and text from the wheel are passed on unchanged. The tags set in setData let a
     * listener tell the wheels apart through the view.
     */
    override fun endSelect(v: View, id: Int, text: String) {
        if (wheelClickListener != null) {
            wheelClickListener?.endSelect(v, id, text)
        }
    }

    /**
     * Unlike refreshData, these single-wheel methods pass null or empty lists straight to the
     * wheel without checking.
     */
    fun leftRefreshData(dataList: List<String>?, selectPos: Int) {
        mWheelLeft?.refreshData(dataList, selectPos)
    }

    fun centerRefreshData(dataList: List<String>?, selectPos: Int) {
        mWheelCenter?.refreshData(dataList, selectPos)
    }

    fun rightRefreshData(dataList: List<String>?, selectPos: Int) {
        mWheelRight?.refreshData(dataList, selectPos)
    }

    interface OnWheelStatusClickListener {
        fun endSelect(v: View, id: Int, text: String)
    }

    fun setOnWheelStatusClickListener(wheelClickListener: OnWheelStatusClickListener) {
        this.wheelClickListener = wheelClickListener
    }

    /**
     * Only read during the next draw, so call invalidate to see the change at once.
     */
    fun setBackColor(color: Int) {
        this.mBackColor = color
    }

    /**
     * Throws NullPointerException if wv_left was not found in the inflated layout. getmWheelRight
     * acts the same way for wv_right.
     */
    fun getmWheelLeft(): WheelCustomView {
        return mWheelLeft!!
    }

    fun getmWheelRight(): WheelCustomView {
        return mWheelRight!!
    }
}
