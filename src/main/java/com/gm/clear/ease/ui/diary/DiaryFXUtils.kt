/*
 * Keeps all diary entries as one JSON array under the "diary" key in MmkvFXUtil, read and written
 * with Gson. Each operation loads the whole list, changes it in memory and, when writing, saves it
 * back whole, matching entries only by id.
 */
package com.gm.clear.ease.ui.diary

import android.text.TextUtils

import com.gm.clear.ease.util.MmkvFXUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object DiaryFXUtils {

    @JvmStatic
    fun getDiaryList(): ArrayList<WriteRecordFXBean> {
        val json = MmkvFXUtil.getString("diary")
        // setDiaryList writes an empty string for an empty list, so this branch reads it back as
        // no diaries.
        if (TextUtils.isEmpty(json)) {
            return ArrayList()
        } else {
            val type = object : TypeToken<List<WriteRecordFXBean>>() {}.type
            return Gson().fromJson(json, type)
        }
    }

    private fun setDiaryList(list: List<WriteRecordFXBean>) {
        if (list.isEmpty()) {
            MmkvFXUtil.set("diary", "")
        } else {
            val json = Gson().toJson(list)
            MmkvFXUtil.set("diary", json)
        }
    }

    fun clearDiary() {
        val diaryList = getDiaryList()
        val iterator = diaryList.iterator()
        while (iterator.hasNext()) {
            iterator.next()
            iterator.remove()
        }
        setDiaryList(diaryList)
    }

    fun deleteDiaryList(item: WriteRecordFXBean) {
        val diaryList = getDiaryList()
        val iterator = diaryList.iterator()
        while (iterator.hasNext()) {
            val diary = iterator.next()
            // Removes every entry with the id, not just the first.
            if (diary.id == item.id) {
                iterator.remove()
            }
        }
        setDiaryList(diaryList)
    }

    fun getDiaryWithId(id: Int): WriteRecordFXBean? {
        var bean: WriteRecordFXBean? = null
        val diaryList = getDiaryList()
        for (diary in diaryList) {
            if (diary.id == id) {
                bean = diary
                break
            }
        }
        return bean
    }

    /**
     * Works as an upsert: any entry with the same id is dropped, then the item is appended, so an
     * edited entry moves to the end.
     */
    fun insertDiary(item: WriteRecordFXBean) {
        val diaryList = getDiaryList()

        val iterator = diaryList.iterator()
        while (iterator.hasNext()) {
            val diary = iterator.next()
            if (diary.id == item.id) {
                iterator.remove()
            }
        }

        diaryList.add(item)
        setDiaryList(diaryList)
    }

    /**
     * Copies only title, content and the weather, feel and image beans; id and time stay as
     * stored, and an unmatched id changes nothing.
     */
    fun updateDiary(item: WriteRecordFXBean) {
        val diaryList = getDiaryList()

        val iterator = diaryList.iterator()
        while (iterator.hasNext()) {
            val diary = iterator.next()
            if (diary.id == item.id) {
                diary.title = item.title
                diary.content = item.content
                diary.weatherBean = item.weatherBean
                diary.feelBean = item.feelBean
                diary.imageBean = item.imageBean
            }
        }
        setDiaryList(diaryList)
    }
}
