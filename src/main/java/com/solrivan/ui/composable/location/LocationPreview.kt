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
 * and Curbside services, sits at coordinates 0,0, and is flagged as the closest store.
 */
fun previewStoreLocation(): StoreLocation {
    // Arguments are the Location, today's hours (OPEN, canPlaceOrder false, minutesToClose 0),
    // then seven daily entries from Sunday to Saturday, each 7:00 AM to 9:00 PM. Exactly one
    // entry, Thursday, has isToday true. Location.storeHours is an empty list, so the weekly hours
    // exist only in dailyHours.
    return StoreLocation(
        Location(
            registrationTimestampEpochMS = 3.14,
            documentKey = "x",
            status = true,
            latitude = 0.0f,
            longitude = 0.0f,
            detail = LocationDetail(
                id = "1234",
                storeId = "1234",
                name = "1234",
                title = "Sample Kitchen",
                subTitle = "Springfield (Riverside)",
                description = "blah",
                moniker = null
            ),
            contact = LocationContact(
                addr1 = "100 Example Rd.",
                addr2 = null,
                city = "Springfield",
                state = "TN",
                postalCode = "00000",
                country = "US",
                phone = "555-555-5555"
            ),
            amenities = emptySet(),
            services = setOf(StoreService.Delivery, StoreService.Curbside),
            storeHours = StoreHours(
                storeHours = emptyList(),
                tz = "America/Chicago",
                isTwentyFourHourOperation = false,
                yextTagOperationList = null
            ),
            storeType = StoreType.Regular,
            catering = Catering(
                establishmentSupport = true,
                willDeliver = true,
                catering = "",
                onlinePayments = true
            ),
            storeNumber = "1",
            distanceUnits = "1",
            closestStore = true
        ),
        TodaysHours(
            displayText = "7:00 AM",
            status = StoreOpenStatus.OPEN,
            openDateTime = 0L,
            canPlaceOrder = false,
            minutesToClose = 0,
            nextOpenDateTime = null,
        ),
        dailyHours = listOf(
            StoreDailyDisplayHours(
                dayOfWeek = "Sunday",
                open = "7:00 AM",
                close = "9:00 PM",
                isToday = false,
            ),
            StoreDailyDisplayHours(
                dayOfWeek = "Monday",
                open = "7:00 AM",
                close = "9:00 PM",
                isToday = false,
            ),
            StoreDailyDisplayHours(
                dayOfWeek = "Tuesday",
                open = "7:00 AM",
                close = "9:00 PM",
                isToday = false,
            ),
            StoreDailyDisplayHours(
                dayOfWeek = "Wednesday",
                open = "7:00 AM",
                close = "9:00 PM",
                isToday = false,
            ),
            StoreDailyDisplayHours(
                dayOfWeek = "Thursday",
                open = "7:00 AM",
                close = "9:00 PM",
                isToday = true,
            ),
            StoreDailyDisplayHours(
                dayOfWeek = "Friday",
                open = "7:00 AM",
                close = "9:00 PM",
                isToday = false,
            ),
            StoreDailyDisplayHours(
                dayOfWeek = "Saturday",
                open = "7:00 AM",
                close = "9:00 PM",
                isToday = false,
            ),
        )
    )
}
