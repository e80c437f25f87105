/*
 * Shows a dialog with a four-column grid of weather icons and labels, and hands the tapped weather
 * to a listener before dismissing itself. init sets the title, hooks the close icon to dismiss and
 * binds DiaryWeatherFXAdapter to weatherList. A click's adapter position is used directly as an
 * index into weatherList, so the list shown and the list read on click must stay the same. The
 * content layout, dialog_diary_weather, is also used by AddFeelDialogFX.
 */
package com.gm.clear.ease.ui.diary

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.app.base.base.dialog.BaseDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gm.clear.ease.R

class AddWeatherDialogFX(private val activity: Activity) : BaseDialog(activity) {
    private var adapter: DiaryWeatherFXAdapter? = null
    /**
     * Optional; when null, choosing a weather just closes the dialog.
     */
    var lisenter: OnSelectClickListence? = null

    /**
     * Twelve entries; their order is both the display order and the mapping from click position to
     * weather.
     */
    private val weatherList = arrayListOf<WeatherFXBean>(
        WeatherFXBean(R.mipmap.icon_weather_15, "晴天"),
        WeatherFXBean(R.mipmap.icon_weather_cloudy, "多云"),
        WeatherFXBean(R.mipmap.icon_weather_overcast, "阴天"),
        WeatherFXBean(R.mipmap.icon_weather_light_rain, "小雨"),
        WeatherFXBean(R.mipmap.icon_weather_moderate_rain, "中雨"),
        WeatherFXBean(R.mipmap.icon_weather_heavy_rain, "大雨"),
        WeatherFXBean(R.mipmap.icon_weather_lightning, "闪电"),
        WeatherFXBean(R.mipmap.icon_weather_wind, "大风"),
        WeatherFXBean(R.mipmap.icon_weather_snow, "雪"),
        WeatherFXBean(R.mipmap.icon_weather_fog, "雾"),
        WeatherFXBean(R.mipmap.icon_weather_sandstorm, "沙尘暴"),
        WeatherFXBean(R.mipmap.icon_weather_unknown, "未知"),
    )

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }

    override fun init() {
        // Same title view as the mood dialog; only the text set here tells them apart.
        var tvTitle = findViewById<TextView>(R.id.tv_weather)

        tvTitle.text = "添加天气"


        findViewById<ImageView>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dismiss()
            }
        })

        // Four columns over twelve entries makes three rows.
        findViewById<RecyclerView>(R.id.rcv_weather).layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        adapter = DiaryWeatherFXAdapter()
        findViewById<RecyclerView>(R.id.rcv_weather).adapter = adapter
        // Handing over weatherList itself keeps adapter positions aligned with weatherList
        // indices.
        adapter?.setNewInstance(weatherList)

        adapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The listener is called before dismiss, so the selection reaches the caller even
                // though the dialog then closes.
                if (lisenter != null) {
                    lisenter!!.select(weatherList[position])
                }
                dismiss()
            }
        })
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_diary_weather
    }

    /**
     * Overwrites any earlier listener; assigning lisenter directly does the same.
     */
    fun setOnSelectClickListence(lisenter: OnSelectClickListence) {
        this.lisenter = lisenter
    }

    interface OnSelectClickListence {
        /**
         * Gets the WeatherFXBean object taken from weatherList at the tapped position.
         */
        fun select(weather: WeatherFXBean)
    }
}
