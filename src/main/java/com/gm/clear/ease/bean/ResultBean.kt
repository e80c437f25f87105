/*
 * Holds paged SmileBean results; the counts are strings and the list may be null.
 */
package com.gm.clear.ease.bean

data class ResultBean(
    val total : String,
    val pagenum : String,

    val pagesize : String,
    var list : MutableList<SmileBean>? = null
)
