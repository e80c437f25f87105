/*
 * Immutable message and status wrapped around a replaceable ResultBean of SmileBean items.
 */
package com.gm.clear.ease.bean

data class EveryDaySmileBean(val msg : String,var result : ResultBean,val status : Int)
