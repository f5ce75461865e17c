package com.solrivan.services.database

class ZipCodeTimeZoneDbImpl(database: CbDatabase) : ZipCodeTimeZoneDb {
    private val query = database.zipCodeTimeZoneTableQueries
    /**
     * Returns null when no row matches; input shorter than five characters is queried unchanged.
     */
    override fun getTimeZone(zipCode: String): String? {
        //Always get the first 5 digits without the ZIP+4 if there is one
        return query.getTimeZone(zipCode.take(5)).executeAsOneOrNull()
    }
}
