package com.gm.clear.ease.fileutils

import android.graphics.drawable.Drawable

/**
 * An APK file; the adapter reads its icon from sourceDir, the file itself, while icon is null.
 */
class FileFXBean(path: String, name: String, size: Long) : VideoFXPhoto(path, name, size, 0) {
    var icon: Drawable? = null
    val sourceDir: String get() = path
}
