/*
 * Pairs a zip code with its time zone name, one table row each.
 */
package com.solrivan.services.database

data class ZipCodeTimeZoneTable(
    val zipCode: String,
    val timeZone: String
)
