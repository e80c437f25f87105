/*
 * Top-level shortcut to the delete confirmation dialog.
 */
package com.gm.clear.ease.helper

import android.app.Activity
import com.gm.clear.ease.ext.showDeleteConfirm

fun confirmDelete(activity: Activity, count: Int, block: () -> Unit) = showDeleteConfirm(activity, count, block)
