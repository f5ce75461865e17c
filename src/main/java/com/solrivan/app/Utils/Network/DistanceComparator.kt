package com.solrivan.app.Utils.Network

import org.json.JSONException
import org.json.JSONObject

class DistanceComparator : Comparator<JSONObject> {
    override fun compare(o1: JSONObject?, o2: JSONObject?): Int {
        var value1 = ""
        var value2 = ""
        // A missing "distance" leaves that side as "", which sorts last.
        try {
            value1 = o1?.get("distance") as String
        } catch (e: JSONException) {
        }
        try {
            value2 = o2?.get("distance") as String
        } catch (e: JSONException) {
        }
        // Distances are compared as numbers, nearest first (e.g. "2.0" before "9.5" before "10.2");
        // a missing or unreadable distance sorts last.
        val distance1 = value1.toDoubleOrNull() ?: Double.MAX_VALUE
        val distance2 = value2.toDoubleOrNull() ?: Double.MAX_VALUE
        return distance1.compareTo(distance2)
    }
}
