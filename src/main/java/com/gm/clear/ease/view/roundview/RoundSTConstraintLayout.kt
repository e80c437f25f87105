/*
 * A ConstraintLayout that hands its rounding to a RoundDelegate: after each layout it sets the
 * radius to half the height in circle mode or resets it, and measuring may force a square.
 */
package com.gm.clear.ease.view.roundview

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import kotlin.math.max
import widget.widget.round.round.core.round.RoundDelegate

class RoundSTConstraintLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attributeSet, defStyleAttr) {
    val delegate: RoundDelegate = RoundDelegate(this, context, attributeSet)
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (delegate.isCircleMode()) {
            // Uses this pass's height, since super.onLayout has already run; a height of 120 gives
            // a radius of 60.
            delegate.setCornerRadius(height / 2)
        } else {
            delegate.resetCornerRadius()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Uses the size from the last layout, so the first measure, with both sides 0, takes the
        // normal path; a view later laid out at 200 by 80 is measured at 200 by 200.
        if (delegate.shouldFixSize() && width > 0 && height > 0) {
            // measure both sides with one exact size derived from the current width and height
            val mSize: Int = max(width, height)
            val spec = MeasureSpec.makeMeasureSpec(mSize, MeasureSpec.EXACTLY)
            super.onMeasure(spec, spec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
