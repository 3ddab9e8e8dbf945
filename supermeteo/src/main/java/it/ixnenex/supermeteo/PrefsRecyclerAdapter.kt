/*
 * Feeds a RecyclerView from a mutable list of PrefsUiItem. It creates a PrefsHolder for each row
 * and binds each one with the shared click callback.
 */
package it.ixnenex.supermeteo

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class PrefsRecyclerAdapter(
    private val prefsUiItem: ArrayList<PrefsUiItem>,
    private val itemCallBackListener: PrefsAdapterOnClickListener
) :
    RecyclerView.Adapter<PrefsHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrefsHolder {
        val inflater = LayoutInflater.from(parent.context)
        return PrefsHolder(inflater, parent)
    }

    override fun getItemCount(): Int {
        return prefsUiItem.size
    }

    fun addPrefsLocation(items: List<PrefsUiItem>) {
        // Only the incoming batch is sorted, case-insensitively by label, and then appended. For
        // example, existing [b] plus [C, a] gives [b, a, C]. No change notification is sent here.
        prefsUiItem.addAll(items.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.label }))
    }

    override fun onBindViewHolder(holder: PrefsHolder, position: Int) {
        val item: PrefsUiItem = prefsUiItem[position]
        holder.bind(item, position, itemCallBackListener)
    }
}
