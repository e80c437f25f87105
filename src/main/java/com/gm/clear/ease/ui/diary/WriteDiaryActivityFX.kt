/*
 * Creates a new diary entry, or shows an existing one read-only until the user chooses to edit it.
 * actionStart puts the entry and an optional callback in companion fields and then launches the
 * activity. initData treats id 0 as a new entry, and otherwise fills the form from the entry. The
 * picker dialogs replace the image, weather and feel beans and redraw their rows. Saving checks
 * the title and content, writes the entry through DiaryFXUtils and reports to the callback; for a
 * read-only entry, saving offers delete or edit instead.
 */
package com.gm.clear.ease.ui.diary

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import com.gm.clear.ease.R
import com.gm.clear.ease.ui.base.BaseFXActivity
import com.gm.clear.ease.util.MmkvFXUtil
import com.gm.clear.ease.util.RxFXUtils
import com.gm.clear.ease.util.StatusBarFXUtil
import com.gm.clear.ease.util.StyleFXUtils
import kotlinx.android.synthetic.main.activity_write_diary.*

class WriteDiaryActivityFX : BaseFXActivity() {

    // Id written into the entry on save: the next free id for a new entry, or the entry's own id
    // otherwise.
    private var diaryId: Int = 0
    // Taken from the entry unchanged; initData shows index 1 and index 2 as month and day.
    private var time: IntArray? = null
    private var title: String? = ""
    private var content: String? = ""
    var mImageBean: ImageFXBean? = null
    var mWeatherBean: WeatherFXBean? = null
    var mFeelBean: FeelFXBean? = null
    // Set to true only by the edit choice in the save dialog. Together with id 0, it decides
    // whether save validates and stores, and whether back asks before leaving.
    private var isEdit: Boolean = false

    private fun toAddDiary() {

        // A new diary stores its id as the last one used, so the next new diary computes its id
        // from it; an edited older diary leaves it, else the next new id would replace a diary.
        if (diaryBean?.id == 0) setDiaryId(diaryId)

        // Every field of the shared entry is overwritten from the form. For a new entry, any
        // picker the user never opened stays null.
        diaryBean?.id = diaryId
        diaryBean?.time = time
        diaryBean?.title = et_title.text.toString()
        diaryBean?.content = et_content.text.toString()
        diaryBean?.weatherBean = mWeatherBean
        diaryBean?.feelBean = mFeelBean
        diaryBean?.imageBean = mImageBean

        if (diaryBean != null) {
            diaryBean?.let { DiaryFXUtils.insertDiary(it) }
        }

        // The callback gets "add" for both new and edited entries.
        editDiaryInterface?.edit("add")

        finish()
    }

    private fun toDialog() {
        // && binds tighter than ||, so this holds for a new entry or once edit mode is on; a
        // read-only entry closes at once. The leave dialog appears only when both title and
        // content are non-empty.
        if (diaryBean != null && diaryBean?.id == 0 || isEdit) {
            if (!TextUtils.isEmpty(et_title.text.toString()) && !TextUtils.isEmpty(et_content.text.toString())) {
                val dialog = DiaryOutDialogFX(this)
                dialog.setOnSelectClickListence(object : DiaryOutDialogFX.OnSelectClickListence {
                    override fun out() {
                        finish()
                    }
                })

                dialog.show()
            } else {
                finish()
            }
        } else {
            finish()
        }
    }


    // Returns without change when no image is chosen. Otherwise it clears the row's background,
    // hides the default placeholder and shows the chosen icon.
    internal fun toSelectBg() {
        val imageBean = mImageBean ?: return
        ll_img.setBackgroundResource(0)

        ll_default.visibility = View.GONE

        iv_select.visibility = View.VISIBLE
        iv_select.setImageResource(imageBean.iconId)
    }

    // Follows the same pattern as toSelectWeather: a null bean leaves the row untouched. Otherwise
    // the row gets a fixed highlight background, the icon, the name and the text colour from
    // StyleFXUtils.
    internal fun toSelectFeel() {
        val feelBean = mFeelBean ?: return
        ll_select_feel.setBackgroundResource(R.drawable.shape_rect_ffecef_10_bg)

        iv_add_feel.setImageResource(feelBean.iconId)

        tv_add_feel.text = feelBean.name

        tv_add_feel.setTextColor(StyleFXUtils.getTextColor(this))
    }

    internal fun toSelectWeather() {
        val weatherBean = mWeatherBean ?: return
        ll_select_weather.setBackgroundResource(R.drawable.shape_rect_ffecef_10_bg)

        iv_add_weather.setImageResource(weatherBean.iconId)

        tv_add_weather.text = weatherBean.name

        tv_add_weather.setTextColor(StyleFXUtils.getTextColor(this))
    }

    private fun tosave() {
        // Uses the same condition as toDialog. The title is checked first, so an entry missing
        // both fields shows only the title toast.
        if (diaryBean != null && diaryBean?.id == 0 || isEdit) {
            if (TextUtils.isEmpty(et_title.text.toString())) {
                Toast.makeText(this, "请编辑日记标题", Toast.LENGTH_SHORT).show()
                return
            }

            if (TextUtils.isEmpty(et_content.text.toString())) {
                Toast.makeText(this, "请编辑日记内容", Toast.LENGTH_SHORT).show()
                return
            }

            toAddDiary()
        } else {
            // A read-only entry gets this dialog instead. Delete removes the entry, reports
            // "delete" and closes the screen.
            val dialog = EditDiaryFXDialog(this)
            dialog.setOnSelectClickListener(object : EditDiaryFXDialog.OnSelectClickListener {
                override fun onDelete() {
                    diaryBean?.let { DiaryFXUtils.deleteDiaryList(it) }

                    editDiaryInterface?.edit("delete")

                    finish()
                }

                override fun onEdit() {
                    // Enables the same five views that initData disables and switches to the save
                    // icon that new entries use, so the next tap goes through validation.
                    isEdit = true
                    iv_save.setImageResource(R.mipmap.icon_diary_3)

                    et_title.isEnabled = true
                    et_content.isEnabled = true
                    ll_img.isEnabled = true
                    ll_select_weather.isEnabled = true
                    ll_select_feel.isEnabled = true
                }
            })

            dialog.show()
        }
    }

    // Read and write the last used id, which is kept in MMKV under "diary_id".
    fun getDiaryId(): Int {
        return MmkvFXUtil.getInt("diary_id")
    }

    fun setDiaryId(i: Int) {
        MmkvFXUtil.set("diary_id", i)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_write_diary
    }

    override fun initData() {
        if (diaryBean?.id == 0) {
            iv_save.setImageResource(R.mipmap.icon_diary_3)
            // With an empty list the id is 1, whatever value is stored; with entries and a stored
            // 5, the id is 6. The stored value changes only when the entry is saved.
            diaryId = if (DiaryFXUtils.getDiaryList().size == 0) 1 else getDiaryId() + 1

            time = diaryBean?.time

        } else {
            iv_save.setImageResource(R.mipmap.icon_diary_2)
            diaryId = diaryBean?.id ?: 0

            time = diaryBean?.time
            title = diaryBean?.title
            content = diaryBean?.content

            // Missing parts of an existing entry get fixed defaults so the rows below show
            // something. A later save writes these defaults into the entry.
            this.mWeatherBean = if (diaryBean?.weatherBean != null)
                diaryBean?.weatherBean
            else
                WeatherFXBean(R.mipmap.icon_weather_15, "晴天")

            this.mFeelBean = if (diaryBean?.feelBean != null)
                diaryBean?.feelBean
            else
                FeelFXBean(R.mipmap.icon_feel_1, "幸福")

            mImageBean = if (diaryBean?.imageBean != null)
                diaryBean?.imageBean
            else
                ImageFXBean(R.mipmap.bg_day_1)

            et_title.setText(title)
            et_content.setText(content)

            toSelectWeather()
            toSelectFeel()
            toSelectBg()

            // An existing entry opens read-only; the edit choice in tosave's dialog is the only
            // thing that turns these views back on.
            et_title.isEnabled = false
            et_content.isEnabled = false
            ll_img.isEnabled = false
            ll_select_weather.isEnabled = false
            ll_select_feel.isEnabled = false

        }

        // Needs time to hold at least three elements, and it is read for both new and existing
        // entries.
        tv_date.text = "${time!![1]}月${time!![2]}日"
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarFXUtil.setPaddingSmart(this, rl_write_top)
        StatusBarFXUtil.darkMode(this, true)

        MmkvFXUtil.set("isFirst", true)
        MmkvFXUtil.set("isFirst4", true)

        tv_title.text = "日记详情页"

        iv_back.setOnClickListener {
            toDialog()
        }

        // Save taps reach tosave through RxFXUtils.doubleClick. Each picker row below stores the
        // selection and redraws its row; the rows are disabled while the entry is read-only.
        RxFXUtils.doubleClick(iv_save, object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                tosave()
            }
        })

        ll_img.setOnClickListener {
            val dialog = SelectBGDialogFX(this@WriteDiaryActivityFX)
            dialog.setOnSelectClickListence(object : SelectBGDialogFX.OnSelectClickListence {
                override fun select(bean: ImageFXBean) {
                    mImageBean = bean
                    toSelectBg()
                }
            })

            dialog.show()
        }

        ll_select_weather.setOnClickListener {
            val dialog = AddWeatherDialogFX(this@WriteDiaryActivityFX)
            dialog.setOnSelectClickListence(object : AddWeatherDialogFX.OnSelectClickListence {
                override fun select(bean: WeatherFXBean) {
                    mWeatherBean = bean
                    toSelectWeather()
                }
            })

            dialog.show()
        }

        ll_select_feel.setOnClickListener {
            val dialog = AddFeelDialogFX(this@WriteDiaryActivityFX)
            dialog.setOnSelectClickListence(object : AddFeelDialogFX.OnSelectClickListence {
                override fun select(bean: FeelFXBean) {
                    mFeelBean = bean
                    toSelectFeel()
                }
            })

            dialog.show()
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The hardware back key runs the same check as the top back icon. Returning true keeps the
        // system from closing the activity by itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toDialog()

            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The caller's callback, and so its owner, is not kept once this screen is gone.
        editDiaryInterface = null
    }

    companion object {

        /**
         * These fields carry the entry and callback across startActivity, since no Intent extras
         * are used. They outlive the activity, each actionStart replaces them, and toAddDiary
         * writes straight into the caller's entry object.
         */
        private var diaryBean: WriteRecordFXBean? = null
        private var editDiaryInterface: EditDiaryInterface? = null

        /**
         * Opening this screen by Intent alone would leave diaryBean as whatever an earlier call
         * set, or null.
         */
        fun actionStart(activity: Activity, diaryBean: WriteRecordFXBean, editDiaryInterface: EditDiaryInterface? = null) {

            Companion.diaryBean = diaryBean
            Companion.editDiaryInterface = editDiaryInterface

            activity.startActivity(Intent(activity, WriteDiaryActivityFX::class.java))
        }
    }
}
