package com.gm.clear.ease.ui.diary

import android.text.TextUtils

import com.gm.clear.ease.util.MmkvFXUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object DiaryFXUtils {

    /**
     * Reads and parses the stored list on every call. Changes to the result persist only through
     * setDiaryList.
     */
    @JvmStatic
    fun getDiaryList(): ArrayList<WriteRecordFXBean> {
        val json = MmkvFXUtil.getString("diary")
        // A missing or empty value means there are no diaries.
        if (TextUtils.isEmpty(json)) {
            return ArrayList()
        } else {
            val type = object : TypeToken<List<WriteRecordFXBean>>() {}.type
            return Gson().fromJson(json, type)
        }
    }

    private fun setDiaryList(list: List<WriteRecordFXBean>) {
        // An empty list is stored as an empty string, which getDiaryList reads back as an empty
        // list.
        if (list.isEmpty()) {
            MmkvFXUtil.set("diary", "")
        } else {
            val json = Gson().toJson(list)
            MmkvFXUtil.set("diary", json)
        }
    }

    fun clearDiary() {
        val uploadList = getDiaryList()
        val iterator = uploadList.iterator()
        while (iterator.hasNext()) {
            val uninstall = iterator.next()
            iterator.remove()
        }
        setDiaryList(uploadList)
    }

    fun deleteDiaryList(item: WriteRecordFXBean) {
        val uploadList = getDiaryList()
        val iterator = uploadList.iterator()
        while (iterator.hasNext()) {
            val uninstall = iterator.next()
            // Removes every entry with this id, not only the first.
            if (uninstall.id == item.id) {
                iterator.remove()
            }
        }
        setDiaryList(uploadList)
    }

    /**
     * Returns the first entry with this id, or null.
     */
    fun getDiaryWithId(id: Int): WriteRecordFXBean? {
        var bean: WriteRecordFXBean? = null
        val uploadList = getDiaryList()
        for (uninstallBean in uploadList) {
            if (uninstallBean.id == id) {
                bean = uninstallBean
                break
            }
        }
        return bean
    }

    fun insertDiary(item: WriteRecordFXBean) {
        val uploadList = getDiaryList()

        // Drops any entry with the same id first. Saving again then replaces the entry and moves
        // it to the end.
        val iterator = uploadList.iterator()
        while (iterator.hasNext()) {
            val uninstall = iterator.next()
            if (uninstall.id == item.id) {
                iterator.remove()
            }
        }

        uploadList.add(item)
        setDiaryList(uploadList)
    }

    fun updateDiary(item: WriteRecordFXBean) {
        val uploadList = getDiaryList()

        val iterator = uploadList.iterator()
        while (iterator.hasNext()) {
            val uninstall = iterator.next()
            // Only these five fields are copied, so id and time stay. With no matching id, nothing
            // is added.
            if (uninstall.id == item.id) {
                uninstall.title = item.title
                uninstall.content = item.content
                uninstall.weatherBean = item.weatherBean
                uninstall.feelBean = item.feelBean
                uninstall.imageBean = item.imageBean
            }
        }
        setDiaryList(uploadList)
    }
}
