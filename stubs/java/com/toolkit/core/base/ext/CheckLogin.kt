// Stand-in for the sign-in service (com.toolkit.core.base.ext.checkLogin): sign-in is not rebuilt,
// so the device counts as signed in and the block runs at once.
package com.toolkit.core.base.ext

import android.app.Activity

fun Activity.checkLogin(block: () -> Unit) {
    block()
}
