/*
 * Turns system battery and power broadcasts into LiveData events for the UI. The view model
 * registers an inner BroadcastReceiver on the Application context when it is built and unregisters
 * it in onCleared, so listening lasts as long as the view model. Each battery-changed broadcast
 * builds both a change event and a connect event, while plug and unplug broadcasts post connect
 * events and a charging flag. The percent from the latest battery-changed broadcast is kept in a
 * field and reused by the plug handler.
 */
package com.gm.clear.ease.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.gm.clear.ease.bean.BatteryFXChangeEvent
import com.gm.clear.ease.bean.BatteryFXConnectEvent

import java.text.DecimalFormat

class BatteryFXViewModel(mApp: Application) : AndroidViewModel(mApp) {

    /**
     * Fed only by battery-changed broadcasts and set with postValue, so if several arrive before
     * the main thread dispatches, observers see only the last one.
     */
    val changeData = MutableLiveData<BatteryFXChangeEvent>()
    val connectData = MutableLiveData<BatteryFXConnectEvent>()
    /**
     * Posted true on plug-in and false on unplug; it stays unset until one of those broadcasts
     * arrives.
     */
    val charging = MutableLiveData<Boolean>()
    /**
     * Last computed percent, shared by the battery-changed and power-connected branches; it is 0
     * until the first battery-changed broadcast.
     */
    private var batteryLevel = 0

    private val receiver = BatteryBroadcastReceiver()
    private val application = mApp

    init {
        // Battery-changed is a sticky broadcast, so registering delivers the current battery state
        // at once and changeData gets a first value soon after construction.
        registerReceiver(application)
    }

    private fun registerReceiver(application: Application) {
        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_BATTERY_CHANGED) //收到充电状态改变的广播|当前剩余电量等信息的广播
            addAction(Intent.ACTION_BATTERY_LOW) //收到电池电量低的广播
            addAction(Intent.ACTION_BATTERY_OKAY) //收到电池电量从低变高的广播
            addAction(Intent.ACTION_POWER_CONNECTED) //收到电源连接的广播
            addAction(Intent.ACTION_POWER_DISCONNECTED) //收到电源断开的广播
            addAction(Intent.ACTION_POWER_USAGE_SUMMARY)
        }
        // Registered on the Application context, so it is not tied to any Activity and stays
        // active until onCleared removes it.
        application.registerReceiver(receiver, intentFilter)
    }

    inner class BatteryBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action: String? = intent.action
            when (action) {
                Intent.ACTION_BATTERY_CHANGED -> {
                    val event = BatteryFXChangeEvent()
                    // EXTRA_VOLTAGE is in millivolts: 4215 becomes 4.215 and is formatted as
                    // "4.2V".
                    event.setBatteryVoltage(DecimalFormat("#0.0").format(intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0).toDouble() / 1000) + "V")
                    Log.d("BatteryState", "technology=${intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)}")
                    val temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
                    Log.d("BatteryState", "temperature=$temperature")
                    // Temperature arrives in tenths of a degree Celsius, and integer division
                    // drops the fraction, so 315 becomes "31".
                    event.setBatteryTem("" + temperature / 10)
                    val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
                    event.setStatus(status)
                    Log.d("BatteryState", "status=$status")
                    val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                    Log.d("BatteryState", "level=$level")
                    val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0)
                    Log.d("BatteryState", "scale=$scale")
                    // Turns level out of scale into a whole percent and truncates it: level 45
                    // with scale 50 gives 90, and level 57 with scale 100 gives 57.
                    batteryLevel = (level.toFloat() / scale * 100).toInt()
                    Log.d("BatteryState", "levelPercent=$batteryLevel%")
                    event.setPercent(batteryLevel)
                    event.setBatteryPercent("$batteryLevel%")
                    val health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)
                    event.setBatteryHealth(health)
                    when (health) {
                        BatteryManager.BATTERY_HEALTH_COLD -> Log.d("BatteryState", "BATTERY_HEALTH_COLD")
                        BatteryManager.BATTERY_HEALTH_DEAD -> Log.d("BatteryState", "BATTERY_HEALTH_DEAD")
                        BatteryManager.BATTERY_HEALTH_GOOD -> Log.d("BatteryState", "BATTERY_HEALTH_GOOD")
                        BatteryManager.BATTERY_HEALTH_OVERHEAT -> Log.d("BatteryState", "BATTERY_HEALTH_OVERHEAT")
                        BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> Log.d("BatteryState", "BATTERY_HEALTH_OVER_VOLTAGE")
                        BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> Log.d("BatteryState", "BATTERY_HEALTH_UNSPECIFIED_FAILURE")
                        else -> {
                        }
                    }
                    changeData.postValue(event)
                    // Built from the same broadcast, so observers of connectData get percent,
                    // health and temperature on every battery update, not just on plug events; a
                    // status of charging or full counts as connected.
                    val connectEvent = BatteryFXConnectEvent()
                    // The type is always BATTERY_PLUGGED_AC and is not read from EXTRA_PLUGGED.
                    connectEvent.isConnected = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
                    connectEvent.conncectType = BatteryManager.BATTERY_PLUGGED_AC
                    connectEvent.percent = batteryLevel
                    connectEvent.batteryHealth = health
                    connectEvent.batteryTem = "" + temperature / 10
                    connectData.postValue(connectEvent)
                }
                Intent.ACTION_BATTERY_LOW -> Log.d("BatteryState", "ACTION_BATTERY_LOW")
                Intent.ACTION_BATTERY_OKAY -> Log.d("BatteryState", "ACTION_BATTERY_OKAY")
                Intent.ACTION_POWER_CONNECTED -> {
                    Log.d("BatteryState", "ACTION_POWER_CONNECTED")
                    // Falls back to AC when the extra is absent; a plug value not matched below
                    // skips the logging but is still stored in the event.
                    val chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                    when (chargePlug) {
                        BatteryManager.BATTERY_PLUGGED_AC -> Log.d("BatteryState", "充电方式=BATTERY_PLUGGED_AC")
                        BatteryManager.BATTERY_PLUGGED_USB -> Log.d("BatteryState", "充电方式=BATTERY_PLUGGED_USB")
                        BatteryManager.BATTERY_PLUGGED_WIRELESS -> Log.d("BatteryState", "充电方式=BATTERY_PLUGGED_WIRELESS")
                    }
                    val health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)
                    val temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
                    val event = BatteryFXConnectEvent()
                    event.isConnected = true
                    event.conncectType = chargePlug
                    // Reuses the percent from the last battery-changed broadcast instead of
                    // reading a level from this intent.
                    event.percent = batteryLevel
                    event.batteryHealth = health
                    event.batteryTem = "" + temperature / 10
                    connectData.postValue(event)
                    charging.postValue(true)
                }
                Intent.ACTION_POWER_DISCONNECTED -> {
                    Log.d("BatteryState", "ACTION_POWER_DISCONNECTED")
                    // The unplug event is built from the false flag alone; this branch sets no
                    // percent, health or temperature on it.
                    connectData.postValue(BatteryFXConnectEvent(false))
                    charging.postValue(false)
                }
                "android.net.conn.CONNECTIVITY_CHANGE" -> {
                    //网络状态改变
                    Log.d("ConnectivityManager", "receiver")
                }

                Intent.ACTION_POWER_USAGE_SUMMARY -> Log.d("BatteryState", "ACTION_POWER_USAGE_SUMMARY")
                else -> {
                }
            }
        }
    }


    override fun onCleared() {
        super.onCleared()
        try {
            // Any exception from unregistering is caught and ignored, so onCleared still
            // completes.
            application.unregisterReceiver(receiver)
        } catch (e: Exception) {
        }
    }
}
