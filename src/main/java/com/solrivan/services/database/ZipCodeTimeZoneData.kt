package com.solrivan.services.database

/**
 * The zip codes the app knows a time zone for, written into ZipCodeTimeZoneTable when the database
 * is created. A zip code missing here gives no time zone, and StoreHours then has none.
 */
internal val zipCodeTimeZones: List<Pair<String, String>> = listOf(
  "30308" to "America/New_York",
  "30303" to "America/New_York",
  "32801" to "America/New_York",
  "37087" to "America/Chicago",
  "37209" to "America/Chicago",
  "37203" to "America/Chicago",
  "35203" to "America/Chicago",
  "75201" to "America/Chicago",
  "78701" to "America/Chicago",
  "80202" to "America/Denver",
  "85004" to "America/Phoenix",
  "90012" to "America/Los_Angeles",
)
