package com.gm.clear.ease.fileutils

/**
 * An audio file. The screen checks rows with isChecked and the adapter shows isSelected: one flag.
 */
class AudioFXBean(path: String, name: String, size: Long) : VideoFXPhoto(path, name, size, 0) {
    var isChecked: Boolean
        get() = isSelected
        set(value) {
            isSelected = value
        }
}
