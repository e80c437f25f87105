/*
 * Binds each History to a row and writes check-box taps straight into that entry's isSelected
 * before reporting the row's position. canEdit is read at bind time for all rows.
 */
package com.gm.clear.ease.ui.calculator

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gm.clear.ease.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Rows of the history pop-up: formula, result and time, with a check box while editing. */
class QMHistoryAdapter(private val activity: Activity, private val list: List<History>) :
    RecyclerView.Adapter<QMHistoryAdapter.Holder>() {

    interface OnCheckBoxClickListener {
        fun onItemClick(position: Int, cb: CheckBox?)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val cb: CheckBox = view.findViewById(R.id.cb_history)
        val formula: TextView = view.findViewById(R.id.tv_history_formula)
        val result: TextView = view.findViewById(R.id.tv_history_result)
        val time: TextView = view.findViewById(R.id.tv_history_time)
    }

    // QMHistoryPopUtil passes false while the pop-up is in edit mode.
    private var canEdit = true
    private var listener: OnCheckBoxClickListener? = null

    /**
     * Rows already on screen keep their box state until they are bound again.
     */
    fun setCanEdit(canEdit: Boolean) {
        this.canEdit = canEdit
    }

    fun setOnCheckBoxClickListener(listener: OnCheckBoxClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(activity).inflate(R.layout.item_calc_history, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val history = list[position]
        holder.formula.text = history.formula
        holder.result.text = history.result
        // time is in epoch milliseconds; a new formatter is built for each bound row.
        holder.time.text = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(history.time))
        // The flag works inverted: true hides the box, false shows it.
        holder.cb.visibility = if (canEdit) View.GONE else View.VISIBLE
        // A null isSelected shows as unchecked.
        holder.cb.isChecked = history.isSelected == true
        holder.cb.setOnClickListener {
            history.isSelected = holder.cb.isChecked
            // adapterPosition is read at click time, so the index stays current after rows above
            // are inserted or removed.
            listener?.onItemClick(holder.adapterPosition, holder.cb)
        }
    }
}
