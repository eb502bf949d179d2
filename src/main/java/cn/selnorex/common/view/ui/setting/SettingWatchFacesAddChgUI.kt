/*
 * Drives the photo step of a custom watch face. initData shows the big temp image if it exists,
 * and otherwise opens the album dialog at once. The dialog's callbacks start the gallery or camera
 * activity. onActivityResult decodes the returned bitmap into photo and then asks for write
 * access. grantedWriteStorageDetail crops the photo, writes both sizes, updates the preview and
 * clears photo. Whether the big temp file exists decides if saving moves on to the widget screen
 * or reopens the dialog.
 */
package cn.selnorex.common.view.ui.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup

import java.io.File

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffNotUIFromDeviceTypeUtil
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.custom.CircleImageView
import cn.selnorex.common.view.ui.dialog.AlbumDialog
import cn.selnorex.presenter.util.ImageUtil

/**
 * The first step of a custom watch face, its photo: picked from the album or taken with the
 * camera (AlbumDialog), cut square and written as PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP and
 * ..._SMALL_TEMP. Save, or the widgets button, goes on to the widget screen.
 */
class SettingWatchFacesAddChgUI(context: Context) : BaseUI(context), AlbumDialog.OnDialogStatusClickListener {

    private var photoView: CircleImageView? = null
    /**
     * Holds the picked bitmap between onActivityResult and the write callback; it is null when
     * nothing is waiting to be written.
     */
    private var photo: Bitmap? = null

    override fun getID(): String = ID.SETTING_WATCH_FACES_ADD_CHG

    override fun init() {
        middle = View.inflate(context, R.layout.ui_setting_watch_faces_add_chg, null) as ViewGroup
        photoView = middle.findViewById(R.id.clv_watch_face_add_chg_photo)
        setOnClickListener(photoView, middle.findViewById(R.id.tv_watch_face_add_chg_photo), middle.findViewById(R.id.tv_watch_face_add_chg_widget))
    }

    override fun initData() {
        if (File(PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP).exists()) {
            // A big temp file left from an earlier pick is shown again, and the dialog stays
            // closed.
            photoView?.setCircleImageBitmap(BitmapFactory.decodeFile(PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP))
        } else {
            photoView?.setImageResource(R.color.line_color)
            showAlbumDialog()
        }
    }

    /**
     * Any other registered view, such as the photo or its label, reopens the dialog.
     */
    override fun onClick(v: View) = if (v.id == R.id.tv_watch_face_add_chg_widget) goSave() else showAlbumDialog()

    private fun showAlbumDialog() {
        val dialog = AlbumDialog.getInstance()
        dialog.setOnDialogStatusClickListener(this)
        dialog.show(activity)
    }

    override fun onAlbumStatusClick() =
        activity.startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM)

    override fun onCameraStatusClick() = activity.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled pick, or a result with no Intent, leaves the pending photo as it was.
        if (resultCode != Activity.RESULT_OK || data == null) return
        photo = when (requestCode) {
            // The album returns a content URI, and use closes the stream. A null URI, a null
            // stream or an undecodable image gives a null photo.
            REQUEST_ALBUM -> data.data?.let { uri -> context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } }
            // With no output URI given, the camera returns its picture as a thumbnail Bitmap in
            // the "data" extra.
            REQUEST_CAMERA -> data.extras?.get("data") as Bitmap?
            else -> return
        }
        grantedPermissionType = 0
        // The files are written in grantedWriteStorageDetail, not here, so saving waits for write
        // access.
        openPermissionWriteStorage()
    }

    /** Writes the photo picked, cut to its middle square, at the big and the small size of the watch. */
    override fun grantedWriteStorageDetail() {
        // Returns without writing when no photo is pending.
        val picked = photo ?: return
        val side = minOf(picked.width, picked.height)
        // For a 640x480 picture, side is 480 and the crop starts at x 80, y 0, which keeps the
        // centre square.
        val square = Bitmap.createBitmap(picked, (picked.width - side) / 2, (picked.height - side) / 2, side, side)
        val isWBT21 = DiffNotUIFromDeviceTypeUtil.isWBT21()
        // WBT21 watches get 360 and 210 pixel squares; other watches get 240 and 180.
        val bigWidth = if (isWBT21) 360 else 240
        val smallWidth = if (isWBT21) 210 else 180
        val big = ImageUtil.getBitmap(square, bigWidth, bigWidth)
        ImageUtil.saveBitmap(big, PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP)
        ImageUtil.saveBitmap(ImageUtil.getBitmap(square, smallWidth, smallWidth), PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_SMALL_TEMP)
        // The preview shows the big image, the same one initData later decodes from the file.
        photoView?.setCircleImageBitmap(big)
        // Cleared so that a later permission callback writes nothing stale.
        photo = null
    }

    override fun goSave() {
        // Only the big file is checked here; the small file's presence is not tested.
        if (File(PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP).exists()) {
            UIManager.changeUI(DiffUIFromCustomTypeUtil.getWatchFacesAddChgWidgetUI())
        } else {
            showAlbumDialog()
        }
    }

    override fun goBack() = UIManager.changeUI(SettingWatchFacesHomePageUI::class.java, false)

    companion object {
        // These codes tell the two results apart in onActivityResult; any other request code
        // returns with no change.
        private const val REQUEST_ALBUM = 0x5201
        private const val REQUEST_CAMERA = 0x5202
    }
}
