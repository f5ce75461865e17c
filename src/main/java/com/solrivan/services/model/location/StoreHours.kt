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

        /**
         * Copies open and close times, closure flag and special hours straight from the location.
         */
        internal fun from(location: Location, zoneDb: ZipCodeTimeZoneDb): StoreHours {
            // Only the first five characters are looked up, so a ZIP+4 value like "37087-1234"
            // resolves by "37087".
            val tz = zoneDb.getTimeZone(location.zip.take(5))

            logger.debug { "Timezone for ${location.zip} is $tz" }

            // The daily list is always seven entries, Monday first at index 0 through Sunday at
            // index 6.
            return StoreHours(
                daily = listOf(
                    DailyHours(location.mondayOpen, location.mondayClose),
                    DailyHours(location.tuesdayOpen, location.tuesdayClose),
                    DailyHours(location.wednesdayOpen, location.wednesdayClose),
                    DailyHours(location.thursdayOpen, location.thursdayClose),
                    DailyHours(location.fridayOpen, location.fridayClose),
                    DailyHours(location.saturdayOpen, location.saturdayClose),
                    DailyHours(location.sundayOpen, location.sundayClose),
                ),
                // Falls back to Central time when the zip code has no known zone
                timeZoneName = tz ?: "America/Chicago",
                temporarilyClosed = location.temporarilyClosed,
                specialHours = location.specialHours,
            )
        }
    }
}
