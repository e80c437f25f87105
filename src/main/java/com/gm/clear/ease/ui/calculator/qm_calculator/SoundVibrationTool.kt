/*
 * Preloads calculator feedback sounds into one shared SoundPool, keyed by digit strings, Chinese
 * numeral characters, button view ids and three integer constants, then plays them on demand with
 * an optional short vibration. init must run before playSound, because playSound dereferences the
 * map and the pool with !!. Only one sound plays at a time, since each play first stops the stream
 * recorded in mSoundStreamId. destory releases the pool and nulls the shared state, so init has to
 * run again before the next sound.
 */
package com.gm.clear.ease.ui.calculator.qm_calculator

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Vibrator
import com.gm.clear.ease.R
import com.gm.clear.ease.app.MyFXApplication
import com.gm.clear.ease.config.ACFX

object SoundVibrationTool {

    /**
     * Integer keys for sounds that have no button id or character of their own. They share the
     * Any-keyed map with view ids, so each must differ from every R.id used as a key.
     */
    const val tapSoundPool = 100000
    const val centSoundPool = 200000
    const val bracketSoundPool = 300000

    @JvmField
    var mAudioManager: AudioManager? = null
    @JvmField
    var mSoundPool: SoundPool? = null
    @JvmField
    var mSoundResource: MutableMap<Any, Int>? = null
    @JvmField
    var mVibrator: Vibrator? = null
    @JvmField
    var mSoundStreamId = 0


    /**
     * Builds a fresh map on every call but keeps an existing pool, so a second call loads every
     * sample again into the same pool. Loading is asynchronous, so a play before a sample has
     * finished loading may be silent.
     */
    fun init(context: Context) {
        mSoundResource = HashMap()
        if (mSoundPool == null) {
            val attributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
            mSoundPool = SoundPool.Builder()
                .setMaxStreams(16)
                .setAudioAttributes(attributes)
                .build()
        }
        mSoundResource!!["0"] = mSoundPool!!.load(context, R.raw.num_0, 1)
        mSoundResource!!["1"] = mSoundPool!!.load(context, R.raw.num_1, 1)
        mSoundResource!!["2"] = mSoundPool!!.load(context, R.raw.num_2, 1)
        mSoundResource!!["3"] = mSoundPool!!.load(context, R.raw.num_3, 1)
        mSoundResource!!["4"] = mSoundPool!!.load(context, R.raw.num_4, 1)
        mSoundResource!!["5"] = mSoundPool!!.load(context, R.raw.num_5, 1)
        mSoundResource!!["6"] = mSoundPool!!.load(context, R.raw.num_6, 1)
        mSoundResource!!["7"] = mSoundPool!!.load(context, R.raw.num_7, 1)
        mSoundResource!!["8"] = mSoundPool!!.load(context, R.raw.num_8, 1)
        mSoundResource!!["9"] = mSoundPool!!.load(context, R.raw.num_9, 1)
        // The financial numerals reuse the digit raw files, so "壹" and "1" sound the same but hold
        // separate sample ids.
        mSoundResource!!["零"] = mSoundPool!!.load(context, R.raw.num_0, 1)
        mSoundResource!!["壹"] = mSoundPool!!.load(context, R.raw.num_1, 1)
        mSoundResource!!["贰"] = mSoundPool!!.load(context, R.raw.num_2, 1)
        mSoundResource!!["叁"] = mSoundPool!!.load(context, R.raw.num_3, 1)
        mSoundResource!!["肆"] = mSoundPool!!.load(context, R.raw.num_4, 1)
        mSoundResource!!["伍"] = mSoundPool!!.load(context, R.raw.num_5, 1)
        mSoundResource!!["陆"] = mSoundPool!!.load(context, R.raw.num_6, 1)
        mSoundResource!!["柒"] = mSoundPool!!.load(context, R.raw.num_7, 1)
        mSoundResource!!["捌"] = mSoundPool!!.load(context, R.raw.num_8, 1)
        mSoundResource!!["玖"] = mSoundPool!!.load(context, R.raw.num_9, 1)

        //---------////			Gold			////---------
        mSoundResource!!["拾"] = mSoundPool!!.load(MyFXApplication.CONTEXT, R.raw.gold_ten, 1)
        // The group from "拾" to "." loads through MyFXApplication.CONTEXT instead of the context
        // argument.
        mSoundResource!!["佰"] = mSoundPool!!.load(MyFXApplication.CONTEXT, R.raw.gold_hundred, 1)
        mSoundResource!!["仟"] = mSoundPool!!.load(MyFXApplication.CONTEXT, R.raw.gold_thousand, 1)
        mSoundResource!!["万"] = mSoundPool!!.load(MyFXApplication.CONTEXT, R.raw.gold_tenthousand, 1)
        mSoundResource!!["亿"] = mSoundPool!!.load(MyFXApplication.CONTEXT, R.raw.gold_hundredmillion, 1)
        mSoundResource!!["-"] = mSoundPool!!.load(MyFXApplication.CONTEXT, R.raw.gold_negative, 1)
        mSoundResource!!["."] = mSoundPool!!.load(MyFXApplication.CONTEXT, R.raw.gold_point, 1)

        //---------////			Cal			////---------
        mSoundResource!![R.id.main_btn_percent] = mSoundPool!!.load(context, R.raw.cal_percentpoint, 1)
        // These entries are keyed by view ids, so a caller can pass a button's id directly as the
        // key.
        mSoundResource!![R.id.main_btn_plus] = mSoundPool!!.load(context, R.raw.cal_add, 1)
        mSoundResource!![R.id.main_btn_subtract] = mSoundPool!!.load(context, R.raw.cal_subtract, 1)
        mSoundResource!![R.id.main_btn_division] = mSoundPool!!.load(context, R.raw.cal_div, 1)
        mSoundResource!![R.id.main_btn_multiply] = mSoundPool!!.load(context, R.raw.cal_mult, 1)
        mSoundResource!![R.id.main_btn_clear] = mSoundPool!!.load(context, R.raw.cal_cear, 1)
        mSoundResource!![R.id.main_btn_finish] = mSoundPool!!.load(context, R.raw.cal_total, 1)
        mSoundResource!![tapSoundPool] = mSoundPool!!.load(context, R.raw.cal_single, 1)
        mSoundResource!![centSoundPool] = mSoundPool!!.load(context, R.raw.cal_cent, 1)
        mSoundResource!![bracketSoundPool] = mSoundPool!!.load(context, R.raw.cal_bracket, 1)
    }

    /**
     * Vibrates even when the key has no sound, because playVibrate does not depend on the lookup.
     */
    fun startSoundAndVibrator(key: Any) {
        playSound(key)
        playVibrate()
    }

    fun playSound(id: Any) {
        if (mAudioManager == null) {
            mAudioManager = MyFXApplication.CONTEXT.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        }
        // A key with no entry does nothing, and no stream is stopped.
        if (mSoundResource!![id] != null) {
            mSoundPool!!.stop(mSoundStreamId)
            // Arguments are full left and right volume, priority 0, loop 0 (play once) and rate 1
            // (normal speed).
            mSoundStreamId = mSoundPool!!.play(mSoundResource!![id] as Int, 1f, 1f, 0, 0, 1f)
        }
    }

    private fun playVibrate() {
        if (!ACFX.getInstance().isVibrateEnabled()) {
            return
        }
        if (mVibrator == null) {
            mVibrator = MyFXApplication.CONTEXT.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        }
        if (mVibrator!!.hasVibrator()) {
            // The pattern waits 0 ms, vibrates 0 ms, waits 0 ms and then vibrates 100 ms, which
            // gives one 100 ms buzz. A repeat index of -1 plays it only once.
            mVibrator?.vibrate(longArrayOf(0, 0, 0, 100), -1)
        }
    }

    /**
     * mSoundStreamId is left unchanged. Until init runs again, playSound fails on the nulled map.
     */
    fun destory() {
        if (mAudioManager != null) mAudioManager = null
        if (mSoundPool != null) {
            mSoundPool!!.release()
            mSoundPool = null
        }
        if (mSoundResource != null) {
            mSoundResource!!.clear()
            mSoundResource = null
        }
        if (mVibrator != null) {
            mVibrator!!.cancel()
            mVibrator = null
        }
    }
}
