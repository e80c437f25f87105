/*
 * Shows one of four agreement pages (privacy, user, SDK list, detailed list) in a WebView, picked
 * by the "url" extra, which holds a storage key rather than an address when "type" is not 0.
 * onCreate styles the status bar, then initData reads the extras and calls initViewsAndEvents,
 * which sets up the WebView before any load. The page address comes from MmkvFXUtil under the same
 * key; getAgreementList fills those keys, either from fixed addresses or from a network config,
 * and then loadWebView reads them back. The WebViewClient injects the saved token only into pages
 * whose origin matches the stored address, and handles payment links, with redirect_url carrying a
 * return address into onResume.
 */
package com.gm.clear.ease.ui.wb

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.gm.clear.ease.R
import com.gm.clear.ease.api.FXRetrofitClient
import com.gm.clear.ease.api.NEW_URL
import com.gm.clear.ease.util.ChannelFXUtil
import com.gm.clear.ease.util.MmkvFXUtil
import com.gm.clear.ease.util.SPFXUtils
import com.gm.clear.ease.util.StatusBarFXUtil
import com.gm.clear.ease.util.ToastFXUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import appui.statusbar.immersive.StatusBarStyler

class WFXAActivity3 : AppCompatActivity() {
    /**
     * Holds the storage key for the page, such as "privacy_agreement"; loadWebView and
     * isAgreementPage both look it up in MmkvFXUtil.
     */
    private var mUrl: String? = null
    private var mInitTitle: String? = null
    /**
     * With 0 the config is always fetched again; any other value uses an already stored address
     * and fetches only when that key is empty.
     */
    private var mType = 0
    /**
     * Set from a payment page's query and loaded again on every resume, since nothing shown here
     * clears it.
     */
    private var redirect_url: String? = null
    /**
     * Once true, the KitKat-and-later branch of onPageFinished stops injecting the token for the
     * rest of this activity's life.
     */
    var isLoad = false
    private var agreementJob: Job? = null
    fun setLayoutId(): Int {
        return R.layout.activity_web
    }

    /**
     * A missing key gives the default, so mUrl becomes "" and mType 0; an empty mUrl matches no
     * case in loadWebView and ends on the error address.
     */
    fun getBundleExtras(extras: Bundle) {
        mUrl = extras.getString("url", "")
        mInitTitle = extras.getString("title", "")
        mType = extras.getInt("type", 0);
    }

    /**
     * Without extras the fields keep their initial values, which send the page through
     * getAgreementList to the error address.
     */
    fun initData() {
        val extras = intent.extras
        if (null != extras) {
            getBundleExtras(extras)
        }
        initViewsAndEvents()
    }

    fun initImmersionBar() {
        val immersionBar = StatusBarStyler.with(this)
        immersionBar.statusBarDarkFont(true)
        immersionBar.statusBarColor(R.color.color_web_status)
        immersionBar.init()
    }

    fun initLisenter() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    /**
     * initWebView must run before any loadUrl below so the clients and settings apply to the first
     * page.
     */
    fun initViewsAndEvents() {
        StatusBarFXUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top));
        StatusBarFXUtil.darkMode(this, true)
        initWebView()
        if (mType == 0) {
            getAgreementList()
        } else {
            // A key that matches none of the four cases loads nothing here, and the WebView stays
            // blank.
            when (mUrl) {
                "privacy_agreement" -> {
                    if (!MmkvFXUtil.getString("privacy_agreement").isNullOrEmpty()) {
                        findViewById<WebView>(R.id.webView)?.loadUrl(MmkvFXUtil.getString("privacy_agreement"))
                    } else {
                        getAgreementList()
                    }
                }
                "user_agreement" -> {
                    if (!MmkvFXUtil.getString("user_agreement").isNullOrEmpty()) {
                        findViewById<WebView>(R.id.webView)?.loadUrl(MmkvFXUtil.getString("user_agreement"))
                    } else {
                        getAgreementList()
                    }
                }
                "sdk_list_agreement" -> {
                    if (!MmkvFXUtil.getString("sdk_list_agreement").isNullOrEmpty()) {
                        findViewById<WebView>(R.id.webView)?.loadUrl(MmkvFXUtil.getString("sdk_list_agreement"))
                    } else {
                        getAgreementList()
                    }
                }
                "detailed_list_agreement" -> {
                    if (!MmkvFXUtil.getString("detailed_list_agreement").isNullOrEmpty()) {
                        findViewById<WebView>(R.id.webView)?.loadUrl(MmkvFXUtil.getString("detailed_list_agreement"))
                    } else {
                        getAgreementList()
                    }
                }
            }
        }
        initLisenter()
    }

    /**
     * Order matters: the layout is set first because every later step finds views in it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId());
        // Any exception from forcing portrait is ignored so the page still opens.
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {

        }
        initImmersionBar()
        initData()
    }

    /**
     * Restarts the WebView's timers and page activity, then reloads redirect_url if a payment page
     * left one.
     */
    override fun onResume() {
        super.onResume()
        val webView = findViewById<WebView>(R.id.webView)
        webView.resumeTimers()
        webView.onResume()
        if (!TextUtils.isEmpty(redirect_url)) {
            findViewById<WebView>(R.id.webView).loadUrl(redirect_url!!)
        }
    }

    /**
     * Cancelling the job also stops its pending switch to the main thread, so loadWebView is not
     * called after this point.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The config request stops with the page, so it never touches the destroyed WebView.
        agreementJob?.cancel()
        // Failures while tearing down the WebView are ignored so destruction completes.
        try {
            val mWebView = findViewById<WebView>(R.id.webView)
            mWebView.removeAllViews()
            mWebView.destroy()
        } catch (e: Exception) {

        }
    }

    /**
     * Back always closes the activity, even when the WebView has history, and the key is still
     * passed on to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)

    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        val mSettings = findViewById<WebView>(R.id.webView).settings
        mSettings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).webViewClient = webClien
        findViewById<WebView>(R.id.webView).webChromeClient = webChomrClient
        // With caching off, each opening fetches the agreement page from the network again.
        mSettings.setAppCacheEnabled(false)
        mSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        mSettings.setSupportZoom(true)
        mSettings.useWideViewPort = true
        mSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        mSettings.displayZoomControls = true
        mSettings.defaultFontSize = 12
    }

    /**
     * The title the page reports replaces the header text; if a page sends none, the header keeps
     * the layout's text.
     */
    val webChomrClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            findViewById<TextView>(R.id.tv_title).text = title
        }
    }

    val webClien: WebViewClient = object : WebViewClient() {
        override fun onReceivedSslError(
            view: WebView,
            handler: SslErrorHandler,
            error: SslError
        ) {
            // Cancelling makes any page with a certificate error fail to load instead of showing.
            handler.cancel()
        }

        // Puts the saved token into the page's localStorage
        override fun onPageFinished(view: WebView, url: String?) {
            // The check uses the WebView's current address when it has one, falling back to the
            // finished URL, so a redirect is judged by where it ended.
            if (!isAgreementPage(view.url ?: url)) {
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Example: the first matching page gets the token and sets isLoad; a later
                // matching page in the same activity gets nothing on this branch.
                if (!isLoad) {
                    findViewById<WebView>(R.id.webView).evaluateJavascript(
                        "window.localStorage.setItem('token','" +
                                SPFXUtils.getInstance().getString("token") + "');", null
                    );
                    isLoad = true
                }
            } else {
                // Before KitKat there is no isLoad guard, so every finished agreement page gets
                // the token again.
                findViewById<WebView>(R.id.webView).loadUrl("javascript:(function(){window.localStorage.setItem('token','" +
                        SPFXUtils.getInstance()
                            .getString("token") + "')})()");
            }
        }

        // Always returns true, so the WebView never navigates on its own and every link is loaded
        // by this code.
        override fun shouldOverrideUrlLoading(wv: WebView, url: String): Boolean {
            try {
                // WeChat Pay page: remember where to return and load it with a Referer header
                if (url.startsWith("https://wx.tenpay.com/cgi-bin")) {
                    redirect_url = Uri.parse(url).getQueryParameter("redirect_url");
                    val extraHeaders: MutableMap<String, String> = HashMap<String, String>()
                    extraHeaders["Referer"] = "https://links.example/app/"
                    findViewById<WebView>(R.id.webView).loadUrl(url, extraHeaders);
                    return true;
                }

                // The payment scheme is handed to another app; if none can open it, startActivity
                // throws and the catch below runs.
                if (url.startsWith("weixin://wap/pay?")) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                    return true
                }
                findViewById<WebView>(R.id.webView).loadUrl(url);
            } catch (e: Exception) {
                // Shows the toast and steps back one page for any exception thrown in this block,
                // not only from startActivity.
                ToastFXUtils.showShort("检测到您还未安装微信")
                findViewById<WebView>(R.id.webView).goBack()
            }
            return true
        }
    }

    private fun isAgreementPage(pageUrl: String?): Boolean {
        // With no key, or an empty stored address or page URL, the answer is false and no token is
        // injected.
        val key = mUrl ?: return false
        val expected = MmkvFXUtil.getString(key)
        if (expected.isNullOrEmpty() || pageUrl.isNullOrEmpty()) {
            return false
        }
        val page = Uri.parse(pageUrl)
        val base = Uri.parse(expected)
        // A URL without a host, such as a javascript: URL, never matches.
        val host = page.host ?: return false
        return page.scheme.equals(base.scheme, ignoreCase = true) &&
                host.equals(base.host, ignoreCase = true) &&
                page.port == base.port
    }

    /**
     * Fills the four storage keys and then calls loadWebView, directly for matching channels and
     * after the request for the rest.
     */
    private fun getAgreementList() {
        val channelName: String = ChannelFXUtil.getChannel(this)
        // Channel names containing "baidu" get fixed addresses and skip the network request.
        if (channelName.contains("baidu")) {
            MmkvFXUtil.set(
                "privacy_agreement",
                "https://docs.example/agreement/privacy.html"
            )
            MmkvFXUtil.set(
                "user_agreement",
                "https://docs.example/agreement/user.html"
            )
            MmkvFXUtil.set(
                "sdk_list_agreement",
                "https://pages.example/agreement/sdk-list.html"
            )
            MmkvFXUtil.set(
                "detailed_list_agreement",
                "https://pages.example/agreement/detailed-list.html"
            )
            loadWebView()
        } else {
            // Runs the request on the IO dispatcher; the job is kept so onDestroy can cancel it.
            agreementJob = CoroutineScope(Dispatchers.IO).launch {
                try {
                    val result = FXRetrofitClient(NEW_URL).service.getAgreementConfig()
                    // A code other than 200, or null data, leaves stored addresses as they were,
                    // and loadWebView still runs.
                    if (result.code == 200) {
                        if (result.data != null) {
                            // Null items and unlisted protocol types are skipped; if two items
                            // share a type, the later one wins.
                            result.data!!.forEach {
                                if (it?.protocolType == 1) {
                                    MmkvFXUtil.set("privacy_agreement", it.protocolUrl)
                                }
                                if (it?.protocolType == 2) {
                                    MmkvFXUtil.set("user_agreement", it.protocolUrl)
                                }
                                if (it?.protocolType == 7) {
                                    MmkvFXUtil.set("sdk_list_agreement", it.protocolUrl)
                                }
                                if (it?.protocolType == 8) {
                                    MmkvFXUtil.set(
                                        "detailed_list_agreement",
                                        it.protocolUrl
                                    )
                                }
                            }
                        }
                    }
                    // Both the success and the failure path switch to the main thread, because
                    // loadWebView touches the WebView.
                    withContext(Dispatchers.Main) { loadWebView() }
                } catch (ex: Exception) {
                    // A failed request still loads whatever address was stored earlier, or the
                    // error address.
                    withContext(Dispatchers.Main) { loadWebView() }
                }
            }
        }
    }

    /**
     * Reads the address stored under mUrl and loads it, or the error address when the key is empty
     * or unknown.
     */
    private fun loadWebView() {
        when (mUrl) {
            "user_agreement" -> {
                if (!MmkvFXUtil.getString("user_agreement").isNullOrEmpty()) {
                    findViewById<WebView>(R.id.webView)?.loadUrl(
                        MmkvFXUtil.getString("user_agreement")
                    )
                } else {
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                }
            }
            "privacy_agreement" -> {
                if (!MmkvFXUtil.getString("privacy_agreement").isNullOrEmpty()) {
                    findViewById<WebView>(R.id.webView)?.loadUrl(
                        MmkvFXUtil.getString("privacy_agreement")
                    )
                } else {
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                }
            }
            "sdk_list_agreement" -> {
                if (!MmkvFXUtil.getString("sdk_list_agreement").isNullOrEmpty()) {
                    findViewById<WebView>(R.id.webView)?.loadUrl(
                        MmkvFXUtil.getString("sdk_list_agreement")
                    )
                } else {
                    // A key still empty after the fetch loads the error address, as for the others.
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                }
            }
            "detailed_list_agreement" -> {
                if (!MmkvFXUtil.getString("detailed_list_agreement").isNullOrEmpty()) {
                    findViewById<WebView>(R.id.webView)?.loadUrl(
                        MmkvFXUtil.getString("detailed_list_agreement")
                    )
                } else {
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                }
            }
            else -> {
                // Reached for a key outside the four known ones, including the "" default.
                findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
            }
        }
    }
}
