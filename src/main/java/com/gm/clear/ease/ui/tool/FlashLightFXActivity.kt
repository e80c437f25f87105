/*
 * Drives a torch on/off screen through the camera2 CameraManager torch API. initView wires a back
 * button and a flash switch, then looks up the camera id and puts the UI in the off state. The
 * switch handler reads that id and cameraManager, which are set before any click is dispatched.
 * flash_switch decides which way each click flips the torch, and onBackPressed turns the torch off
 * before leaving. Errors from the torch calls and the id lookup are swallowed.
 */
package com.gm.clear.ease.ui.tool

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.gm.clear.ease.R
import com.gm.clear.ease.ui.base.BaseFXActivity
import com.gm.clear.ease.util.RxFXUtils
import com.gm.clear.ease.util.StatusBarFXUtil
import com.gm.clear.ease.util.ToastFXUtils

class FlashLightFXActivity : BaseFXActivity() {
    var mCameraId: String? = null
    var cameraManager: CameraManager? = null
    /**
     * Holds whether this screen last turned the torch on. It is only flipped after setTorchMode
     * returns, so a call that throws leaves it unchanged.
     */
    var flash_switch = false


    override fun setLayoutId(): Int {
        return R.layout.activity_flash_light
    }

    override fun initData() {


    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarFXUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_waste))
        StatusBarFXUtil.darkMode(this, true)

        RxFXUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_waste), object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                this@FlashLightFXActivity.onBackPressed()

            }
        })

        RxFXUtils.doubleClick2(findViewById<ImageView>(R.id.iv_flash_switch), object : RxFXUtils.OnEvent {
            override fun onEventClick() {

                // The flash feature and a camera service are both required; otherwise a short
                // toast is shown and nothing changes.
                if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) || cameraManager == null) {
                    ToastFXUtils.showShort("该设备不支持手电筒功能")
                    return
                }
                // mCameraId stays null if the id lookup below threw, for example on an empty
                // camera list.
                if (mCameraId == null || mCameraId!!.isEmpty()) {
                    ToastFXUtils.showShort("该设备不支持手电筒功能")
                    return
                }

                try {
                    if (flash_switch) {
                        cameraManager!!.setTorchMode(mCameraId!!, false)
                        findViewById<ImageView>(R.id.iv_light).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_flash_switch).setImageResource(R.mipmap.icon_flash_off)
                        flash_switch = false

                    } else {
                        cameraManager!!.setTorchMode(mCameraId!!, true)
                        findViewById<ImageView>(R.id.iv_light).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_flash_switch).setImageResource(R.mipmap.icon_flash_on)
                        flash_switch = true

                    }
                } catch (e: Exception) {
                }
            }
        })

        cameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager?
        try {
            // The first listed camera is taken as the torch camera. An empty list or a null
            // manager throws here and is ignored.
            mCameraId = cameraManager!!.cameraIdList[0]
        } catch (e: Exception) {
        }


        // Starts in the off look whatever the real torch state is.
        findViewById<ImageView>(R.id.iv_light).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_flash_switch).setImageResource(R.mipmap.icon_flash_off)

    }


    override fun onBackPressed() {
        // Uses the same checks as the switch. The torch is switched off even when flash_switch is
        // false, then normal back handling runs.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) && cameraManager != null) {
            if (mCameraId == null || mCameraId!!.isEmpty()) {
            } else {
                try {

                    cameraManager!!.setTorchMode(mCameraId!!, false)
                    findViewById<ImageView>(R.id.iv_light).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_flash_switch).setImageResource(R.mipmap.icon_flash_off)
                    flash_switch = false
                } catch (e: Exception) {
                }

            }
        }
        super.onBackPressed()
    }


}
