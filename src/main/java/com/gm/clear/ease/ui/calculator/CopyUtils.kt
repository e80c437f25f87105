/*
 * Copies text to the system clipboard through MyFXApplication.CONTEXT, so no activity is needed,
 * then shows a short toast.
 */
package com.gm.clear.ease.ui.calculator

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.gm.clear.ease.app.MyFXApplication
import com.gm.clear.ease.util.ToastFXUtils

object CopyUtils {

    /** Puts the text on the clipboard and says so. */
    fun toCopy(text: String) {
        val clipboard = MyFXApplication.CONTEXT.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The new clip replaces whatever the clipboard held.
        clipboard.setPrimaryClip(ClipData.newPlainText("calculator", text))
        ToastFXUtils.showShort("已复制到剪贴板")
    }
}
