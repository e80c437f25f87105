/*
 * Walks the whole external storage tree on each access and turns files into beans by lower-cased
 * extension. musics, videos and photos each rescan and return a fresh list, and loadFiles(1)
 * returns the APKs. Every call shares one lazily created instance.
 */
package com.gm.clear.ease.fileutils

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * Finds files on external storage by type (extension) and deletes them.
 */
class FileFXManager private constructor() {

    val musics: MutableList<AudioFXBean>
        get() = scan(AUDIO).map { AudioFXBean(it.path, it.name, it.length()) }.toMutableList()

    val videos: MutableList<VideoFXPhoto>
        get() = scan(VIDEO).map { VideoFXPhoto(it.path, it.name, it.length(), 1) }.toMutableList()

    val photos: MutableList<VideoFXPhoto>
        get() = scan(IMAGE).map { VideoFXPhoto(it.path, it.name, it.length(), 2) }.toMutableList()

    /** Type 1: the APK files. */
    fun loadFiles(type: Int): MutableList<FileFXBean> =
        scan(if (type == 1) APK else emptySet()).map { FileFXBean(it.path, it.name, it.length()) }.toMutableList()

    /** Deletes the item's file; true when it is gone. */
    fun deleteFile(item: VideoFXPhoto): Boolean {
        // Example: a path that is already gone fails delete() but passes !exists(), so the result
        // is true.
        val file = File(item.path)
        return file.delete() || !file.exists()
    }

    /**
     * A type other than 1 in loadFiles passes an empty set, so the tree is still walked but
     * nothing matches.
     */
    private fun scan(extensions: Set<String>): List<File> =
        Environment.getExternalStorageDirectory().walkTopDown()
            .filter { it.isFile && it.extension.lowercase() in extensions }
            .toList()

    companion object {
        private val APK = setOf("apk")
        private val VIDEO = setOf("mp4", "3gp", "mkv", "avi", "mov", "wmv", "flv", "webm", "m4v")
        private val IMAGE = setOf("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic")
        private val AUDIO = setOf("mp3", "wav", "aac", "m4a", "flac", "ogg", "amr", "wma", "mid")
        private val instance by lazy { FileFXManager() }

        // The context is not used.
        @JvmStatic
        fun getInstance(context: Context): FileFXManager = instance
    }
}
