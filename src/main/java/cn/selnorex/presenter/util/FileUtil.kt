package cn.selnorex.presenter.util

import java.io.File
import java.security.MessageDigest

/**
 * Files of the watch faces.
 */
object FileUtil {

    /**
     * This is also false when the directory already exists.
     */
    fun createDirectory(path: String) = File(path).mkdirs()

    /** The MD5 of [file] in hex, or null when it can't be read. */
    fun getFileMD5(file: File): String? {
        // This is also null for a missing path or a directory.
        if (!file.isFile) return null
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        // Two lowercase hex digits per byte, 32 characters for MD5.
        return digest.digest().joinToString("") { String.format("%02x", it) }
    }

    fun reName(from: File, to: File) = from.renameTo(to)
}
