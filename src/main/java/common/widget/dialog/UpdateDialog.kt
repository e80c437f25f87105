package common.widget.dialog

import android.app.Activity
import com.gm.clear.ease.util.AppFXUtils

/** The update dialog for the installed version, with its close button shown. */
object UpdateDialog {
    @JvmStatic
    fun create(activity: Activity): app.app.ui.ui.dialog.UpdateDialog =
        app.app.ui.ui.dialog.UpdateDialog(activity, AppFXUtils.getAppVersionName(), "版本更新", "", "false")
}
