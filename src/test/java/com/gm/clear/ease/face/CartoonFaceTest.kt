package com.gm.clear.ease.face

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.airbnb.lottie.LottieAnimationView
import com.gm.clear.ease.R
import com.gm.clear.ease.idle
import com.gm.clear.ease.waitUntil
import com.gm.clear.ease.ui.huoshan.FXHSUtils
import com.gm.clear.ease.ui.huoshan.PermissionsTipDialogFX
import com.gm.clear.ease.ui.huoshan.RXMHFailDialogFX
import com.gm.clear.ease.ui.huoshan.page.FXFunctionalDisplayFragment
import com.gm.clear.ease.ui.huoshan.page.FXRxmhPictureHcActivity
import com.gm.clear.ease.ui.huoshan.page.FXSelectPictureBaseVMActivity
import com.gm.clear.ease.util.MmkvFXUtil
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.StandInServers
import java.io.File
import java.net.URLEncoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** The device's gallery where a file path may be given (Robolectric's own refuses any _data). */
private class Gallery : ContentProvider() {
    val inserted = mutableListOf<ContentValues>()
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        inserted.add(values!!)
        return Uri.withAppendedPath(uri, inserted.size.toString())
    }
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<out String>?) = 0
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    override fun getType(uri: Uri): String? = null
}

/** J17: cartoon face, its request signature and the image server stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CartoonFaceTest {
    private var servers: StandInServers? = null

    @After fun tearDown() {
        servers?.stop()
        stopKoin()
    }

    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }
    private fun sha256(text: String) = hex(MessageDigest.getInstance("SHA-256").digest(text.toByteArray()))
    private fun hmac(key: ByteArray, text: String) =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(text.toByteArray())

    @Test fun signatureMatchesTheHmacSha256Steps() {
        val hs = FXHSUtils()
        hs.homeDisplayType = 1
        hs.base64Img = "iVBOR+w0/KGgo=="
        hs.cartoonType = "jpcartoon_head"
        hs.ak = "AKFIXED"
        hs.sk = "SKFIXED"
        // The program's own steps of initData up to the signature, then the Authorization it sends.
        for (step in listOf("setActionAndVersion", "imgToBase64", "bodySHA256", "initCredentialsData")) {
            FXHSUtils::class.java.getDeclaredMethod(step).apply { isAccessible = true }.invoke(hs)
        }
        val authorization = FXHSUtils::class.java.getDeclaredMethod("getAuthorization")
            .apply { isAccessible = true }.invoke(hs) as String

        // The date it signed for: now, in UTC.
        val xDate = hs.credentials.date
        val format = SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        assertTrue(Math.abs(format.parse(xDate)!!.time - System.currentTimeMillis()) < 120_000)

        val day = xDate.substring(0, 8)
        val body = "image_base64=" + URLEncoder.encode("iVBOR+w0/KGgo==", "UTF-8") + "&cartoon_type=jpcartoon_head"
        assertEquals("image_base64=iVBOR%2Bw0%2FKGgo%3D%3D&cartoon_type=jpcartoon_head", body)
        val bodyHash = sha256(body)
        val canonical = "POST\n/\nAction=JPCartoon&Version=2020-08-26\n" +
            "content-type:application/x-www-form-urlencoded\nhost:visual.volcengineapi.com\n" +
            "x-content-sha256:$bodyHash\nx-date:$xDate\n\ncontent-type;host;x-content-sha256;x-date\n$bodyHash"
        val scope = "$day/cn-north-1/cv/request"
        val toSign = "HMAC-SHA256\n$xDate\n$scope\n${sha256(canonical)}"
        var key = "SKFIXED".toByteArray()
        for (part in listOf(day, "cn-north-1", "cv", "request")) key = hmac(key, part)
        assertEquals(
            "HMAC-SHA256 Credential=AKFIXED/$scope, SignedHeaders=content-type;host;x-content-sha256;x-date, " +
                "Signature=${hex(hmac(key, toSign))}", authorization
        )
    }

    /** A photo on the device, the picker's pick, and the picture screen it opens. */
    private fun pickPhoto(): FXRxmhPictureHcActivity {
        val dir = File(Environment.getExternalStorageDirectory(), "DCIM").apply { mkdirs() }
        val photo = File(dir, "face.jpg")
        val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt()) }
        photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }

        val picker = Robolectric.buildActivity(
            FXSelectPictureBaseVMActivity::class.java,
            Intent().putExtra("type", 1).putExtra("isCameraToGallery", false)
        ).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.rv_pictures)
        waitUntil { list.childCount > 0 }
        list.getChildAt(0).performClick()
        val next = shadowOf(picker).nextStartedActivity
        assertEquals(FXRxmhPictureHcActivity::class.java.name, next.component!!.className)
        assertEquals(photo.absolutePath, next.getStringExtra("imageUri"))
        assertEquals(1, next.getIntExtra("type", 0))
        return Robolectric.buildActivity(FXRxmhPictureHcActivity::class.java, next).setup().get()
    }

    @Test fun aWrongSecretIsRefusedThenTheAccountKeysGiveTheServersPictureAndSaveWritesIt() {
        servers = StandInServers(File("stubs/server/data"), File("target/standin")).start()
        MmkvFXUtil.set("ak", System.getProperty("hs.accessKey"))
        MmkvFXUtil.set("sk", "not-the-secret")
        val screen = pickPhoto()
        val styleOne = screen.findViewById<View>(R.id.rl_rmf)
        styleOne.performClick()
        waitUntil { ShadowDialog.getLatestDialog() is RXMHFailDialogFX }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNull(screen.bitmap1)
        screen.findViewById<View>(R.id.tv_save).performClick()
        assertEquals("图像合成失败，请重新合成", ShadowToast.getTextOfLatestToast())

        // No stored secret: the account stand-in's key pair is fetched, stored and signs the request.
        MmkvFXUtil.set("sk", "")
        idle(1500)
        styleOne.performClick()
        waitUntil { screen.bitmap1 != null }
        assertEquals(System.getProperty("hs.secretKey"), MmkvFXUtil.getString("sk", ""))
        // The stand-in's picture: the upload with every channel cut to four steps (low bits 0x20).
        assertEquals(0x202020, screen.bitmap1!!.getPixel(32, 32) and 0x3f3f3f)
        waitUntil { screen.findViewById<ImageView>(R.id.iv_picture).drawable != null }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.view_select_1).visibility)

        val gallery = Gallery()
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, gallery)
        idle(1500)
        screen.findViewById<View>(R.id.tv_save).performClick()
        assertEquals("保存完成", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
        val saved = File(gallery.inserted.single().getAsString(MediaStore.Images.Media.DATA))
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), saved.parentFile)
        val bytes = saved.readBytes()
        val kept = BitmapFactory.decodeByteArray(bytes, 0, bytes.size).getPixel(32, 32)
        val shown = screen.bitmap1!!.getPixel(32, 32)
        assertTrue((0..16 step 8).all { Math.abs((kept shr it and 255) - (shown shr it and 255)) < 8 })
    }

    @Test fun lottiePlaysThenPermissionPromptTipDialogAndPicker() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, FXFunctionalDisplayFragment()).commitNow()
        val lottie = host.findViewById<LottieAnimationView>(R.id.lottie_functional_display)
        // The asset loads and plays (under Robolectric it may run to its last frame at once).
        waitUntil { lottie.composition != null && (lottie.isAnimating || lottie.frame > 0) }
        val use = host.findViewById<View>(R.id.tv_functional_display_immediate_use)
        // First tap: the system prompt.
        use.performClick()
        val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        assertTrue(shadowOf(host).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE))
        assertTrue(MmkvFXUtil.getBoolean("isHomeFragmentReqPer"))
        // A later tap without the grant: no prompt, the tip dialog, whose button opens the settings.
        idle(2000)
        use.performClick()
        val tip = ShadowDialog.getLatestDialog() as PermissionsTipDialogFX
        assertTrue(tip.isShowing)
        tip.findViewById<View>(R.id.tv_permissions_sure).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(host).nextStartedActivity.action)
        // Granted: the picker.
        app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        idle(2000)
        use.performClick()
        assertEquals(FXSelectPictureBaseVMActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
