/*
 * Keeps the basic calculator's history as one Gson JSON array of History objects under a single
 * MmkvFXUtil key. Each operation reads the whole list through getHistoryList, changes it in memory
 * and writes it back through setHistoryList. A missing or empty stored string stands for an empty
 * list.
 */
package com.gm.clear.ease.ui.calculator.qm_calculator

import android.text.TextUtils
import com.gm.clear.ease.ui.calculator.History
import com.gm.clear.ease.util.MmkvFXUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object BasicHistoryUtils {

    fun clearHistory() {
        // An empty string, not an empty JSON array, makes getHistoryList return a fresh empty
        // list.
        MmkvFXUtil.set("basic_history_manager", "")
    }

    /**
     * Removes at most one entry, the last whose id matches, and returns false only if reading,
     * parsing or writing throws.
     */
    fun deleteHistory(bean: History): Boolean {
        try {
            val historyList = getHistoryList()
            var deleteEntity: History? = null
            for (item in historyList) {
                if (item.id == bean.id) {
                    deleteEntity = item
                }
            }
            if (deleteEntity != null) {
                historyList.remove(deleteEntity)
            }
            // setHistoryList skips empty lists, so removing the final entry must clear the key
            // directly or it would stay stored.
            if (historyList.size > 0) {
                setHistoryList(historyList)
            } else {
                MmkvFXUtil.set("basic_history_manager", "")

            }
            return true
        } catch (e: Exception) {
            return false
        }
    }

    fun findHistoryById(id: String): History? {
        val historyList = getHistoryList()
        var history: History? = null
        if (historyList.size > 0) {
            for (item in historyList) {
                // Compares the id's string form, so an id of 5 matches "5"; the last match wins.
                if (TextUtils.equals(id, item.id.toString())) {
                    history = item
                }
            }
        }
        return history
    }

    fun getHistoryList(): MutableList<History> {
        val history = MmkvFXUtil.getString("basic_history_manager")

        if (TextUtils.isEmpty(history)) {
            return mutableListOf()
        }
        // TypeToken keeps the element type at runtime so Gson builds History objects.
        val type = object : TypeToken<List<History>>() {}.type
        return Gson().fromJson<MutableList<History>>(history, type)
    }

    fun insertHistory(historyEntity: History) {
        val historyList = getHistoryList()

        // Dropping entries with the same id before appending keeps ids unique and moves a
        // re-inserted entry to the end.
        val iterator: MutableIterator<History> = historyList.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().id == historyEntity.id) {
                iterator.remove()  //使用迭代器的remove()方法删除元素
            }
        }

        historyList.add(historyEntity)
        setHistoryList(historyList)
    }

    fun setHistoryList(list: List<History>) {
        // Nothing is written for an empty list, so clearing goes through clearHistory.
        if (list.isEmpty()) {
            return
        }
        MmkvFXUtil.set("basic_history_manager", Gson().toJson(list))
    }
}
