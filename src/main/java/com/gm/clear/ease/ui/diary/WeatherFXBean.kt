/*
 * Holds a weather option's icon id and name, both with empty defaults.
 */
package com.gm.clear.ease.ui.diary

class WeatherFXBean(
    var iconId: Int = 0,
    var name: String? = ""
) {
}
