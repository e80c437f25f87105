package com.gm.clear.ease.ui.diary.calcore.bean

/**
 * A calendar day; solar holds year, month (1-12) and day.
 */
class DateSTBean(var solar: IntArray)
