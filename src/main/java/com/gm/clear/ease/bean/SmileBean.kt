/*
 * Immutable item of content, add time and URL, compared by value.
 */
package com.gm.clear.ease.bean

data class SmileBean(val content: String,val addtime: String,val url : String)
