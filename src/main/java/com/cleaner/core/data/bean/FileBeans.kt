package com.cleaner.core.data.bean

import com.gm.clear.ease.fileutils.AudioFXBean
import com.gm.clear.ease.fileutils.FileFXBean
import com.gm.clear.ease.fileutils.VideoFXPhoto
import com.gm.clear.ease.util.DataCleanFXManager

/** The file beans of com.gm.clear.ease.fileutils under the names the adapters use. */
typealias AudioBean = AudioFXBean
typealias FileBean = VideoFXPhoto
typealias AppBean = FileFXBean

/** A size in bytes as shown text, e.g. "1.50MB". */
val Long.formatSize get() = DataCleanFXManager.getFormatSize(this)
