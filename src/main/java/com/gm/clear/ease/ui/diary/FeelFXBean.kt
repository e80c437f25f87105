/*
 * Mood option pairing an icon resource id with a display name.
 */
package com.gm.clear.ease.ui.diary

class FeelFXBean(var iconId: Int = 0 ,var name:String?="")
