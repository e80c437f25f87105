package helper.helper.activity.activity.action

import android.app.Activity

/** Runs block on the UI thread while the activity is alive; a finishing activity runs nothing. */
fun Activity.runOnActivity(block: () -> Unit) {
    if (isFinishing || isDestroyed) return
    runOnUiThread(block)
}
