package com.solrivan.services.database.services

import app.cash.sqldelight.db.AfterVersion
import kotlin.comparisons.compareValues

// Orders AfterVersion callbacks by their afterVersion field
class SchemaComparator : Comparator<AfterVersion> {
    override fun compare(o1: AfterVersion, o2: AfterVersion): Int {
        // Ascending order, so a callback after version 2 sorts before one after version 5.
        return compareValues(o1.afterVersion, o2.afterVersion)
    }
}
