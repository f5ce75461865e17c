/*
 * Declares a lookup from a zip code to a nullable time zone string.
 */
package com.solrivan.services.database

interface ZipCodeTimeZoneDb {
    fun getTimeZone(zipCode: String): String?
}
