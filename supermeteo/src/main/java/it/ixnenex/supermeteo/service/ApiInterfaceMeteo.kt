/*
 * Suspending contract for fetching a location's day overview by id.
 */
package it.ixnenex.supermeteo.service

import unnamed.OverviewDayModel

interface ApiInterfaceMeteo {
    suspend fun locationData(idLocation: String) : OverviewDayModel
}
