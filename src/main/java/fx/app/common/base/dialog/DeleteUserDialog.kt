/*
 * Confirmation dialog built on the shared confirm layout. Cancel only closes it; confirm closes it
 * and then calls the sure listener, if one is set.
 */
package fx.app.common.base.dialog

import android.app.Activity
import android.widget.TextView
import app.app.base.base.dialog.BaseDialog
import com.gm.clear.ease.R

/**
 * Asks to confirm revoking the agreement; the sure listener runs once the user confirms.
 */
class DeleteUserDialog(activity: Activity) : BaseDialog(activity) {
    /**
     * Read when confirm is tapped, so it may be set before or after the dialog is shown.
     */
    private var listener: OnSureListener? = null

    fun setOnSureListener(listener: OnSureListener) {
        this.listener = listener
    }

    override fun getContentViewId(): Int = R.layout.dialog_user_confirm

    override fun init() {
        findViewById<TextView>(R.id.tv_title).text = "撤销协议"
        findViewById<TextView>(R.id.tv_content).text = "撤销后将退出应用，下次使用需重新同意用户协议和隐私政策"
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        // The dialog closes first; with no listener set, confirm just closes it.
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            listener?.onClickSure()
        }
    }

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): Nothing? = null

    override fun setExitAnim(): Nothing? = null

    interface OnSureListener {
        fun onClickSure()
    }
}
