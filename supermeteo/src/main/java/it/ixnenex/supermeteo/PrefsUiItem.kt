/*
 * Mutable row model for the preferences list; the no-argument constructor yields an empty,
 * unselected, non-geolocated item.
 */
package it.ixnenex.supermeteo

open class PrefsUiItem(
    var label: String,
    isGeolocated: Boolean,
    isSelected: Boolean,
    var id: String
) {
    var isGeolocation: Boolean = isGeolocated
    var selected: Boolean = isSelected

    constructor() : this("", false, false,"")
}
