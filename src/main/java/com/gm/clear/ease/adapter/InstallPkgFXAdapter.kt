/*
 * Lists AppBean packages as item_install_pkg rows with an icon, name, formatted size and selection
 * state. The icon comes from the bean when it has one. Otherwise the APK at the bean's sourceDir
 * is read through PackageManager, and a default mipmap is used when that yields nothing.
 */
package com.gm.clear.ease.adapter

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cleaner.core.data.bean.AppBean
import com.cleaner.core.data.bean.formatSize
import com.gm.clear.ease.R

class InstallPkgFXAdapter(context: Context) : BaseQuickAdapter<AppBean, BaseViewHolder>(R.layout.item_install_pkg) {

    // Loads the icon of an APK file that is not installed
    fun loadArchiveIcon(context: Context, sourceDir: String?): Drawable? {
        val packageManager: PackageManager = context.packageManager
        val packageArchiveInfo = packageManager.getPackageArchiveInfo(sourceDir, PackageManager.GET_ACTIVITIES)
        if (packageArchiveInfo != null) {
            val appInfo = packageArchiveInfo.applicationInfo
            // loadIcon reads resources from these paths, so they are pointed at the archive file
            // itself before loading.
            appInfo.sourceDir = sourceDir
            appInfo.publicSourceDir = sourceDir
            return try {
                appInfo.loadIcon(packageManager)
            } catch (e: OutOfMemoryError) {
                null
            }
        }
        return null
    }

    override fun convert(holder: BaseViewHolder, item: AppBean) {
        val ivIcon = holder.getView<ImageView>(R.id.iv_app_icon)
        val ivSelect = holder.getView<ImageView>(R.id.iv_select)
        if (item.icon != null) {
            ivIcon.setImageDrawable(item.icon)
        } else {
            // The archive is read during the bind itself, each time a row without a bean icon is
            // bound.
            val icon = loadArchiveIcon(context, item.sourceDir)
            if (icon != null) {
                ivIcon.setImageDrawable(icon)
            } else {
                ivIcon.setImageResource(R.mipmap.icon_apk_default)
            }
        }
        holder.setText(R.id.tv_file_name, item.name)
        holder.setText(R.id.tv_file_size, item.size.formatSize)
        ivSelect.isSelected = item.isSelected

    }
}
