// Stand-in for the ad service (app.helper.activity.common.ext.showAd): ads are not rebuilt, so no
// ad is shown and the block that follows the ad runs at once.
package app.helper.activity.common.ext

import android.app.Activity

fun Activity.showAd(block: () -> Unit) {
    block()
}
