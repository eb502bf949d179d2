package cn.selnorex.common.utils

import cn.selnorex.common.PublicConstant
import cn.selnorex.sp.SPManager

/**
 * The stored keys of the custom watch faces, oldest first; each key ends in the face's index.
 */
class ChangeWatchFacesImagePatchUtil private constructor() {

    companion object {
        private const val KEY = "watch_faces_image_patches"
        /**
         * Created once, eagerly. Every list read goes back to SPManager.
         */
        private val instance = ChangeWatchFacesImagePatchUtil()

        fun getInstance() = instance
    }

    /** A new list of the keys on each call. */
    val watchFacesImages: MutableList<String>
        get() = (SPManager.getValue(KEY, SPManager.TYPE_STRING) as String?).orEmpty()
            .split(",").filter { it.isNotEmpty() }.toMutableList()

    /**
     * Removes the key, then appends it. An existing key moves to the end and is never listed
     * twice.
     */
    fun addWatchFacesImagePatch(key: String) = save(watchFacesImages.apply { remove(key); add(key) })

    fun delWatchFacesImagePatch(key: String) = save(watchFacesImages.apply { remove(key) })

    /** The index at the end of [key]. */
    fun getIndex(key: String) = key.removePrefix(PublicConstant.SP_WATCH_FACE_XY).toInt()

    /**
     * Joined with commas, so a key that contains a comma would read back as two keys.
     */
    private fun save(keys: List<String>) = SPManager.setValue(KEY, keys.joinToString(","))
}
