/*
 * Callback through which list rows report a tap with their position and item.
 */
package it.ixnenex.supermeteo

interface PrefsAdapterOnClickListener {
    fun onItemSelectedClick(position: Int, item: PrefsUiItem)
}
