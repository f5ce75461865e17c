/*
 * Turns a Location entity into a serializable StoreHours value. It builds seven DailyHours entries
 * from the entity's paired open and close fields, takes a zone name from the zip-code lookup, and
 * copies the closure flag and special-hours text unchanged.
 */
package com.solrivan.services.model.location

import com.solrivan.services.database.ZipCodeTimeZoneDb
import com.solrivan.services.entities.Location
import com.diamondedge.logging.logging
import kotlinx.serialization.Serializable

@Serializable
data class StoreHours(
    val daily: List<DailyHours>,
    val timeZoneName: String,
    val temporarilyClosed: Boolean,
    val specialHours: String?,
) {
    companion object {
        private val logger = logging()

        internal fun from(location: Location, zoneDb: ZipCodeTimeZoneDb): StoreHours {
            // take(5) turns a ZIP+4 value such as 60601-1234 into 60601 before the lookup, and a
            // zip shorter than five characters is passed whole; a null result is handled below.
            val tz = zoneDb.getTimeZone(location.Zip.take(5))

            logger.debug { "Timezone for ${location.Zip} is $tz" }

            return StoreHours(
                daily = listOf(
                    DailyHours(location.MondayOpen, location.MondayClose),
                    DailyHours(location.TuesdayOpen, location.TuesdayClose),
                    DailyHours(location.WednesdayOpen, location.WednesdayClose),
                    DailyHours(location.ThursdayOpen, location.ThursdayClose),
                    DailyHours(location.FridayOpen, location.FridayClose),
                    DailyHours(location.SaturdayOpen, location.SaturdayClose),
                    DailyHours(location.SundayOpen, location.SundayClose),
                ),
                // Falls back to Central time when the zip code has no known zone
                timeZoneName = tz ?: "America/Chicago",
                temporarilyClosed = location.TemporarilyClosed,
                specialHours = location.SpecialHours,
            )
        }
    }
}
