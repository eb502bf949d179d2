package cn.selnorex.common.utils

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager

import java.io.File

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.easyiotservice.service.NBSharedDataService
import cn.selnorex.presenter.interfaces.PVSPCall

import com.facebook.drawee.view.SimpleDraweeView

/**
 * App-wide steps: the keyboard, files of the account, the avatar, the sync service.
 */
object AppUtil {

    fun closeInputMethod(context: Context, view: View?) {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // A null view leaves the keyboard as it is.
        view?.let { manager.hideSoftInputFromWindow(it.windowToken, 0) }
    }

    /** Deletes the photos a previous account left on the phone. */
    fun deletePhoneFile(context: Context, pvSpCall: PVSPCall) {
        // Only the temp photo is deleted. If it is absent, delete returns false and nothing
        // happens.
        File(PublicConstant.PATH_TEMP_PHOTO).delete()
    }

    /** Shows the account's photo, or the default avatar when it has none. */
    fun updateHeadPhoto(view: SimpleDraweeView, pvSpCall: PVSPCall) {
        val photo = File(PublicConstant.PATH_TEMP_PHOTO)
        // The file is shown only when it exists. Otherwise the man avatar is shown.
        if (photo.exists()) view.setImageURI(android.net.Uri.fromFile(photo)) else view.setActualImageResource(R.mipmap.profile_avatar_man_sel)
    }

    /** Restarts the NB data sync service; [isForeClose] stops it. */
    fun resetNBService(context: Context, intent: Intent?, isForeClose: Boolean) {
        val service = NBSharedDataService.getInstance(context)
        // Stopped on every call, and started again only when isForeClose is false.
        service.stop()
        if (!isForeClose) service.start()
    }
}
