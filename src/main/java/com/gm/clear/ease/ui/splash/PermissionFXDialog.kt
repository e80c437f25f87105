/*
 * Shows a full-screen dimmed overlay that describes one permission, chosen by code: "0" for the
 * device permission and "1" for storage. show and dismiss are overridden so that once the dialog
 * for a code has been dismissed, later show calls on the same instance do nothing. Any other code,
 * or null, never shows. The back key finishes the owner activity instead of closing the dialog.
 */
package com.gm.clear.ease.ui.splash

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.TextView
import com.gm.clear.ease.R

class PermissionFXDialog(context: Context, code: String?) : Dialog(context) {
    /**
     * Defaults to "0", but the init block always replaces it with the constructor argument, which
     * may be null.
     */
    private var code: String? = "0"
    /**
     * Set in dismiss for code "0", and isDismiss1 for code "1". Once a flag is true, show skips
     * super.show for that code.
     */
    private var isDismiss = false
    private var isDismiss1 = false

    init {
        this.code = code
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_permission)
        window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    /**
     * Called only after super.show, because the first show runs onCreate, which sets the content
     * view these findViewById calls need.
     */
    private fun initView() {
        if (code != null) {
            when (code) {
                "0" -> {
                    findViewById<TextView>(R.id.tv_permission_name).text = "设备权限"
                    findViewById<TextView>(R.id.tv_permission_content).text = "用于识别设备，进行设备安全保障等功能"
                }
                "1" -> {
                    findViewById<TextView>(R.id.tv_permission_name).text = "存储权限"
                    findViewById<TextView>(R.id.tv_permission_content).text = "用于缓存图片，存储相关必要信息"
                }
                else -> {}
            }
        }
    }

    override fun dismiss() {
        Log.e("Permissdialog", "dismiss:" + System.currentTimeMillis() + " code = " + code)
        if (code != null) {
            when (code) {
                "0" -> isDismiss = true
                "1" -> isDismiss1 = true
                else -> {}
            }
        }
        // The flag is set before super.dismiss, so even a dismiss on a dialog that was never shown
        // blocks later shows.
        super.dismiss()
    }

    override fun show() {
        Log.e("Permissdialog", "show:" + System.currentTimeMillis() + " code = " + code)
        if (code != null) {
            when (code) {
                "0" -> if (!isDismiss) {
                    super.show()
                    initView()
                }
                "1" -> if (!isDismiss1) {
                    super.show()
                    initView()
                }
                else -> {}
            }
        }
    }

    /**
     * Every key is consumed by returning true. If setOwnerActivity was never called on this
     * dialog, ownerActivity is null and back does nothing.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
        }
        return true
    }
}
