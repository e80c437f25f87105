/*
 * Runs the home screen: it shows cleaning figures drawn at random and a list of entries loaded
 * page by page from a remote service. initView puts a random junk size and usage percent into the
 * shared ACFX instance, clears the stored speed-up time, wires the tap handlers and starts loading
 * the first page. Each tool screen is started with request code 999, so onActivityResult redraws
 * the score, junk size and usage through updateUI when one returns. getSmileList reads the page
 * counter `from`, which the load-more listener raises first and which is lowered again when a
 * later page fails.
 */
package com.gm.clear.ease.ui.home

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.gm.clear.ease.R
import com.gm.clear.ease.adapter.FXEverydaySmileAdapter
import com.gm.clear.ease.api.FXRetrofitClient
import com.gm.clear.ease.api.TODAY_HISTORY_URL
import com.gm.clear.ease.bean.SmileBean
import com.gm.clear.ease.ui.base.BaseFXFragment
import com.gm.clear.ease.ui.mine.ProtectFXActivity
import com.gm.clear.ease.util.MmkvFXUtil
import com.gm.clear.ease.util.RxFXUtils
import com.gm.clear.ease.util.StatusBarFXUtil
import com.gm.clear.ease.util.ToastFXUtils
import com.gm.clear.ease.vm.BatteryFXViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.toolkit.core.base.ext.checkLogin
import com.toolkit.core.base.ext.requiredPermissions
import com.toolkit.core.base.ext.withAppKey
import com.toolkit.core.base.ext.withPermissions
import com.gm.clear.ease.config.ACFX
import kotlinx.android.synthetic.main.fragment_home.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLHandshakeException
import kotlin.random.Random

class HomeFragmentFX : BaseFXFragment() {

    /**
     * Last percent delivered by changeData; stays -1 until the first value arrives.
     */
    private var percent = -1

    override fun setLayoutResId(): Int {
        return R.layout.fragment_home
    }

    override fun initView() {
        StatusBarFXUtil.setPaddingSmart(requireActivity(), ll_home_top)
        ACFX.getInstance().rubbishSize = String.format(Locale.US, "%.2f", Random.nextDouble(160.0) + 270.0).toDouble()
        // Usage percent falls in 35..59.
        ACFX.getInstance().usedPercent = Random.nextInt(25) + 35
        // With speed_time at 0, the first speed-up tap passes the ten-minute check, and the
        // percent set above is kept because the stored time is not above 0.
        MmkvFXUtil.set("speed_time", 0L)
        val homeViewModel: BatteryFXViewModel = ViewModelProviders.of(this).get(BatteryFXViewModel::class.java)
        homeViewModel.changeData.observe(this, Observer { t ->
            percent = t.percent
            tv_percent.text = "$percent%"

        })
        // Every tool screen here except the protect screen is started for result with 999, which
        // is what makes onActivityResult refresh the home figures.
        RxFXUtils.doubleClick(iv_lijql, object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().checkLogin {
                    startActivityForResult(Intent(requireActivity(), ClearOptFXActivity::class.java), 999)
                }
            }

        })
        RxFXUtils.doubleClick(iv_main_warn, object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                startActivity(Intent(requireActivity(), ProtectFXActivity::class.java))
            }

        })
        RxFXUtils.doubleClick(rl_rubbish, object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().checkLogin {
                    // A junk size of zero or below shows a toast instead of opening the clean
                    // screen.
                    if (ACFX.getInstance().rubbishSize <= 0) {
                        ToastFXUtils.showLong("暂无垃圾可清理")
                    } else {
                        startActivityForResult(Intent(requireActivity(), ClearRubbishFXActivity::class.java), 999)
                    }
                }
            }

        })
        RxFXUtils.doubleClick(rl_speedup, object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().checkLogin {
                    // 10 * 60 * 1000 = 600000 ms; a tap five minutes after a speed-up gives 300000
                    // ≤ 600000, so only the toast is shown.
                    if (System.currentTimeMillis() - MmkvFXUtil.getLong("speed_time") <= 10 * 60 * 1000) {
                        ToastFXUtils.showLong("您的手机状态已经很好了待会再来加速吧")
                    } else {
                        // The usage percent is rolled again only after a speed-up time has been
                        // stored, so the shown figure changes between speed-ups.
                        if (MmkvFXUtil.getLong("speed_time") > 0) {
                            ACFX.getInstance().usedPercent = Random.nextInt(25) + 35
                        }
                        startActivityForResult(Intent(requireActivity(), PhoneFXSpeedActivity::class.java), 999)
                    }
                }
            }
        })
        RxFXUtils.doubleClick(rl_dcxf, object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().checkLogin {
                    startActivityForResult(Intent(requireActivity(), BatteryOptFXActivity::class.java), 999)
                }
            }
        })
        RxFXUtils.doubleClick(rl_sdql, object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                // Permissions are asked for before the login check, so the deep-clean screen opens
                // only after both pass.
                requireActivity().withPermissions(*requiredPermissions()) {
                    requireActivity().checkLogin {
                        startActivityForResult(Intent(requireActivity(), DeepFXClearActivity::class.java), 999)
                    }
                }
            }
        })
        updateUI()
        // canScrollVertically returns false, so this list never scrolls on its own.
        rcv_everyday.layoutManager = object : LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        fXEverydaySmileAdapter = FXEverydaySmileAdapter(requireContext())
        rcv_everyday.adapter = fXEverydaySmileAdapter

        // onRefresh is empty; only load more moves to another page.
        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number is raised before the request, and getSmileList lowers it again
                // if that page fails.
                from++
                getSmileList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
            }
        })
        getSmileList()

    }

    /**
     * One-based page number sent as pagenum.
     */
    private var from = 1
    private var fXEverydaySmileAdapter: FXEverydaySmileAdapter? = null

    /**
     * Items gathered so far; page 1 replaces it and later pages append to it.
     */
    var smileList: MutableList<SmileBean>? = ArrayList()

    private fun getSmileList() {
        // The key handed to this block as `it` is sent as the appkey parameter.
        withAppKey {

            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val param = hashMapOf<String, Any>()
                    param["appkey"] = it
                    param["pagenum"] = from
                    param["pagesize"] = 20
                    param["sort"] = "addtime"
                    val service = FXRetrofitClient(TODAY_HISTORY_URL).service
                    val bean =
                        service.getEveryDaySmileList(param)
                    // The indicator that matches the request type is stopped before the result is
                    // checked, so it ends whether or not the response is ok.
                    if (from == 1) {
                        refreshLayout?.finishRefresh()
                    } else {
                        refreshLayout?.finishLoadMore()
                    }

                    if (bean.msg == "ok") {
                        val item = bean.result.list
                        // A page of fewer than 20 items is taken as the last one, e.g. 12 items
                        // turns load more off. A null list throws here, and the catch below
                        // handles it without a toast.
                        if (item!!.size < 20) {
                            refreshLayout?.setEnableLoadMore(false)
                        } else {
                            refreshLayout?.setEnableLoadMore(true)
                        }
                        // Page 1 gives the adapter a new list; later pages append to smileList and
                        // pass the whole list again.
                        if (from == 1) {
                            smileList = bean.result.list
                            fXEverydaySmileAdapter?.setNewInstance(smileList)
                        } else {
                            smileList?.addAll(bean.result.list!!)
                            fXEverydaySmileAdapter?.setList(smileList)
                        }
                        fXEverydaySmileAdapter?.setOnItemClickListener { _, view, position ->

                        }
                    } else if (from > 1) {
                        // A refused load more is asked again next time.
                        from--
                    }

                } catch (e: Exception) {
                    // Same indicator handling as the success path; a failed load more is asked
                    // again next time. Only network-type errors show a toast, and others pass
                    // silently.
                    if (from == 1) {
                        refreshLayout?.finishRefresh()
                    } else {
                        refreshLayout?.finishLoadMore()
                        from--
                    }
                    // Only these four network exception types show a toast.
                    if (e is UnknownHostException || e is TimeoutException || e is SocketTimeoutException || e is SSLHandshakeException) {
                        ToastFXUtils.showShort("请检查网络是否连接!")
                    }
                }
            }
        }
    }

    private fun updateUI() {
        // A score saved within ten minutes of clear_opt_time is shown again. Otherwise a new score
        // in 65..79 is drawn and stored.
        if (System.currentTimeMillis() - MmkvFXUtil.getLong("clear_opt_time") <= 10 * 60 * 1000) {
            tv_safe_score.text = MmkvFXUtil.getInt("clear_opt_score").toString()
        } else {
            val score = 65 + Random.nextInt(15)
            MmkvFXUtil.set("clear_opt_score", score)
            tv_safe_score.text = score.toString()
        }
        // Junk size and usage are read from ACFX, so any values the tool screens write there show
        // up here after they return.
        tv_rubbish_size.text = "${ACFX.getInstance().rubbishSize}MB"
        tv_speedup.text = "${ACFX.getInstance().usedPercent}%已占用"
    }

    override fun initData() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every tool screen uses 999, so any of them returning triggers a redraw.
        if (requestCode == 999) {
            updateUI()
        }
    }

    override fun onResume() {
        super.onResume()

    }
}
