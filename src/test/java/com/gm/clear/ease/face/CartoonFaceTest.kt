/*
 * Drives the cartoon-face flow under Robolectric with native graphics. A JPEG is written into DCIM
 * and picked in the picture picker, and the picker's launch intent is replayed to build
 * FXRxmhPictureHcActivity. One test runs a style against StandInServers on stubs/server/data:
 * first with a wrong secret in MmkvFXUtil, to get the failure dialog and the failed-save toast,
 * then with an empty secret, so the key pair is fetched and the result is drawn and saved to the
 * media store. The other test walks FXFunctionalDisplayFragment from its Lottie animation through
 * the permission prompt, the tip dialog and the settings intent to the picker. tearDown stops Koin
 * so its global context does not carry into the next test.
 */
package com.gm.clear.ease.face

import android.Manifest
import android.app.Application
import android.content.ContentUris
import android.content.Intent
import android.content.pm.PackageManager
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.StandInServers
import java.io.File

/** Cartoon face, its request signature and the image server stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CartoonFaceTest {
    /**
     * Nullable because only the server test starts it, so tearDown stops it only when it was set.
     */
    private var servers: StandInServers? = null

    @After fun tearDown() {
        servers?.stop()
        stopKoin()
    }

    /** A photo on the device, the picker's pick, and the picture screen it opens. */
    private fun pickPhoto(): FXRxmhPictureHcActivity {
        // Robolectric's external storage starts empty, so DCIM is created before the photo is
        // written. The picker must then list this file and pass on its absolute path.
        val dir = File(Environment.getExternalStorageDirectory(), "DCIM").apply { mkdirs() }
        val photo = File(dir, "face.jpg")
        // The bitmap is one solid colour, so any pixel, such as (32, 32) read later, carries the
        // same value apart from JPEG loss.
        val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt()) }
        photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }

        // The picker is opened with type 1, and the assertions below check that the same type
        // reaches the picture screen.
        val picker = Robolectric.buildActivity(
            FXSelectPictureBaseVMActivity::class.java,
            Intent().putExtra("type", 1).putExtra("isCameraToGallery", false)
        ).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.rv_pictures)
        // The list fills from the device's images after setup, so the click waits until the first
        // row exists.
        waitUntil { list.childCount > 0 }
        list.getChildAt(0).performClick()
        // Robolectric records the started activity but does not launch it. Its intent is read back
        // and used to build the picture screen, which then gets exactly the extras the picker set.
        val next = shadowOf(picker).nextStartedActivity
        assertEquals(FXRxmhPictureHcActivity::class.java.name, next.component!!.className)
        assertEquals(photo.absolutePath, next.getStringExtra("imageUri"))
        assertEquals(1, next.getIntExtra("type", 0))
        return Robolectric.buildActivity(FXRxmhPictureHcActivity::class.java, next).setup().get()
    }

    @Test fun aWrongSecretIsRefusedThenTheAccountKeysGiveTheServersPictureAndSaveWritesIt() {
        // The servers run on the checked-in data folder itself, not on a copy. Nothing in this
        // test writes to the data files.
        servers = StandInServers(File("stubs/server/data"), File("target/standin")).start()
        // The access key comes from a system property of the test run, paired with a secret that
        // cannot match, so the signed request is refused.
        MmkvFXUtil.set("ak", System.getProperty("hs.accessKey"))
        MmkvFXUtil.set("sk", "not-the-secret")
        val screen = pickPhoto()
        val styleOne = screen.findViewById<View>(R.id.rl_rmf)
        styleOne.performClick()
        // A refused request ends in RXMHFailDialogFX and leaves bitmap1 null. With no bitmap, the
        // save tap below only shows the failure toast and writes no file.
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
        // After the empty secret, the stored secret must equal the hs.secretKey property, which
        // shows that the fetched pair was written to MmkvFXUtil.
        assertEquals(System.getProperty("hs.secretKey"), MmkvFXUtil.getString("sk", ""))
        // The stand-in's picture: the upload with every channel cut to four steps (low bits 0x20).
        assertEquals(0x202020, screen.bitmap1!!.getPixel(32, 32) and 0x3f3f3f)
        // The ImageView is polled on its own because bitmap1 can be set before the view has a
        // drawable. view_select_1 becomes visible for the chosen first style.
        waitUntil { screen.findViewById<ImageView>(R.id.iv_picture).drawable != null }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.view_select_1).visibility)

        idle(1500)
        // With bitmap1 present, saving shows the completion toast and finishes the screen.
        screen.findViewById<View>(R.id.tv_save).performClick()
        assertEquals("保存完成", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
        // The device's own media store holds the picture under the saved file's name.
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // The last row of the image table is read as the picture just saved. Its display name must
        // match a file under Pictures, and its id opens the stored bytes.
        val (id, name) = screen.contentResolver.query(images, arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME), null, null, null)!!
            .use { assertTrue(it.moveToLast()); it.getLong(0) to it.getString(1) }
        assertTrue(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name).isFile)
        val bytes = screen.contentResolver.openInputStream(ContentUris.withAppendedId(images, id))!!.use { it.readBytes() }
        val kept = BitmapFactory.decodeByteArray(bytes, 0, bytes.size).getPixel(32, 32)
        val shown = screen.bitmap1!!.getPixel(32, 32)
        // The check compares the blue, green and red bytes (shifts 0, 8 and 16) of the stored and
        // the shown pixel, and each difference must be under 8 to allow for JPEG re-encoding. For
        // example, 0x20 shown and 0x25 kept passes, while 0x20 and 0x28 fails.
        assertTrue((0..16 step 8).all { Math.abs((kept shr it and 255) - (shown shr it and 255)) < 8 })
    }

    @Test fun lottiePlaysThenPermissionPromptTipDialogAndPicker() {
        // A bare FragmentActivity hosts the fragment, so only the fragment's own code reacts to
        // the taps and to the permission results.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, FXFunctionalDisplayFragment()).commitNow()
        val lottie = host.findViewById<LottieAnimationView>(R.id.lottie_functional_display)
        // The asset loads and plays (under Robolectric it may run to its last frame at once).
        waitUntil { lottie.composition != null && (lottie.isAnimating || lottie.frame > 0) }
        val use = host.findViewById<View>(R.id.tv_functional_display_immediate_use)
        // First tap: the system prompt; denying both permissions gives one tip dialog.
        use.performClick()
        val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        // Robolectric shows no system prompt, so the test reads the recorded request and answers
        // it itself.
        val asked = shadowOf(host).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE))
        // This flag marks that the prompt has been shown once. The later tap is expected to skip
        // the prompt.
        assertTrue(MmkvFXUtil.getBoolean("isHomeFragmentReqPer"))
        // Every requested permission is denied, using an array of the same length as the request.
        // FragmentActivity forwards this result to the fragment that asked.
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        idle(100)
        // The test counts the shown tip dialogs rather than reading only the latest one, to prove
        // that denying both permissions gives exactly one dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is PermissionsTipDialogFX })
        // A later tap without the grant: no prompt, the tip dialog, whose button opens the settings.
        idle(2000)
        use.performClick()
        assertEquals(2, ShadowDialog.getShownDialogs().count { it is PermissionsTipDialogFX })
        val tip = ShadowDialog.getLatestDialog() as PermissionsTipDialogFX
        assertTrue(tip.isShowing)
        tip.findViewById<View>(R.id.tv_permissions_sure).performClick()
        // The tip's button must start the app-details settings page, which is read back as the
        // next started intent.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(host).nextStartedActivity.action)
        // Granted: the picker.
        app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        idle(2000)
        use.performClick()
        assertEquals(FXSelectPictureBaseVMActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
