/*
 * Holds one inflated list row and fills it from a PrefsUiItem. It sets the label text and shows
 * the check image only when the item is selected. It also attaches a click listener that forwards
 * the row's position and item to the supplied callback.
 */
package it.ixnenex.supermeteo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import it.evrovik.telderel.page.R

class PrefsHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.recyclerview_item_row, parent, false)) {

    private var mLayout: RelativeLayout = itemView.findViewById(R.id.rl_location)
    private var mLabel: TextView = itemView.findViewById(R.id.tv_label_widget_prefs)
    private var mSelected: AppCompatImageView = itemView.findViewById(R.id.iv_selected)

    fun bind(item: PrefsUiItem, position: Int, itemCallBackListener: PrefsAdapterOnClickListener) {
        mLabel.text = item.label
        item.selected.let {
            if (item.selected) {
                mSelected.visibility = View.VISIBLE
            } else {
                mSelected.visibility = View.GONE
            }
        }
        // Each bind replaces the listener, so a recycled row reports the position it was most
        // recently bound to.
        itemView.setOnClickListener { itemCallBackListener.onItemSelectedClick(position, item) }
    }
}
