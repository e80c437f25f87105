/*
 * One diary record: id, time, title, content, and optional weather, feel and image choices.
 */
package com.gm.clear.ease.ui.diary

class WriteRecordFXBean (
    var id: Int = 0,
    var time: IntArray? = null,
    var title: String? = "",
    var content: String? = "",
    var weatherBean: WeatherFXBean? = null,
    var feelBean: FeelFXBean? = null,
    var imageBean: ImageFXBean? = null
)
