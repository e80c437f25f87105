package fx.app.common.base.ext

import android.view.View

/** Sets block as the view's click listener. */
fun View.click(block: (View) -> Unit) = setOnClickListener(block)
