/*
 * Shows a picked photo and lets the user switch among six looks: index 0 is the original file, and
 * indexes 1 to 5 each map to a style key that is sent, along with the compressed photo as Base64,
 * through FXHSUtils.loadHS. imageType holds the current choice. It decides which selection marker
 * shows, which cached bitmap is displayed, which style key is requested and which image the save
 * button writes. Each styled result is decoded once into its bitmap field and reused on later
 * taps, while a null field triggers a new request. A loading dialog covers each request, and a
 * failure dialog reports errors.
 */
package com.gm.clear.ease.ui.huoshan.page

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.gm.clear.ease.R
import com.gm.clear.ease.ui.base.BaseFXActivity
import com.gm.clear.ease.ui.huoshan.FXBase64Util
import com.gm.clear.ease.ui.huoshan.FXFileUtils
import com.gm.clear.ease.ui.huoshan.FXHSCallBack
import com.gm.clear.ease.ui.huoshan.FXHSUtils
import com.gm.clear.ease.ui.huoshan.FXLoadingDialog
import com.gm.clear.ease.ui.huoshan.RXMHFailDialogFX
import com.gm.clear.ease.util.RxFXUtils
import com.gm.clear.ease.util.StatusBarFXUtil
import com.gm.clear.ease.util.ToastFXUtils
import java.io.File
import imagecompress.compressor.compressor.Compressor
import imagecompress.compressor.compressor.CompressListener

class FXRxmhPictureHcActivity : BaseFXActivity() {

    /**
     * Current choice, 0 to 5. It must be set before toCreateComicImage or toPictureComposition
     * run, since both branch on it, and values outside 0..5 match no branch.
     */
    var imageType = 0

    /**
     * Path of the source image from the "imageUri" extra. It is used both as a Glide model and as
     * a file path for reading and compressing.
     */
    var iamgeUris: String? = null

    var type = 1

    override fun setLayoutId(): Int {
        return R.layout.activity_rxmhhcfx
    }

    override fun initData() {

    }

    /**
     * Both image views start with the original. iv_yuantu keeps it, while iv_picture is later
     * replaced by styled results.
     */
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarFXUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl))
        type = intent.getIntExtra("type", 1)
        iamgeUris = intent?.getStringExtra("imageUri")

        Glide.with(this).load(iamgeUris)
            .into(findViewById<ImageView>(R.id.iv_picture))

        Glide.with(this).load(iamgeUris)
            .placeholder(R.mipmap.bg_my_card_default_bj)
            .into(findViewById<ImageView>(R.id.iv_yuantu))

        // Starts on the original, so initSelect below marks view_select_0.
        imageType = 0

        initSelect()

        // Save acts on whatever choice imageType holds at the moment of the tap.
        RxFXUtils.doubleClick(findViewById(R.id.tv_save), object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                toPictureComposition()
            }
        })
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        // Each style row sets imageType first and then calls toCreateComicImage, which moves the
        // marker and shows the cached or freshly requested result.
        RxFXUtils.doubleClick(findViewById(R.id.rl_yutu), object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                imageType = 0

                toCreateComicImage()
            }
        })
        RxFXUtils.doubleClick(findViewById(R.id.rl_rmf), object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                imageType = 1

                toCreateComicImage()
            }
        })

        RxFXUtils.doubleClick(findViewById(R.id.rl_qtrmf), object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                imageType = 2
                toCreateComicImage()
            }
        })

        RxFXUtils.doubleClick(findViewById(R.id.rl_qtgmf), object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                imageType = 3
                toCreateComicImage()
            }
        })

        RxFXUtils.doubleClick(findViewById(R.id.rl_fgmh), object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                imageType = 4
                toCreateComicImage()
            }
        })

        RxFXUtils.doubleClick(findViewById(R.id.rl_mengm), object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                imageType = 5
                toCreateComicImage()
            }
        })
    }


    /**
     * Shows only the marker whose index equals imageType and hides the rest; if imageType is out
     * of range, all six are hidden.
     */
    private fun initSelect() {
        findViewById<View>(R.id.view_select_0).visibility =
            if (imageType == 0) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_1).visibility =
            if (imageType == 1) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_2).visibility =
            if (imageType == 2) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_3).visibility =
            if (imageType == 3) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_4).visibility =
            if (imageType == 4) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_5).visibility =
            if (imageType == 5) View.VISIBLE else View.GONE
    }


    /**
     * Example: tapping rl_qtrmf sets imageType to 2. If bitmap2 is null, loadRxml sends a request
     * and loadFinish later fills bitmap2, so the next tap on the same row shows it without a new
     * request.
     */
    private fun toCreateComicImage() {
        resetui()
        when (imageType) {
            0 -> {
                Glide.with(this).load(iamgeUris)
                    .into(findViewById<ImageView>(R.id.iv_picture))
            }

            1 -> {
                if (bitmap1 == null) {
                    loadRxml()
                } else {
                    Glide.with(this).load(bitmap1)
                        .into(findViewById<ImageView>(R.id.iv_picture))
                }
            }

            2 -> {
                if (bitmap2 == null) {
                    loadRxml()
                } else {
                    Glide.with(this).load(bitmap2)
                        .into(findViewById<ImageView>(R.id.iv_picture))
                }
            }

            3 -> {
                if (bitmap3 == null) {
                    loadRxml()
                } else {
                    Glide.with(this).load(bitmap3)
                        .into(findViewById<ImageView>(R.id.iv_picture))
                }
            }

            4 -> {
                if (bitmap4 == null) {
                    loadRxml()
                } else {
                    Glide.with(this).load(bitmap4)
                        .into(findViewById<ImageView>(R.id.iv_picture))
                }
            }

            5 -> {
                if (bitmap5 == null) {
                    loadRxml()
                } else {
                    Glide.with(this).load(bitmap5)
                        .into(findViewById<ImageView>(R.id.iv_picture))
                }
            }

        }
    }

    /**
     * Updates the markers and loads an empty model into the preview, so the previous choice's
     * image is replaced before the new one is shown or requested.
     */
    private fun resetui() {
        initSelect()
        Glide.with(this).load("")
            .into(findViewById<ImageView>(R.id.iv_picture))
    }


    /**
     * For 0, the original file is decoded and rewritten through saveBitmap, and only a scanner
     * broadcast follows. For 1..5, savePicture also inserts the image into MediaStore. A style
     * that has not been generated yet still has a null bitmap, which savePicture reports with a
     * toast.
     */
    private fun toPictureComposition() {
        when (imageType) {
            0 -> {
                val bitmap = FXFileUtils.bytes2Bitmap(FXFileUtils.readFileByBytes(iamgeUris))
                val filePath = FXFileUtils.saveBitmap(bitmap, this)
                sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://$filePath")
                    )
                );
                ToastFXUtils.showLong("保存完成")
                finish()
            }
            1 -> {
                savePicture(bitmap1)
            }

            2 -> {
                savePicture(bitmap2)
            }

            3 -> {
                savePicture(bitmap3)
            }

            4 -> {
                savePicture(bitmap4)
            }

            5 -> {
                savePicture(bitmap5)
            }

        }
    }

    /**
     * Cached results for styles 1 to 5, matched to imageType by number. They are assigned only in
     * loadFinish.
     */
    var bitmap1:Bitmap?=null
    var bitmap2:Bitmap?=null
    var bitmap3:Bitmap?=null
    var bitmap4:Bitmap?=null
    var bitmap5:Bitmap?=null

    /**
     * Created lazily by loading and then reused for every later request.
     */
    var yjLoadingDialog: FXLoadingDialog? = null

    /**
     * Maps imageType to a style key. Index 0 has none, so the method ends at once with the failure
     * dialog. Otherwise the source file is compressed, read back, Base64 encoded and sent. Each
     * callback outcome calls unLoading on the UI thread, so the loading dialog opened here is
     * closed.
     */
    fun loadRxml() {
        loading()
        var type=""
        when (imageType) {
            1 -> {
                type="jpcartoon_head"
            }

            2 -> {
                type="jpcartoon"
            }

            3 -> {
                type="hkcartoon"
            }

            4 -> {
                type="classic_cartoon"
            }

            5 -> {
                type="tccartoon"
            }

        }
        if(type.isEmpty()){
            unLoading(false)
            return
        }
        val compressor = Compressor.create(this, FXFileUtils.getFileByPath(iamgeUris))
        compressor.setLimit(4)
        compressor.subscribe(object : CompressListener {
            override fun onStart() {

            }

            override fun onError(throwable: Throwable) {
                runOnUiThread {
                    unLoading(false)
                }
            }

            override fun onSuccess(files: File?) {
                val imageBase64 = FXBase64Util.encode(FXFileUtils.readFileByBytes(files?.absolutePath))
                // On success, the reply string reaches finish and is passed to loadFinish after
                // the loading dialog closes.
                FXHSUtils().loadHS(1,imageBase64,"",type ,-1, "",object:FXHSCallBack{
                    override fun error() {
                        runOnUiThread {
                            unLoading(false)
                        }
                    }

                    override fun finish(data: String) {
                        runOnUiThread {
                            unLoading(true)
                            loadFinish(data)
                        }
                    }

                })
            }
        })
    }
    /**
     * Creates the dialog only on the first call and shows the same instance on later calls.
     */
    private fun loading() {
        if (null == yjLoadingDialog) {
            yjLoadingDialog = FXLoadingDialog(this)
            yjLoadingDialog?.show()
        } else {
            yjLoadingDialog?.show()
        }
    }

    /**
     * Writes the bitmap to a file through saveBitmap, inserts a MediaStore row with that file's
     * name and a JPEG MIME type, copies the file's bytes into the new row, then broadcasts a scan
     * request and closes the screen. A null bitmap means the chosen style was never generated.
     */
    private fun savePicture(bitmap: Bitmap?=null) {
        try {
            if (bitmap != null) {
                val fileName = FXFileUtils.saveBitmap(bitmap,this)
                // 把文件插入到系统图库
                val contentValues = ContentValues()
                contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, File(fileName).name)
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                // The !! on the insert URI and on the stream throws if either is null, and the
                // catch below turns that into the save-failed toast.
                contentResolver.openOutputStream(uri!!)!!.use { it.write(File(fileName).readBytes()) }
                // 通知图库更新
                sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://$fileName")
                    )
                );
                ToastFXUtils.showLong("保存完成")
                finish()
            }else{
                ToastFXUtils.showLong("图像合成失败，请重新合成")
            }
        }catch (e:Exception){
            e.printStackTrace()
            ToastFXUtils.showLong("保存失败")
        }
    }

    /**
     * Decodes the Base64 reply into the bitmap slot for the current imageType and shows it.
     * imageType 0 has no slot, so the reply is ignored.
     */
    fun loadFinish(str:String){
        when (imageType) {

            1 -> {
                 bitmap1 = FXFileUtils.bytes2Bitmap(FXBase64Util.decode(str))
                Glide.with(this).load(bitmap1)
                    .into(findViewById<ImageView>(R.id.iv_picture))
            }

            2 -> {
                 bitmap2 = FXFileUtils.bytes2Bitmap(FXBase64Util.decode(str))
                Glide.with(this).load(bitmap2)
                    .into(findViewById<ImageView>(R.id.iv_picture))
            }

            3 -> {
                bitmap3 = FXFileUtils.bytes2Bitmap(FXBase64Util.decode(str))
                Glide.with(this).load(bitmap3)
                    .into(findViewById<ImageView>(R.id.iv_picture))
            }

            4 -> {
                bitmap4 = FXFileUtils.bytes2Bitmap(FXBase64Util.decode(str))
                Glide.with(this).load(bitmap4)
                    .into(findViewById<ImageView>(R.id.iv_picture))
            }

            5 -> {
                bitmap5 = FXFileUtils.bytes2Bitmap(FXBase64Util.decode(str))
                Glide.with(this).load(bitmap5)
                    .into(findViewById<ImageView>(R.id.iv_picture))
            }

        }
    }

    /**
     * When isCg is false, the failure dialog is shown. In both cases the loading dialog is
     * dismissed only when it exists and is showing, so a call made before loading ever ran does
     * nothing to it.
     */
    fun unLoading(isCg:Boolean){
        if (!isCg) {
            RXMHFailDialogFX(this).show()
        }
        if (null != yjLoadingDialog) {
            if (yjLoadingDialog!!.isShowing) {
                yjLoadingDialog?.dismiss()
            }
        }
    }
}
