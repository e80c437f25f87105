package widget.widget.round.round.core.round

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import com.gm.clear.ease.R

/**
 * Rounds a view's corners by clipping it to a rounded outline. Attributes: rv_radius (corner
 * radius), rv_isCircle (radius follows half the height), rv_fixSize (measured as a square).
 */
class RoundDelegate(private val view: View, context: Context, attrs: AttributeSet?) {
    private val radius: Int
    private val circle: Boolean
    private val fixSize: Boolean
    private var cornerRadius = 0

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundDelegate)
        radius = a.getDimensionPixelSize(R.styleable.RoundDelegate_rv_radius, 0)
        circle = a.getBoolean(R.styleable.RoundDelegate_rv_isCircle, false)
        fixSize = a.getBoolean(R.styleable.RoundDelegate_rv_fixSize, false)
        a.recycle()
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, cornerRadius.toFloat())
            }
        }
        view.clipToOutline = true
        setCornerRadius(radius)
    }

    fun isCircleMode(): Boolean = circle

    fun shouldFixSize(): Boolean = fixSize

    fun setCornerRadius(radius: Int) {
        cornerRadius = radius
        view.invalidateOutline()
    }

    /** Back to the radius given in the attributes. */
    fun resetCornerRadius() = setCornerRadius(radius)
}
