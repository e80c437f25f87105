package com.gm.clear.ease.ui.calculator

/** One calculation in a calculator's history; isSelected marks it in the history pop-up's edit mode. */
data class History(
    var id: Int,
    var formula: String?,
    var result: String?,
    var time: Long,
    var isSelected: Boolean?
)
