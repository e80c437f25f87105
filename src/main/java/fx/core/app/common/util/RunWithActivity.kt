package fx.core.app.common.util

import android.app.Activity
import helper.helper.activity.activity.action.runOnActivity

/** runOnActivity called with the activity as an argument. */
fun runWithActivity(activity: Activity, block: () -> Unit) = activity.runOnActivity(block)
