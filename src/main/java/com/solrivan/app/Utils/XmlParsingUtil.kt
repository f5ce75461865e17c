/*
 * Turns an XML string into a Gson JsonObject by converting it with XmlToJson and reparsing that
 * text; a null conversion or a JSONException leaves an empty object.
 */
package com.solrivan.app.Utils

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import fr.arnaudguyon.xmltojsonlib.XmlToJson
import org.json.JSONException

object XmlParsingUtil {

    fun xmlToJson(xml: String): JsonObject{
        var jsonObject : JsonObject = JsonObject()
        val jsonParser = JsonParser()

        try {
            val jsonResponse = XmlToJson.Builder(xml).build().toJson()
            if (jsonResponse != null) {
                jsonObject = jsonParser.parse(jsonResponse.toString()) as JsonObject
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return jsonObject
    }
}
