/*
 * An alert whose single positive button only dismisses it.
 */
package com.gm.clear.ease.dialog

import android.app.Activity
import android.app.AlertDialog

/** Tells that the selected files were deleted. */
class DeleteFinishDialog(activity: Activity) : AlertDialog(activity) {
    init {
        setMessage("文件已删除")
        setButton(BUTTON_POSITIVE, "确定") { _, _ -> dismiss() }
    }
}

/**
 * Both aliases name this same dialog class.
 */
typealias DeleteCompleteDialog = DeleteFinishDialog
typealias DeleteUserDialog = DeleteFinishDialog
