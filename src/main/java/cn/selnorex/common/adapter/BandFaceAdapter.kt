/*
 * Binds a list of watch-face entries to list rows that show each face's image and a selection
 * checkbox. getView reuses recycled rows and keeps their two child views in a ViewHolder stored as
 * the row's tag, so the child lookups run only once per inflated row.
 */
package cn.selnorex.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ImageView

import cn.selnorex.common.R
import cn.selnorex.common.model.BandWatchFace

class BandFaceAdapter(context: Context, objects: MutableList<BandWatchFace>)
    : ArrayAdapter<BandWatchFace>(context, R.layout.adapter_watch_face, objects) {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: mInflater.inflate(R.layout.adapter_watch_face, parent, false)
        // A freshly inflated row has no tag yet, so the safe cast gives null and a holder is built
        // below.
        var holder = view.tag as? ViewHolder

        if (null == holder) {
            holder = ViewHolder()


            holder.imgFace = view.findViewById(R.id.img_watch_face)
            holder.checkSelect = view.findViewById(R.id.check_face_select)

            view.tag = holder
        }

        val item = getItem(position)

        // If getItem returns null, the row keeps the image and check state from its previous
        // binding.
        if (null != item) {
            holder.imgFace?.setImageResource(item.facePhoto)
            // The check state is set on every bind, so a recycled row never shows another item's
            // selection.
            holder.checkSelect?.isChecked = item.isSelect
        }

        return view
    }

    private inner class ViewHolder {

        internal var imgFace: ImageView? = null
        internal var checkSelect: CheckBox? = null
    }
}
