package cn.selnorex.common.device

import android.content.Context
import android.widget.ImageView

import cn.selnorex.common.R

/**
 * Brand styling that more than one field decides.
 */
object ViewUIConfigUtil {

    /** The colours of the activity details, in the order of the detail types. */
    fun returnActivityDetailAllColors() = intArrayOf(returnStepColor(), R.color.color_heart_rate, returnDistanceColor(),
        returnCaloriesColor(), R.color.color_sport_time, R.color.color_sleep)

    /**
     * Also read by returnActivityDetailAllColors at the steps index, so changing it changes that
     * chart colour as well.
     */
    fun returnStepColor() = R.color.color_steps

    fun returnCaloriesColor() = R.color.color_calories

    fun returnDistanceColor() = R.color.color_distance

    fun returnDateIcon() = R.mipmap.ic_title_date

    fun returnSaveIcon() = R.mipmap.ic_title_save

    fun returnSyncIcon() = R.mipmap.ic_title_sync

    fun returnEditIcon() = R.mipmap.ic_title_edit

    fun returnUpdateIcon() = R.mipmap.ic_title_update

    fun returnDeleteRadioBG() = R.mipmap.ic_radio_delete

    fun returnSelectRadioBG() = R.mipmap.ic_radio_select

    /** The mark of the chosen row of a single-choice list. */
    fun updateShowItemSingleType(context: Context, imageView: ImageView) = imageView.setImageResource(R.mipmap.ic_item_select)
}
