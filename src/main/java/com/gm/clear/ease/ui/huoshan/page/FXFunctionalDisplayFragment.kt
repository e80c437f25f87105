/*
 * Displays a feature screen with a Lottie animation and a button that leads to picture selection
 * once storage permissions are in place. A tap, registered through RxFXUtils.doubleClick, calls
 * checkAndRequestPermission. On first use, tracked by an MMKV flag, that method asks for both
 * storage permissions through RxPermissions; after that it only checks them. If they are granted,
 * toEditType opens FXSelectPictureBaseVMActivity; otherwise a tip dialog offers to open system
 * settings. The animation starts in initView, pauses in onPause, plays again in onResume and is
 * cancelled in onDestroy.
 */
package com.gm.clear.ease.ui.huoshan.page

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.gm.clear.ease.R
import com.gm.clear.ease.ui.base.BaseFXFragment
import com.gm.clear.ease.ui.huoshan.FXPermissionUtil
import com.gm.clear.ease.ui.huoshan.FXUseSpecialEffectDialog
import com.gm.clear.ease.ui.huoshan.PermissionsTipDialogFX
import com.gm.clear.ease.util.MmkvFXUtil
import com.gm.clear.ease.util.RxFXUtils
import com.gm.clear.ease.util.StatusBarFXUtil
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer

class FXFunctionalDisplayFragment : BaseFXFragment() {
    /**
     * Sent as the "type" extra to the picture screen; nothing in this class reassigns it, so it
     * stays 1.
     */
    private var intentType = 1
    /**
     * Both storage permissions are requested and checked together as one group.
     */
    val permissions = arrayOf(
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        android.Manifest.permission.READ_EXTERNAL_STORAGE
    )
    private var wmPermissionsDialog: PermissionsTipDialogFX? = null
    private var wmUseSpecialEffectDialog: FXUseSpecialEffectDialog? = null

    /**
     * 进入头像漫画权限判断
     */
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission(type: Int) {
        val isHasPer = MmkvFXUtil.getBoolean("isHomeFragmentReqPer")
        if (!isHasPer) {
            // The flag is saved before the request result arrives, so this path shows the system
            // prompt at most once, even if the user dismisses it; later taps only check the
            // current status.
            MmkvFXUtil.set("isHomeFragmentReqPer", true)
            // requestEachCombined emits a single Permission that is granted only when every listed
            // permission is granted.
            RxPermissions(this).requestEachCombined(*permissions).subscribe(object : Consumer<Permission> {
                override fun accept(permission: Permission) {
                    if (permission.granted) {
                        toEditType(type)
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        showPermissionDialog()
                    } else {
                        showPermissionDialog()
                    }
                }
            })
        } else {
            //判断是否获取权限
            val isGranted = FXPermissionUtil.isGran(permissions, requireActivity())
            if (isGranted) {
                toEditType(type)
            } else {
                showPermissionDialog()
            }
        }
    }

    private fun showPermissionDialog() {
        // A new dialog is built on each call and replaces the stored reference.
        wmPermissionsDialog = PermissionsTipDialogFX(requireActivity(), 2)
        wmPermissionsDialog!!.setOnSelectButtonListener(object : PermissionsTipDialogFX.OnSelectQuitListener {
            override fun sure() {
                FXPermissionUtil.GoToSetting(requireActivity())
            }
        })
        wmPermissionsDialog!!.show()
    }

    private fun toSelectPicture(type: Int, isCameraToGallery: Boolean) {
        // The extras come from the intentType field and a fixed false, not from this method's
        // parameters.
        val intent = Intent(requireActivity(), FXSelectPictureBaseVMActivity::class.java)
        intent.putExtra("type", intentType)
        intent.putExtra("isCameraToGallery", false)
        startActivity(intent)
    }

    /**
     * 进入头像漫画
     */
    private fun toEditType(type: Int) {
        toSelectPicture(type, false)
    }

    override fun setLayoutResId(): Int = R.layout.display_mhl_fragment_functional_display

    override fun initView() {
        StatusBarFXUtil.setPaddingSmart(requireActivity(), requireView().findViewById<LinearLayout>(R.id.ll_functional_display_all))
        requireView().findViewById<TextView>(R.id.functional_display_title).text = "漫画脸"
        requireView().findViewById<TextView>(R.id.functional_display_message).text = "一键生成专属你的漫画神颜"
        // The image folder is set before setAnimation so that the JSON's image assets load from
        // display_mhl/images.
        requireView().findViewById<LottieAnimationView>(R.id.lottie_functional_display).imageAssetsFolder = "display_mhl/images"
        requireView().findViewById<LottieAnimationView>(R.id.lottie_functional_display).setAnimation("display_mhl/data.json")
        requireView().findViewById<LottieAnimationView>(R.id.lottie_functional_display).playAnimation()
        RxFXUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_functional_display_immediate_use), object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                // The value 1 passes through toEditType into toSelectPicture, but the intent's
                // type extra still comes from intentType.
                checkAndRequestPermission(1)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view may already be destroyed at this point
        view?.findViewById<LottieAnimationView>(R.id.lottie_functional_display)?.cancelAnimation()
    }
    override fun onPause() {
        super.onPause()
        // Paused here and restarted in onResume, so the animation does not keep running while the
        // fragment is in the background.
        requireView().findViewById<LottieAnimationView>(R.id.lottie_functional_display).pauseAnimation()
    }

    override fun onResume() {
        super.onResume()
        // This restarts the animation that onPause paused.
        requireView().findViewById<LottieAnimationView>(R.id.lottie_functional_display).playAnimation()
    }

    override fun initData() {
    }
}
