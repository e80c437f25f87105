/*
 * Shows the device's battery state and an estimated charging or usage time, taken from the two
 * LiveData streams of a fragment-scoped BatteryFXViewModel. Level events store the percent and
 * show voltage and temperature, then re-post the last connect event. The connect observer then
 * rebuilds the state text and a time estimate from the stored percent. Two text views open the
 * battery optimisation and flashlight screens.
 */
package com.gm.clear.ease.ui.tool

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.gm.clear.ease.R
import com.gm.clear.ease.bean.BatteryFXChangeEvent
import com.gm.clear.ease.bean.BatteryFXConnectEvent
import com.gm.clear.ease.ui.base.BaseFXFragment
import com.gm.clear.ease.ui.home.BatteryOptFXActivity
import com.gm.clear.ease.util.RxFXUtils
import com.gm.clear.ease.util.SizeFXUtils
import com.gm.clear.ease.util.SpanFXUtils
import com.gm.clear.ease.util.StatusBarFXUtil
import com.gm.clear.ease.vm.BatteryFXViewModel
import helper.helper.activity.activity.action.runOnActivity
import kotlin.math.abs
import org.jetbrains.anko.startActivity

class ToolsFXFragment : BaseFXFragment() {

    /**
     * Level from the latest change event; -1 means no level has arrived yet, which the connect
     * observer checks before drawing anything.
     */
    var percent = -1

    override fun setLayoutResId(): Int {
        return R.layout.fragment_tools
    }

    // time is given in hours
    private fun getHourTime(time: Float) : String {
        // Truncates toward zero and drops the sign, so 4.5 hours gives "4".
        val hours = time.toInt()
        return abs(hours).toString()
    }

    private fun getMinutesTime(time: Float) : String {
        // Keeps only the fractional hour and converts it to truncated whole minutes: 4.5 gives 0.5
        // * 60 = "30".
        val hours = (time - time.toInt())
        return abs((hours * 60).toInt()).toString()
    }

    override fun initView() {
        StatusBarFXUtil.setPaddingSmart(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.ll_home_top))
        // ViewModelProviders.of(this) scopes the view model to this fragment, so both observers
        // below share one instance.
        val model = ViewModelProviders.of(this)
            .get(BatteryFXViewModel::class.java)
        model.connectData.observe(this, object : Observer<BatteryFXConnectEvent> {
            override fun onChanged(t: BatteryFXConnectEvent) {
                // Connect events that arrive before any level are dropped; the first level event
                // draws the last one again.
                if (percent == -1) {
                    return
                }
                if (t.isConnected) {
                    // When connected at 100 percent, both views show the same full text and no
                    // estimate is built.
                    if (percent == 100) {
                        requireView().findViewById<TextView>(R.id.charge_state).text = "已充满"
                        requireView().findViewById<TextView>(R.id.tv_us_time).text = "已充满"
                    } else  {
                        // 充电
                        requireView().findViewById<TextView>(R.id.charge_state).text = "充电中"
                        // Charging assumes ten minutes per missing percent: at 73 percent, 27 * 10
                        // / 60 = 4.5 hours, shown as 4h 30m. setFontSize calls alternate 16 and 25
                        // dip after each appended piece.
                        SpanFXUtils.with(requireView().findViewById<TextView>(R.id.tv_us_time)).append("预计充满需要")
                            .setFontSize(SizeFXUtils.dip2px(requireActivity(), 16f)).append(getHourTime((100 - percent) * 10f / 60))
                            .setFontSize(SizeFXUtils.dip2px(requireActivity(), 25f)).append("h")
                            .setFontSize(SizeFXUtils.dip2px(requireActivity(), 16f)).append(getMinutesTime((100 - percent) * 10f / 60))
                            .setFontSize(SizeFXUtils.dip2px(requireActivity(), 25f)).append("m")
                            .setFontSize(SizeFXUtils.dip2px(requireActivity(), 16f)).create()
                    }
                } else {
                    // 放电
                    requireView().findViewById<TextView>(R.id.charge_state).text = "放电中"
                    // Discharging applies the same ten minutes per percent to the remaining level:
                    // 45 percent gives 450 / 60 = 7.5 hours, shown as 7h 30m.
                    SpanFXUtils.with(requireView().findViewById<TextView>(R.id.tv_us_time)).append("预估使用时长")
                        .setFontSize(SizeFXUtils.dip2px(requireActivity(), 16f)).append(getHourTime((percent) * 10f / 60))
                        .setFontSize(SizeFXUtils.dip2px(requireActivity(), 25f)).append("h")
                        .setFontSize(SizeFXUtils.dip2px(requireActivity(), 16f)).append(getMinutesTime((percent) * 10f / 60))
                        .setFontSize(SizeFXUtils.dip2px(requireActivity(), 25f)).append("m")
                        .setFontSize(SizeFXUtils.dip2px(requireActivity(), 16f)).create()
                }
            }

        })
        model.changeData.observe(this, object : Observer<BatteryFXChangeEvent> {
            override fun onChanged(t: BatteryFXChangeEvent) {
                // Stores the level and redraws the state and time text from the last connect event.
                percent = t.percent
                // LiveData notifies its observers on every assignment, even of the object it
                // already holds, which is what triggers the redraw. If no connect event has
                // arrived yet, value is null and the let block is skipped.
                model.connectData.value?.let { model.connectData.value = it }
                requireView().findViewById<TextView>(R.id.tv_voltage).text = t.batteryVoltage
                // The temperature string is shown as received with a °C suffix; the voltage string
                // is shown unchanged.
                requireView().findViewById<TextView>(R.id.tv_temp).text = t.batteryTem +"°C"
            }

        })

        // The click is registered through RxFXUtils.doubleClick. The callback starts the target
        // activity inside runOnActivity on the host activity.
        RxFXUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_dcxf),
            object : RxFXUtils.OnEvent {
                override fun onEventClick() {
                    requireActivity().runOnActivity {
                        requireActivity().startActivity<BatteryOptFXActivity>()
                    }
                }
            })

        // Same pattern as above, opening the flashlight screen instead.
        RxFXUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_sdt),
            object : RxFXUtils.OnEvent {
                override fun onEventClick() {
                    requireActivity().runOnActivity {
                        requireActivity().startActivity<FlashLightFXActivity>()
                    }
                }
            })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initData() {

    }
}
