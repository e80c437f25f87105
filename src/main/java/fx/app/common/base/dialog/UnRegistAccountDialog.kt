/*
 * Two-step confirmation dialog on the shared confirm layout. type chooses the title and message,
 * and confirm closes the dialog and then calls the agree listener, if one is set.
 */
package fx.app.common.base.dialog

import android.app.Activity
import android.widget.TextView
import app.app.base.base.dialog.BaseDialog
import com.gm.clear.ease.R

/**
 * Confirms unregistering the account: type 0 is the first question, type 1 the final one. The
 * agree listener runs once the user agrees.
 */
class UnRegistAccountDialog(activity: Activity, private val type: Int) : BaseDialog(activity) {
    private var listener: OnAgreeListener? = null

    fun setOnAgreeListener(listener: OnAgreeListener) {
        this.listener = listener
    }

    override fun getContentViewId(): Int = R.layout.dialog_user_confirm

    override fun init() {
        // Only type 0 gets the first wording; any other value shows the final-confirmation text.
        findViewById<TextView>(R.id.tv_title).text = if (type == 0) "注销账号" else "再次确认"
        findViewById<TextView>(R.id.tv_content).text =
            if (type == 0) "注销后，您在本应用中的数据将被清除，是否继续？" else "注销后无法恢复，确定要注销账号吗？"
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        // The listener is looked up at tap time; with none set, confirm only closes the dialog.
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            listener?.onClickAgree()
        }
    }

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): Nothing? = null

    override fun setExitAnim(): Nothing? = null

    interface OnAgreeListener {
        fun onClickAgree()
    }
}
