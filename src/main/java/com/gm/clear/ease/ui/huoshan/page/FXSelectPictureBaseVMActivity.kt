/*
 * A photo grid for choosing a picture. initData loads the photo paths on a background thread and
 * hands them to the adapter on the UI thread. A tap passes the chosen path on, with the type this
 * screen was started with.
 */
package com.gm.clear.ease.ui.huoshan.page

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.clear.ease.R
import com.gm.clear.ease.fileutils.FileFXManager
import com.gm.clear.ease.ui.base.BaseFXActivity
import com.gm.clear.ease.util.StatusBarFXUtil

/**
 * Photo picker: lists the photos on the device's storage; picking one opens FXRxmhPictureHcActivity
 * with the same type and the photo's path as imageUri.
 */
class FXSelectPictureBaseVMActivity : BaseFXActivity() {
    /**
     * Defaults to 1 when the caller passes no type; read in initView and used on each tap.
     */
    private var type = 1
    private val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_fx_select_picture) {
        override fun convert(holder: BaseViewHolder, item: String) {
            // Glide loads each item by its path and is tied to this activity's lifecycle.
            Glide.with(this@FXSelectPictureBaseVMActivity).load(item).into(holder.getView<ImageView>(R.id.iv_photo))
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_fx_select_picture

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarFXUtil.setPaddingSmart(this, findViewById(R.id.rl_select_title))
        type = intent.getIntExtra("type", 1)
        findViewById<ImageView>(R.id.iv_select_back).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.rv_pictures)
        // Three photos per row.
        list.layoutManager = GridLayoutManager(this, 3)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(this, FXRxmhPictureHcActivity::class.java)
            intent.putExtra("type", type)
            // The path is read at tap time, so it matches the list the adapter holds then.
            intent.putExtra("imageUri", adapter.getItem(position))
            startActivity(intent)
        }
    }

    override fun initData() {
        // Walking the storage is slow, so it runs off the main thread.
        Thread {
            val paths = FileFXManager.getInstance(this).photos.map { it.path }
            // The list is set only if the activity still exists, since loading may finish after
            // the screen has closed.
            runOnUiThread { if (!isDestroyed) adapter.setList(paths) }
        }.start()
    }
}
