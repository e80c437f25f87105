/*
 * Sets Glide's default request options once, based on device memory. Low-RAM devices decode to
 * RGB_565, which uses 2 bytes per pixel instead of 4, so a 1000x1000 bitmap takes about 2 MB
 * rather than 4 MB. Hardware bitmaps are turned off.
 */
package com.gm.clear.ease.app

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context

import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

class MyFXGlideModule : AppGlideModule() {
    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val requestOptions = RequestOptions()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        requestOptions.swap(
            if (activityManager.isLowRamDevice) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888,
            builder
        )
    }

    @SuppressLint("CheckResult")
    fun RequestOptions.swap(
        format: DecodeFormat,
        builder: GlideBuilder
    ) {
        format(format)
        disallowHardwareConfig()
        builder.setDefaultRequestOptions(this)
    }

    /**
     * Skips scanning AndroidManifest for GlideModule entries.
     */
    override fun isManifestParsingEnabled(): Boolean = false
}
