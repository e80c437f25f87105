package com.toolkit.core.base.ext

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** The storage permissions that the file screens need. */
fun requiredPermissions(): Array<String> =
    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

/**
 * Runs block once every permission is granted: at once when they already are, else after the
 * system prompt grants them all. A refusal runs nothing.
 */
fun Activity.withPermissions(vararg permissions: String, block: () -> Unit) {
    val missing = permissions.filter {
        ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
    }
    if (missing.isEmpty()) {
        block()
        return
    }
    val manager = (this as FragmentActivity).supportFragmentManager
    manager.beginTransaction().add(PermissionRequestFragment(missing.toTypedArray(), block), null).commitNow()
}

/** Headless fragment that asks for the permissions and removes itself on the answer. */
class PermissionRequestFragment() : Fragment() {
    private var permissions: Array<String> = emptyArray()
    private var block: (() -> Unit)? = null

    constructor(permissions: Array<String>, block: () -> Unit) : this() {
        this.permissions = permissions
        this.block = block
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        requestPermissions(permissions, 7)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) block?.invoke()
    }
}
