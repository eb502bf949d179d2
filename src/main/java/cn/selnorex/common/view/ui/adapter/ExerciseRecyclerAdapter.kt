/*
 * Shows a list of exercise records, one row per ExerciseBean, with an optional footer row at the
 * end. onCreate picks the row holder by view type. Each holder finds its views once and applies
 * the custom-type colours and icons through DiffUIFromCustomTypeUtil. onBind then only fills in
 * text, the position-based circle styling and which metric groups are visible. Both holders and
 * onBind read the adapter's context with !!, so it must be set before rows are created or bound.
 */
package cn.selnorex.common.view.ui.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.model.ExerciseBean
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.custom.CircleColorView

class ExerciseRecyclerAdapter : BaseRecyclerAdapter<ExerciseBean>() {

    /**
     * Only ExerciseViewHolder rows are filled, so a footer holder passes through unchanged. Each
     * of the five metric groups is shown only when its value counts as present, and its text is
     * set either way.
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder, realPosition: Int, data: ExerciseBean) {
        if (viewHolder is ExerciseViewHolder) {
            // This runs on every bind, not in init, because it depends on realPosition and
            // recycled holders move between positions.
            DiffUIFromCustomTypeUtil.updateExerciseItemCircleBG(context!!, realPosition, viewHolder.ccv_item_exercise_point, viewHolder.tv_item_exercise_time, viewHolder.tv_item_exercise_type)
            viewHolder.tv_item_exercise_time.text = data.time
            // exerciseType indexes typeArray, so 2 gives R.string.s_running. Any value below 0 or
            // from typeArray.size (10) up gives an empty label instead of an index error.
            viewHolder.tv_item_exercise_type.text = if (data.exerciseType >= 0 && data.exerciseType < typeArray.size) (context?.getString(typeArray[data.exerciseType])) else ""
            // A step count of 0 is still shown, and only a negative value such as -1 hides the
            // group. Calories, distance and sport time follow the same rule.
            val isShowStep = data.step >= 0
            viewHolder.ll_item_exercise_step.visibility = if (isShowStep) View.VISIBLE else View.GONE
            viewHolder.tv_item_exercise_step.text = ToolUtil.returnFormatNum(data.step.toString())
            val isShowCal = data.calories >= 0
            viewHolder.ll_item_exercise_calories.visibility = if (isShowCal) View.VISIBLE else View.GONE
            viewHolder.tv_item_exercise_calories.text = ToolUtil.returnFormatNum(data.calories.toString())
            val isShowDis = data.distance >= 0
            viewHolder.ll_item_exercise_distance.visibility = if (isShowDis) View.VISIBLE else View.GONE
            viewHolder.tv_item_exercise_distance.text = ToolUtil.returnFormatNum(data.distance.toString())
            val isShowTime = data.sportTime >= 0
            viewHolder.ll_item_exercise_sport_time.visibility = if (isShowTime) View.VISIBLE else View.GONE
            viewHolder.tv_item_exercise_sport_time.text = ToolUtil.returnFormatNum(data.sportTime.toString())
            // Heart rate uses > 0 rather than >= 0, so a reading of 0 hides its group, unlike the
            // other metrics.
            val isShowHr = data.heartRate > 0
            viewHolder.ll_item_exercise_heart_rate.visibility = if (isShowHr) View.VISIBLE else View.GONE
            viewHolder.tv_item_exercise_heart_rate.text = ToolUtil.returnFormatNum(data.heartRate.toString())
        }
    }

    /**
     * The footer holder is chosen only when a footer view exists and the type is TYPE_FOOTER. If
     * footer is null, even TYPE_FOOTER falls through to a normal exercise row.
     */
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (footer != null && viewType == BaseRecyclerAdapter.TYPE_FOOTER) {
            viewHolder = FooterExerciseViewHolder(footer!!)
        } else {
            // attachToRoot is false because RecyclerView adds the row to parent itself, while
            // parent still supplies the layout params.
            val v = LayoutInflater.from(context).inflate(R.layout.item_exercise_recycler, parent, false)
            viewHolder = ExerciseViewHolder(v)
        }
        return viewHolder
    }

    //运动类型数组
    private val typeArray = intArrayOf(R.string.s_record_workouts, R.string.s_walking, R.string.s_running, R.string.s_sit_upa,
            R.string.s_swimming, R.string.s_riding, R.string.s_climbing_stairs, R.string.s_mountain_climbing, R.string.s_quiet_standing, R.string.s_sitting_quietly)

    /**
     * An inner class, so init can reach the adapter's context. Every view is looked up once per
     * created holder rather than on each bind.
     */
    private inner class ExerciseViewHolder(itemView: View) : BaseViewHolder(itemView) {
        //左侧指针
        internal var ccv_item_exercise_point: CircleColorView
        //时间
        internal var tv_item_exercise_time: TextView
        //运动类型
        internal var tv_item_exercise_type: TextView
        //运动类型显示的控件
        internal var ll_exercise_type_show: LinearLayout? = null
        //步数
        internal var ll_item_exercise_step: LinearLayout
        //卡路里
        internal var ll_item_exercise_calories: LinearLayout
        //距离
        internal var ll_item_exercise_distance: LinearLayout
        //运动时间
        internal var ll_item_exercise_sport_time: LinearLayout
        //心率
        internal var ll_item_exercise_heart_rate: LinearLayout
        //步数值
        internal var tv_item_exercise_step: TextView
        //卡路里值
        internal var tv_item_exercise_calories: TextView
        //距离值
        internal var tv_item_exercise_distance: TextView
        //运动时间值
        internal var tv_item_exercise_sport_time: TextView
        //心率值
        internal var tv_item_exercise_heart_rate: TextView
        //步数XML图标
        internal var iv_item_exercise_step: ImageView
        //卡路里XML图标
        internal var iv_item_exercise_calories: ImageView
        //距离XML图标
        internal var iv_item_exercise_distance: ImageView
        //运动时间XML图标
        internal var iv_item_exercise_sport_time: ImageView
        //心率XML图标
        internal var iv_item_exercise_heart_rate: ImageView
        //日历距左侧图标顶部的横线
        internal var v_top_line: View

        // All lookups and custom-type styling happen here, once per holder, so onBind never
        // repeats them on recycled rows. The styling calls must come after the lookups because
        // they take the found views.
        init {
            ccv_item_exercise_point = itemView.findViewById(R.id.ccv_item_exercise_point)
            tv_item_exercise_time = itemView.findViewById(R.id.tv_item_exercise_time)
            tv_item_exercise_type = itemView.findViewById(R.id.tv_item_exercise_type)
            // This is the only nullable view field, and it is passed to
            // updateExerciseTypeShowBgAndTextColor as it stands.
            ll_exercise_type_show = itemView.findViewById(R.id.ll_exercise_type_show)
            ll_item_exercise_step = itemView.findViewById(R.id.ll_item_exercise_step)
            ll_item_exercise_calories = itemView.findViewById(R.id.ll_item_exercise_calories)
            ll_item_exercise_distance = itemView.findViewById(R.id.ll_item_exercise_distance)
            ll_item_exercise_sport_time = itemView.findViewById(R.id.ll_item_exercise_sport_time)
            ll_item_exercise_heart_rate = itemView.findViewById(R.id.ll_item_exercise_heart_rate)
            tv_item_exercise_step = itemView.findViewById(R.id.tv_item_exercise_step)
            tv_item_exercise_calories = itemView.findViewById(R.id.tv_item_exercise_calories)
            tv_item_exercise_distance = itemView.findViewById(R.id.tv_item_exercise_distance)
            tv_item_exercise_sport_time = itemView.findViewById(R.id.tv_item_exercise_sport_time)
            tv_item_exercise_heart_rate = itemView.findViewById(R.id.tv_item_exercise_heart_rate)

            iv_item_exercise_step = itemView.findViewById(R.id.iv_item_exercise_step)
            iv_item_exercise_calories = itemView.findViewById(R.id.iv_item_exercise_calories)
            iv_item_exercise_distance = itemView.findViewById(R.id.iv_item_exercise_distance)
            iv_item_exercise_sport_time = itemView.findViewById(R.id.iv_item_exercise_sport_time)
            iv_item_exercise_heart_rate = itemView.findViewById(R.id.iv_item_exercise_heart_rate)

            v_top_line = itemView.findViewById(R.id.v_top_line)

            //按定制类型适配背景色、图标和文字颜色
            DiffUIFromCustomTypeUtil.updatePXLineBG(context!!, v_top_line)
            // Unlike the calls around it, this one takes no context.
            DiffUIFromCustomTypeUtil.updateExerciseTypeShowBgAndTextColor(ll_exercise_type_show)
            // The icon views are passed in the order step, heart rate, distance, calories, sport
            // time, which differs from their declaration order. Keep this order if the call
            // changes.
            DiffUIFromCustomTypeUtil.updateExerciseTypeIcon(context!!, iv_item_exercise_step, iv_item_exercise_heart_rate, iv_item_exercise_distance, iv_item_exercise_calories, iv_item_exercise_sport_time)
            DiffUIFromCustomTypeUtil.updateExerciseTypeTextColor(context!!, tv_item_exercise_step, tv_item_exercise_heart_rate, tv_item_exercise_distance, tv_item_exercise_calories, tv_item_exercise_sport_time)
        }
    }

    /**
     * Wraps the footer view given to the adapter rather than an inflated layout. Its step text
     * comes from R.id.tv_item_exercise_last_step.
     */
    private inner class FooterExerciseViewHolder(itemView: View) : BaseViewHolder(itemView) {
        //左侧指针footer
        internal var ccv_item_exercise_last_point: CircleColorView
        //步数footer
        internal var tv_item_exercise_step: TextView

        init {
            ccv_item_exercise_last_point = itemView.findViewById(R.id.ccv_item_exercise_last_point)
            tv_item_exercise_step = itemView.findViewById(R.id.tv_item_exercise_last_step)
            // The footer is styled once with a fixed position of 1, not its real position, and
            // onBind does not restyle it.
            DiffUIFromCustomTypeUtil.updateExerciseItemCircleBG(context!!, 1, ccv_item_exercise_last_point, tv_item_exercise_step)
        }
    }
}
