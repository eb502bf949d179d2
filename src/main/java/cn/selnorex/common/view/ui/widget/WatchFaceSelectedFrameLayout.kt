/*
 * A selectable watch-face tile: it inflates a layout holding a Fresco image view, a delete icon
 * and a "selected" marker, then shows, hides and loads them on request. Clicks on the image and on
 * the delete icon are routed through onClick to one optional listener, which gets the clicked view
 * and can read the integer tag set by setImageClickTag or setImageDelTag. The selected state lives
 * as a Boolean tag on the marker icon. setSelectedImageResource writes that tag, and the
 * imageViewVisibility getter reads it back, so setSelectedImageResource must run before that
 * getter is read.
 */
package cn.selnorex.common.view.ui.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import cn.selnorex.common.R
import cn.selnorex.common.device.ViewUIConfigUtil

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.DraweeView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder

class WatchFaceSelectedFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : FrameLayout(context, attrs), View.OnClickListener {
    internal lateinit var sdv_watch_faces_home_page_select: SimpleDraweeView
    internal lateinit var iv_watch_faces_home_page_select_del: ImageView
    internal lateinit var iv_watch_faces_home_page_selected: ImageView
    private var onWatchListener: OnWatchFaceSelectedViewListener? = null

    interface OnWatchFaceSelectedViewListener {
        fun onWatchFaceSelectedClickImageIcon(v: View)
        fun onWatchFaceSelectedDelImageIcon(v: View)
    }

    init {
        initView()
    }

    private fun initView() {
        // Inflating with this as the root attaches the item layout directly under this
        // FrameLayout, so the lookups below search inside this tile.
        val wgBgView = inflate(context, R.layout.wg_watch_face_selected_item, this)
        sdv_watch_faces_home_page_select = wgBgView.findViewById(R.id.sdv_watch_faces_home_page_select)
        iv_watch_faces_home_page_select_del = wgBgView.findViewById(R.id.iv_watch_faces_home_page_select_del)
        iv_watch_faces_home_page_selected = wgBgView.findViewById(R.id.iv_watch_faces_home_page_selected)
        iv_watch_faces_home_page_select_del.setImageResource(ViewUIConfigUtil.returnDeleteRadioBG())
        iv_watch_faces_home_page_select_del.setOnClickListener(this)
        sdv_watch_faces_home_page_select.setOnClickListener(this)
        // Both icons start hidden; only setSelectedImageResource(true) or imageViewVisibility =
        // true makes them visible.
        iv_watch_faces_home_page_select_del.visibility = View.INVISIBLE
        iv_watch_faces_home_page_selected.visibility = View.INVISIBLE
    }

    fun setCircleImageBitmap(path: String) {
        val uri = Uri.parse("file://" + path)
        // Drop any cached copy so a rewritten file at the same path is reloaded
        val imagePipeline = Fresco.getImagePipeline()
        imagePipeline.evictFromMemoryCache(uri)
        imagePipeline.evictFromDiskCache(uri)
        imagePipeline.evictFromCache(uri)
        sdv_watch_faces_home_page_select.setImageURI(uri)
    }

    fun setCircleImageBitmap(id: Int) {
        val controller: DraweeController = Fresco.newDraweeControllerBuilder().setUri("res:///$id")
                .setTapToRetryEnabled(true)
                .setOldController(sdv_watch_faces_home_page_select.controller).build()
        sdv_watch_faces_home_page_select.controller = controller
    }

    /**
     * Builds a request decoded at the target view's current width and height, reusing that view's
     * existing controller.
     */
    private fun getDraweeController(targetView: DraweeView<*>, id: Int): DraweeController {
        val uri = Uri.parse("res:///$id")
        val request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setResizeOptions(ResizeOptions(targetView.width, targetView
                        .height))
                .build()
        return Fresco.newDraweeControllerBuilder()
                .setOldController(targetView.controller)
                .setImageRequest(request)
                .setCallerContext(uri)
                .build()
    }

    fun setSelectedImageResource(isSelected: Boolean) {
        // The tag is written on both branches, so afterwards the imageViewVisibility getter always
        // finds a Boolean.
        iv_watch_faces_home_page_selected.tag = isSelected
        if (isSelected) {
            iv_watch_faces_home_page_selected.visibility = View.VISIBLE
            iv_watch_faces_home_page_selected.setImageResource(ViewUIConfigUtil.returnSelectRadioBG())
        } else {
            iv_watch_faces_home_page_selected.visibility = View.INVISIBLE
        }
    }

    /**
     * Hides both icons but leaves the selected tag as it was.
     */
    fun setEmptyResource() {
        iv_watch_faces_home_page_select_del.visibility = View.INVISIBLE
        iv_watch_faces_home_page_selected.visibility = View.INVISIBLE
    }

    /**
     * The getter returns the stored selected flag, not actual visibility, and the setter shows or
     * hides both icons together without updating that flag.
     */
    var imageViewVisibility: Boolean
        get() = iv_watch_faces_home_page_selected.tag as Boolean
        set(isVisibility) {
            if (isVisibility) {
                iv_watch_faces_home_page_select_del.visibility = View.VISIBLE
                iv_watch_faces_home_page_selected.visibility = View.VISIBLE
            } else {
                iv_watch_faces_home_page_select_del.visibility = View.INVISIBLE
                iv_watch_faces_home_page_selected.visibility = View.INVISIBLE
            }
        }

    fun setImageDelTag(tag: Int) {
        // The listener's delete callback receives this icon as its view, so it can read back this
        // value.
        iv_watch_faces_home_page_select_del.tag = tag
    }

    fun setImageClickTag(tag: Int) {
        sdv_watch_faces_home_page_select.tag = tag
    }

    override fun onClick(v: View) {
        // Dispatch depends on the view id; with no listener set, both kinds of click are ignored.
        when (v.id) {
            R.id.sdv_watch_faces_home_page_select -> onWatchListener?.onWatchFaceSelectedClickImageIcon(v)
            R.id.iv_watch_faces_home_page_select_del -> {
                onWatchListener?.onWatchFaceSelectedDelImageIcon(v)
            }
        }
    }

    /**
     * Only one listener is held, so a later call replaces the earlier one.
     */
    fun setOnWatchFaceSelectedViewListener(onWatchListener: OnWatchFaceSelectedViewListener) {
        this.onWatchListener = onWatchListener
    }
}
