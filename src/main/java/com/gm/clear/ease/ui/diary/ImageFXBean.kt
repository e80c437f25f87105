/*
 * Holds only a picture resource id, which defaults to zero.
 */
package com.gm.clear.ease.ui.diary

class ImageFXBean(var iconId: Int = 0)
