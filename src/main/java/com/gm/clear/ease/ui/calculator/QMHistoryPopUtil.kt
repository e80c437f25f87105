/*
 * Builds and keeps one calculator history popup that lists either basic history (type 0) or
 * science history, with an edit mode for selecting and deleting entries. initHistoryPopuWindow
 * creates a CommonPoPWindow with a callback object. When the callback receives the popup's view,
 * it looks up the child views, wires the edit, back/delete and select-all clicks, and loads the
 * list through init and dealData. The local variables captured by the lambdas (isAllSelected,
 * canEdit and the view references) are the shared state of one popup, while mHistoryList and the
 * adapter live on the callback. Deletions go to BasicHistoryUtils or ScienceHistoryUtils and are
 * followed by a reload from the same store.
 */
package com.gm.clear.ease.ui.calculator

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gm.clear.ease.R
import com.gm.clear.ease.ui.calculator.qm_calculator.BasicHistoryUtils
import com.gm.clear.ease.ui.calculator.qm_calculator.ScienceHistoryUtils

object QMHistoryPopUtil {

    /**
     * Only one popup is referenced at a time: each call to initHistoryPopuWindow replaces it, and
     * the back button dismisses whatever this field currently holds.
     */
    @SuppressLint("StaticFieldLeak")
    private var mHistoryPopupWindow: CommonPoPWindow? = null

    /**
     * When loading the list, any type other than 0 reads science history, but deletion acts only
     * for type 0 or 1; height is passed straight to CommonPoPWindow.
     */
    fun initHistoryPopuWindow(
        activity: Activity,
        height: Int,
        type: Int
    ): CommonPoPWindow? {
        // Toggled by the select-all box and recomputed on every item checkbox click; it decides
        // whether confirming deletion clears the whole store or removes only the flagged entries.
        var isAllSelected = false
        var rlSelectAll: RelativeLayout? = null
        var cbAll: CheckBox? = null
        var tvSelectNum: TextView? = null
        var rcvHistory: RecyclerView? = null
        var tvEdit: TextView? = null
        var tvBack: TextView? = null
        // True means the popup is in view mode and the next edit click enters edit mode; it is
        // flipped after each edit click and then handed to the adapter.
        var canEdit = true
        val popCallback: CommonPoPWindow.PopCallback = object : CommonPoPWindow.PopCallback {
            // Newest-first copy of the stored history, cleared and refilled by dealData; the
            // adapter is built over this same list instance, so a refill shows up after
            // notifyDataSetChanged.
            var mHistoryList = ArrayList<History>()
            // All view references used by the other methods are assigned here, so the click
            // handlers and init depend on this running first.
            override fun getPopWindowChildView(view: View?) {
                rlSelectAll = view?.findViewById<RelativeLayout>(R.id.qmui_history_rl_select_all)
                cbAll = view?.findViewById<CheckBox>(R.id.qmui_history_cb_check_all)
                tvSelectNum = view?.findViewById<TextView>(R.id.qmui_history_tv_select_num)
                rcvHistory = view?.findViewById<RecyclerView>(R.id.qmui_history_rcv)
                tvEdit = view?.findViewById<TextView>(R.id.qmui_history_tv_edit)
                tvBack = view?.findViewById<TextView>(R.id.qmui_history_tv_back)
                rcvHistory?.layoutManager =
                    LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                tvBack?.setOnClickListener { v: View? ->
                    val backStr = tvBack?.text.toString()
                    // The back label reads "删除" only while edit mode is on, so the same button
                    // confirms deletion in edit mode and closes the popup otherwise.
                    if (backStr == "删除") {
                        val deleteDialog =
                            DeleteHistoryDialog(activity)
                        deleteDialog.setSureListener(object : DeleteHistoryDialog.Linstener {
                            override fun onClick() {
                                var ids = ""
                                if (isAllSelected) {
                                    //删除所有
                                    if (mHistoryList.size > 0) {
                                        for (history in mHistoryList) {
                                            ids += history.id.toString() + ","
                                        }
                                        cbAll?.isChecked = false
                                        tvSelectNum?.text = "已选择0项"
                                        tvBack?.isEnabled = false
                                        // With everything selected, the type's whole store is
                                        // cleared in one call instead of deleting the entries one
                                        // by one.
                                        if (type == 0) {
                                            BasicHistoryUtils.clearHistory()
                                        } else if (type == 1) {
                                            ScienceHistoryUtils.clearHistory()
                                        }
                                        init()
                                    }
                                } else {
                                    //删除选中的
                                    if (mHistoryList.size > 0) {
                                        for (history in mHistoryList) {
                                            // isSelected is nullable, so every entry must carry a
                                            // value here or the force-unwrap throws.
                                            if (history.isSelected!!) {
                                                ids += history.id.toString() + ","
                                            }
                                        }
                                        cbAll?.isChecked = false
                                        tvSelectNum?.text = "已选择0项"
                                        tvBack?.isEnabled = false
                                        if (!TextUtils.isEmpty(ids)) {
                                            // Example: selected ids 3 and 7 give "3,7,", which
                                            // splits into "3", "7" and a trailing empty piece that
                                            // the isEmpty check skips; each id must be found by
                                            // findHistoryById, because its result is
                                            // force-unwrapped.
                                            for (s in ids.split(",")) {
                                                if (!TextUtils.isEmpty(s)) {
                                                    if (type == 0) {
                                                        BasicHistoryUtils.deleteHistory(
                                                            BasicHistoryUtils.findHistoryById(s)!!
                                                        )
                                                    } else if (type == 1) {
                                                        ScienceHistoryUtils.deleteHistory(
                                                            ScienceHistoryUtils.findHistoryById(s)!!
                                                        )
                                                    }
                                                    // Reloads after each single deletion, so the list
                                                    // and the edit button state follow the store.
                                                    init()
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        })
                        deleteDialog.show()
                    } else {
                        mHistoryPopupWindow?.dismiss()
                    }
                }
                // Entering edit mode swaps the labels and shows the select-all row; leaving it
                // restores the labels and re-enables back so it can close the popup even with
                // nothing selected.
                tvEdit?.setOnClickListener { v: View? ->
                    if (canEdit) {
                        tvEdit?.text = "取消"
                        tvBack?.text = "删除"
                        rlSelectAll?.visibility = View.VISIBLE
                    } else {
                        tvEdit?.text = "编辑"
                        tvBack?.text = "返回"
                        tvBack?.isEnabled = true
                        rlSelectAll?.visibility = View.GONE
                    }
                    canEdit = !canEdit
                    adapter?.setCanEdit(canEdit)
                    adapter?.notifyDataSetChanged()
                }
                // The flag is toggled from its own value, written back to the box and copied onto
                // every entry; for example, with 5 entries, selecting all shows "已选择5项" and
                // enables delete.
                cbAll?.setOnClickListener { v: View? ->
                    isAllSelected = !isAllSelected
                    Log.e("全选", isAllSelected.toString())
                    cbAll?.isChecked = isAllSelected
                    if (isAllSelected) {
                        if (!mHistoryList.isEmpty()) {
                            tvSelectNum?.text = "已选择" + mHistoryList.size + "项"
                        } else {
                            tvSelectNum?.text = "已选择0项"
                        }
                        tvBack?.isEnabled = true
                    } else {
                        tvSelectNum?.text = "已选择0项"
                        tvBack?.isEnabled = false
                    }
                    for (history in mHistoryList) {
                        history.isSelected = isAllSelected
                    }
                    adapter?.notifyDataSetChanged()
                }
                init()
            }

            // Reads the store only to set the button state: an empty history disables edit and
            // puts the labels back to view mode with select-all hidden, and dealData then refills
            // the list.
            fun init() {
                val list = if (type == 0) {
                    BasicHistoryUtils.getHistoryList()
                } else {
                    ScienceHistoryUtils.getHistoryList()
                }
                Log.e("historyList ", list.toString())
                if (list.size <= 0) {
                    tvEdit?.isEnabled = false
                    tvBack?.isEnabled = true
                    tvEdit?.text = "编辑"
                    tvBack?.text = "返回"
                    rlSelectAll?.visibility = View.GONE
                } else {
                    tvEdit?.isEnabled = true
                }
                dealData()
            }

            private var adapter: QMHistoryAdapter? = null
            // Reads the store again, reverses the returned list and copies it into mHistoryList,
            // so the last stored entry is shown first.
            private fun dealData() {
                mHistoryList.clear()
                val historyList = if (type == 0) {
                    BasicHistoryUtils.getHistoryList()
                } else {
                    ScienceHistoryUtils.getHistoryList()
                }
                historyList.reverse()
                mHistoryList.addAll(historyList)
                // The adapter is created and attached once; later reloads only notify it, while
                // the checkbox listener is set again on every call.
                if (adapter == null) {
                    adapter = QMHistoryAdapter(activity, mHistoryList)
                    rcvHistory?.adapter = adapter
                } else {
                    adapter?.notifyDataSetChanged()
                }
                adapter?.setOnCheckBoxClickListener(object :
                    QMHistoryAdapter.OnCheckBoxClickListener {
                    // Scans every entry: any unselected entry clears isAllSelected and any
                    // selected one sets hasSelected. ids gets the clicked position appended once
                    // per selected entry, so its piece count equals the number selected; for
                    // example, three selected entries after clicking position 2 give "2,2,2" and
                    // "已选择3项".
                    override fun onItemClick(position: Int, cb: CheckBox?) {
                        Log.e("historyIds", "" + position)
                        isAllSelected = true
                        var ids = ""
                        var hasSelected = false
                        for (history in mHistoryList) {
                            if (history.isSelected!!) {
                                if (TextUtils.isEmpty(ids)) {
                                    ids += position
                                    Log.e("historyIds111", ids)
                                } else {
                                    ids += "," + position
                                    Log.e("historyIds222", ids)
                                }
                                hasSelected = true
                            } else {
                                isAllSelected = false
                            }
                        }
                        cbAll?.isChecked = isAllSelected
                        tvBack?.isEnabled = hasSelected
                        if (!TextUtils.isEmpty(ids)) {
                            tvSelectNum?.text =
                                "已选择" + ids.split(",").size + "项"
                        } else {
                            tvSelectNum?.text = "已选择0项"
                        }
                    }

                })
            }
        }
        // The layout passed here must contain the qmui_history views that getPopWindowChildView
        // looks up, because a missing view leaves its reference null and its handler unwired.
        mHistoryPopupWindow = CommonPoPWindow(
            activity,
            popCallback,
            R.layout.window_history,
            height
        )
        // Once closed, the window and its activity are no longer held here.
        mHistoryPopupWindow?.setOnDismissListener { mHistoryPopupWindow = null }
        return mHistoryPopupWindow
    }
}
