/*
 * Checks the app's server-backed jobs against StandInServers. Each test runs on a fresh copy of
 * stubs/server/data in a temporary folder, so a test may rewrite the JSON files that the servers
 * answer from. Expected values are read from the same copy through json and agreement, so the
 * assertions follow whatever data the copy holds. Tests change server behaviour in four ways:
 * editing files, stopping and restarting the servers, dropping a host from the JDK hosts file, or
 * clearing the jisu.appkey property. Global state is restored in finally blocks. MainThreadWebView
 * is installed only for the agreement-page test.
 */
package com.gm.clear.ease.server

import android.app.Application
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.app.ui.ui.dialog.UpdateDialog
import com.gm.clear.ease.R
import com.gm.clear.ease.idle
import com.gm.clear.ease.waitUntil
import com.gm.clear.ease.adapter.FXEverydaySmileAdapter
import com.gm.clear.ease.ui.MainFXActivity
import com.gm.clear.ease.ui.home.HomeFragmentFX
import com.gm.clear.ease.ui.mine.FeedbackFXActivity
import com.gm.clear.ease.ui.mine.ProtectFXActivity
import com.gm.clear.ease.ui.splash.SplashActivityZs
import com.gm.clear.ease.ui.wb.WFXAActivity3
import com.gm.clear.ease.ui.wb.WebFXHelper
import com.gm.clear.ease.util.AppFXUtils
import com.gm.clear.ease.util.MmkvFXUtil
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import standin.server.StandInServers
import java.io.File

/** Robolectric's WebView, noting for each load whether it came on the main thread, as a WebView needs. */
@Implements(WebView::class)
class MainThreadWebView : ShadowWebView() {
    /**
     * Holds one entry per loadUrl call, true when the call ran on the main looper, so a load from
     * a background thread shows up as false.
     */
    val onMainThread = mutableListOf<Boolean>()
    @Implementation override fun loadUrl(url: String) {
        onMainThread.add(Looper.myLooper() == Looper.getMainLooper())
        // Calling through to ShadowWebView keeps its own record, such as lastLoadedUrl, which the
        // tests also read.
        super.loadUrl(url)
    }
}

/** The agreement fetch, jokes, update check, feedback and agreement page, each against the
 *  stand-in servers running on a copy of their data. */
@RunWith(RobolectricTestRunner::class)
class ServerJobsTest {
    @get:Rule val temp = TemporaryFolder()
    private lateinit var data: File
    private lateinit var servers: StandInServers

    @Before fun setUp() {
        // The copy is made before the servers start, so each test sees the original data and its
        // edits never reach the next test.
        data = temp.newFolder("data")
        File("stubs/server/data").copyRecursively(data, overwrite = true)
        servers = StandInServers(data, temp.newFolder("store")).start()
    }

    @After fun tearDown() {
        servers.stop()
        stopKoin()
    }

    /**
     * Parses a file from the per-test copy, so the result reflects any edit a test has written
     * back.
     */
    private fun json(name: String) = JsonParser.parseString(File(data, name).readText())

    /**
     * Returns protocolUrl from the first entry with the given protocolType. first throws
     * NoSuchElementException when no entry has that type.
     */
    private fun agreement(type: Int) = json("agreements.json").asJsonArray.map { it.asJsonObject }
        .first { it["protocolType"].asInt == type }["protocolUrl"].asString

    @Test fun launchStoresTheServersAgreementAddresses() {
        // The splash screen is expected to fetch the agreement list and store each URL under its
        // key. The wait polls until all four stored values equal the file's entries for types 1,
        // 2, 7 and 8.
        Robolectric.buildActivity(SplashActivityZs::class.java).setup()
        val keys = mapOf(1 to "privacy_agreement", 2 to "user_agreement", 7 to "sdk_list_agreement", 8 to "detailed_list_agreement")
        waitUntil { keys.all { (type, key) -> MmkvFXUtil.getString(key) == agreement(type) } }
    }

    @Test @Config(shadows = [MainThreadWebView::class])
    fun agreementPageFetchesTheListWhenTheStoreIsEmpty() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The server's list lacks the SDK list (type 7).
        val list = json("agreements.json").asJsonArray.filter { it.asJsonObject["protocolType"].asInt != 7 }
        // Writing the filtered list back means that from now on the server answers without type 7.
        File(data, "agreements.json").writeText(list.toString())
        // key is passed to showWeb1 in both of its string arguments. WFXAActivity3 is then built
        // from the started intent, and the shadow of its WebView is returned.
        fun open(key: String): MainThreadWebView {
            WebFXHelper.showWeb1(app, key, key, 1)
            val page = Robolectric.buildActivity(WFXAActivity3::class.java, shadowOf(app).nextStartedActivity).setup().get()
            return Shadow.extract(page.findViewById<WebView>(R.id.webView))
        }
        val web = open("privacy_agreement")
        // Nothing is stored under privacy_agreement yet, so the page has to fetch the list before
        // it can load the URL.
        waitUntil { web.lastLoadedUrl == agreement(1) }
        // Exactly one loadUrl call is allowed, and it must run on the main thread. A load from the
        // fetch's worker thread would record false.
        assertEquals(listOf(true), web.onMainThread)
        // Still missing after the fetch: the error address.
        val sdk = open("sdk_list_agreement")
        waitUntil { sdk.lastLoadedUrl == "https://error/" }
    }

    @Test fun homePagesTheJokesAndAsksAFailedPageAgain() {
        // Each joke becomes a (content, addtime) pair. addtime is compared as a string, so the
        // ordering below is lexical.
        val jokes = json("jokes.json").asJsonArray.map { it.asJsonObject["content"].asString to it.asJsonObject["addtime"].asString }
        val main = Robolectric.buildActivity(MainFXActivity::class.java).setup().get()
        val adapter = main.findViewById<RecyclerView>(R.id.rcv_everyday).adapter as FXEverydaySmileAdapter
        val refresh = main.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Reads private SmartRefreshLayout fields by reflection: the load-more listener that the
        // home screen registered, and whether load-more is still enabled.
        fun field(name: String) = SmartRefreshLayout::class.java.getDeclaredField(name).apply { isAccessible = true }.get(refresh)
        // The listener is called directly instead of scrolling, so each call asks for exactly one
        // next page.
        fun loadMore() = (field("mLoadMoreListener") as OnLoadMoreListener).onLoadMore(refresh)
        // The first page holds 20 jokes.
        waitUntil { adapter.data.size == 20 }
        // maxByOrNull on addtime picks the newest joke, which must appear first.
        assertEquals(jokes.maxByOrNull { it.second }!!.first, adapter.data[0].content)
        assertEquals(true, field("mEnableLoadMore"))

        // The joke server off the network: its host name no longer resolves, as on a phone offline.
        val hosts = File(System.getProperty("jdk.net.hosts.file"))
        val saved = hosts.readText()
        // Removes every hosts line that names the joke host, so name lookups fail. The file comes
        // from the jdk.net.hosts.file property, which the JDK reads when resolving names.
        hosts.writeText(saved.lines().filterNot { "jisuapi" in it }.joinToString("\n"))
        try {
            loadMore()
            waitUntil { ShadowToast.getTextOfLatestToast() == "请检查网络是否连接!" }
            // A failed page leaves the 20 jokes already loaded in place.
            assertEquals(20, adapter.data.size)
        } finally {
            hosts.writeText(saved)
        }
        // No app key set: the server refuses the page (its msg is not "ok"), and it too is asked again.
        val home = main.supportFragmentManager.fragments.first { it is HomeFragmentFX }
        // Reads the fragment's private from counter. After a request it is 2, and a refused page
        // must step it back to 1, so the same page is asked for again.
        fun page() = HomeFragmentFX::class.java.getDeclaredField("from").apply { isAccessible = true }.getInt(home)
        // clearProperty returns the old value, which is restored in finally. If the property was
        // unset, that value is null and setProperty would throw, so the property must be set when
        // the test starts.
        val key = System.clearProperty("jisu.appkey")
        try {
            loadMore()
            assertEquals(2, page())
            waitUntil { page() == 1 }
            assertEquals(20, adapter.data.size)
        } finally {
            System.setProperty("jisu.appkey", key)
        }
        // Back online, the failed page is asked again, then the short last page ends paging.
        loadMore()
        // The retried page brings the list to 40 jokes. The next call gets a short page, and the
        // list then holds every joke in the file.
        waitUntil { adapter.data.size == 40 }
        loadMore()
        waitUntil { adapter.data.size == jokes.size }
        // The whole list must equal the file sorted by addtime, newest first, so retried pages
        // must not have added duplicates.
        assertEquals(jokes.sortedByDescending { it.second }.map { it.first }, adapter.data.map { it.content })
        // Load-more is turned off after the short page.
        assertEquals(false, field("mEnableLoadMore"))
    }

    @Test fun checkUpdateShowsTheNewerVersionElseSaysLatest() {
        // The configValue of the first config entry describes the version that the server offers.
        val info = json("configs.json").asJsonArray[0].asJsonObject["configValue"].asJsonObject
        val settings = Robolectric.buildActivity(ProtectFXActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.rl_update1).performClick()
        waitUntil { ShadowDialog.getLatestDialog() is UpdateDialog }
        val dialog = ShadowDialog.getLatestDialog() as UpdateDialog
        assertTrue(dialog.isShowing)
        // The dialog shows versionId as its version name and versionBody as its title.
        assertEquals(info["versionId"].asString, dialog.versionName)
        assertEquals(info["versionBody"].asString, dialog.title)
        val close = dialog.findViewById<View>(R.id.close)
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        assertFalse(dialog.isShowing)

        // The server now offers the installed version.
        val configs = json("configs.json").asJsonArray
        (configs[0].asJsonObject["configValue"] as JsonObject).addProperty("versionId", AppFXUtils.getAppVersionName())
        File(data, "configs.json").writeText(configs.toString())
        idle(1000)
        settings.findViewById<View>(R.id.rl_update1).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }
        // The check showed no new dialog, so the latest dialog is still the one from the first
        // check.
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }

    @Test fun updateDownloadsThePackageAndHandsItToTheInstaller() {
        // The package name is the last path segment of downloadUrl. The server serves it from
        // download/ in the data copy, and the app is expected to write it under xiya/ on external
        // storage.
        val name = json("configs.json").asJsonArray[0].asJsonObject["configValue"].asJsonObject["downloadUrl"].asString.substringAfterLast('/')
        val settings = Robolectric.buildActivity(ProtectFXActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.rl_update1).performClick()
        waitUntil { ShadowDialog.getLatestDialog() is UpdateDialog }
        val dialog = ShadowDialog.getLatestDialog() as UpdateDialog
        val download = dialog.findViewById<View>(R.id.download)

        // The app server off: a toast, and the buttons back to retry or close.
        servers.stop()
        download.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "下载失败" }
        assertEquals(View.GONE, dialog.progressBar.visibility)
        assertEquals(View.VISIBLE, dialog.progressLayout.visibility)

        // Restarting on the same data lets the same open dialog retry the download.
        servers.start()
        download.performClick()
        waitUntil { !dialog.isShowing }
        val served = File(data, "download/$name").readBytes()
        // The saved package must be byte-for-byte equal to the served file.
        assertArrayEquals(served, File(Environment.getExternalStorageDirectory(), "xiya/$name").readBytes())
        assertEquals(100, dialog.progressBar.progress)
        // The installer intent is ACTION_VIEW with the package MIME type. Its data URI must open
        // to the same bytes, so it points at the downloaded file.
        val install = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertArrayEquals(served, settings.contentResolver.openInputStream(install.data!!)!!.readBytes())
    }

    @Test fun feedbackReachesTheServerAndItsReplyIsToasted() {
        val screen = Robolectric.buildActivity(FeedbackFXActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.et_phone).setText("13800138000")
        screen.findViewById<EditText>(R.id.et_idea).setText("清理后还是有点卡")
        screen.findViewById<View>(R.id.tv_commit).performClick()
        waitUntil { screen.isFinishing }
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())
        // servers.feedback() returns the stored submissions. single() fails if none or more than
        // one arrived.
        val stored = servers.feedback().single()
        assertEquals("13800138000", stored["contactInformation"].asString)
        assertEquals("清理后还是有点卡", stored["content"].asString)
        // feedbackType must reach the server unchanged from the screen's field.
        assertEquals(screen.feedbackType, stored["feedbackType"].asInt)
    }
}
