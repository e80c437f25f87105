// Stand-in for Anko's TextView colour properties (org.jetbrains.anko, not served by the registries
// here): textColor sets a colour value, textColorResource a colour resource.
package org.jetbrains.anko

import android.widget.TextView
import androidx.core.content.ContextCompat

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)

var TextView.textColorResource: Int
    get() = throw UnsupportedOperationException("textColorResource can only be set")
    set(colorId) = setTextColor(ContextCompat.getColor(context, colorId))
