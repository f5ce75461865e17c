package com.solrivan.ui.composable.location

import com.solrivan.domain.entities.datetime.StoreOpenStatus
import com.solrivan.domain.entities.datetime.TodaysHours
import com.solrivan.domain.entities.store.StoreDailyDisplayHours
import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.services.model.location.Catering
import com.solrivan.services.model.location.Location
import com.solrivan.services.model.location.LocationContact
import com.solrivan.services.model.location.LocationDetail
import com.solrivan.services.model.location.StoreHours
import com.solrivan.services.model.location.StoreService
import com.solrivan.services.model.location.StoreType

/**
 * Builds a fixed StoreLocation from literal values only, with no device, network or clock input.
 * Repeated calls give equal data, so previews render the same every time. It offers both Delivery
 * and Curbside services and sits at coordinates 0,0.
 */
fun previewStoreLocation(): StoreLocation {
    // Arguments are the Location, today's hours (OPEN), then seven daily entries from Sunday to
    // Saturday, each 7:00 AM to 9:00 PM. Exactly one entry, Thursday, is current.
    // Location.storeHours has no daily hours, so the weekly hours exist only in
    // displayDailyHours.
    return StoreLocation(
        Location(
            milesFromSource = null,
            averageWaitTime = "",
            hasWaitList = false,
            latitude = 0.0f,
            longitude = 0.0f,
            detail = LocationDetail(
                storeId = "1234",
                vendorId = "1234",
                storeNumber = "1",
                name = "Sample Kitchen",
                alternateName = "Springfield (Riverside)",
                about = "blah",
                specialNotes = null
            ),
            contact = LocationContact(
                address1 = "100 Example Rd.",
                address2 = null,
                city = "Springfield",
                state = "TN",
                zip = "00000",
                country = "US",
                phone = "555-555-5555"
            ),
            amenities = emptySet(),
            storeServices = setOf(StoreService.Delivery, StoreService.Curbside),
            storeHours = StoreHours(
                daily = emptyList(),
                timeZoneName = "America/Chicago",
                temporarilyClosed = false,
                specialHours = null
            ),
            storeType = StoreType.Regular,
            catering = Catering(
                delivery = true,
                deliveryAvailable = true,
                deliveryLaunchDate = "",
                menu = true
            ),
            menuId = "1",
            cateringMenuId = "1",
            onlineOrdering = true
        ),
        TodaysHours(
            opensAt = "7:00 AM",
            openStatus = StoreOpenStatus.OPEN,
            nextChangeMillis = 0L,
            opensTomorrow = false,
            dayIndexFromMonday = 3,
        ),
        displayDailyHours = listOf(
            StoreDailyDisplayHours(
                day = "Sunday",
                opensAt = "7:00 AM",
                closesAt = "9:00 PM",
                isCurrent = false,
            ),
            StoreDailyDisplayHours(
                day = "Monday",
                opensAt = "7:00 AM",
                closesAt = "9:00 PM",
                isCurrent = false,
            ),
            StoreDailyDisplayHours(
                day = "Tuesday",
                opensAt = "7:00 AM",
                closesAt = "9:00 PM",
                isCurrent = false,
            ),
            StoreDailyDisplayHours(
                day = "Wednesday",
                opensAt = "7:00 AM",
                closesAt = "9:00 PM",
                isCurrent = false,
            ),
            StoreDailyDisplayHours(
                day = "Thursday",
                opensAt = "7:00 AM",
                closesAt = "9:00 PM",
                isCurrent = true,
            ),
            StoreDailyDisplayHours(
                day = "Friday",
                opensAt = "7:00 AM",
                closesAt = "9:00 PM",
                isCurrent = false,
            ),
            StoreDailyDisplayHours(
                day = "Saturday",
                opensAt = "7:00 AM",
                closesAt = "9:00 PM",
                isCurrent = false,
            ),
        )
    )
}
