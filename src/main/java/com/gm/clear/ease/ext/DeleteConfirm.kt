/*
 * Shows a two-button confirmation in which block runs only on the positive button; the negative
 * button just closes the dialog.
 */
package com.gm.clear.ease.ext

import android.app.Activity
import android.app.AlertDialog

/** Asks to confirm deleting [count] files; [block] runs on OK. */
fun showDeleteConfirm(activity: Activity, count: Int, block: () -> Unit) {
    AlertDialog.Builder(activity)
        .setMessage("确定删除选中的${count}个文件吗？")
        .setPositiveButton("删除") { _, _ -> block() }
        .setNegativeButton("取消", null)
        .show()
}

/**
 * Forwards unchanged to showDeleteConfirm.
 */
object DeleteDialogHelper {
    fun showDeleteDialog(activity: Activity, count: Int, block: () -> Unit) = showDeleteConfirm(activity, count, block)
}
