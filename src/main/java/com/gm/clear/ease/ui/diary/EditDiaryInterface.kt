/*
 * Callback contract for a single edit action, carrying a status string.
 */
package com.gm.clear.ease.ui.diary

interface EditDiaryInterface {
    fun edit(status: String)
}
