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
            value2 = o2?.get("distance") as String
        } catch (e: JSONException) {
        }
        // Strings are compared as text and negated, giving descending text order. E.g. "9.5" comes
        // before "10.2".
        return -value1.compareTo(value2)
    }
}
