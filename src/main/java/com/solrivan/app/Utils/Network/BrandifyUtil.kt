package com.solrivan.app.Utils.Network

import com.solrivan.app.Services.KeyCrypto
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import fr.arnaudguyon.xmltojsonlib.XmlToJson

import org.json.JSONException
import org.json.JSONObject

//MARK: Brandify Helpers

object BrandifyUtil {

    //MARK: Properties
    private var searchRadius = 250
    /**
     * Radius in miles for the limited request; searchRadius (250) is used by the unlimited one.
     */
    private var searchRadiusmile = 1

    //MARK: XML to JSON
    /**
     * CONVERT THE XML RESPONSE TO A USABLE KOTLIN JSON OBJECT
     * @param response XML TO CONVERT
     * @return JSON OBJECT REPRESENTING THE XML DATA
     */
    fun convertXMLResponseToJsonObject(response: String): JsonObject {
        val parser = JsonParser()
        try {
            // Any JSONException, including a missing "response" element, ends in an empty
            // JsonObject, so callers cannot tell a failed parse from an empty reply.
            val xmlToJson = XmlToJson.Builder(response).build()
            val json = xmlToJson.toJson()!!
            val jsonTool = json.getJSONObject("response")
            if (jsonTool != null) {
                // Round-trip through a string to move from the org.json tree to a Gson tree.
                return (parser.parse(jsonTool.toString())) as JsonObject
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return JsonObject()
    }

    //MARK: Build XML Body
    /**
     * Returns A BRANDIFY REQUEST XML TO LIMIT RESULTS FOR THE APIs
     * @param limitStore LIMIT OF STORES TO RETURN
     * @param lastLat LOCAL LATITUDE
     * @param lastLng LOCAL LONGITUDE
     * @param searchXML THE XML REQUEST STRUCTURE
     * @param type SEARCH TYPE, E.G. "locatorsearch"
     * @return A BRANDIFY REQUEST XML FOR LIMIT
     */
    private fun getLocatorRequestStringByLimit(limitStore: Int, lastLat: Double, lastLng: Double, searchXML: String, type: String): String {
        var locationXML = ""
        var myLocationLongitude = lastLng
        var myLocationLatitude = lastLat
        // A coordinate of exactly 0.0 drops the mylocation block, so the request is sent without a
        // local position.
        if (!myLocationLongitude.isNaN() && !myLocationLatitude.isNaN() && myLocationLongitude != 0.0 && myLocationLatitude != 0.0) {
            locationXML = "       <mylocation>\n" +
                    "           <longitude>$myLocationLongitude</longitude>\n" +
                    "           <latitude>$myLocationLatitude</latitude>\n" +
                    "        </mylocation>\n"
        }
        // The app key is decrypted on every call and never cached.
        val appKey = KeyCrypto().decryptAndDecode("sEvhNNLw0r1aMssSkd6BMNI/qbBuCw+X+N6kjGYLHbPwv8Vxh7VvMzXxiKwEOYVY")

        // searchXML is spliced in verbatim just before searchradius, so it must be a well-formed
        // XML fragment. This form adds a limit element and uses the 1-mile radius.
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<request>\n"
                + "   <appkey>" + appKey + "</appkey>\n"
                + "   <formdata id=\"" + type + "\">\n"
                + "       <dataview>store_default</dataview>\n"
                + "   <limit>" + limitStore + "</limit>\n"
                + locationXML + "\n"
                + "       <radiusuom>mile</radiusuom>\n"
                + searchXML + "      <searchradius>" + searchRadiusmile + "</searchradius>\n"
                + "   </formdata>\n"
                + "</request>")
    }

    /**
     * Returns A BRANDIFY REQUEST XML
     * @param lastLat LOCAL LATITUDE
     * @param lastLng LOCAL LONGITUDE
     * @param searchXML THE XML REQUEST STRUCTURE
     * @param type SEARCH TYPE, E.G. "locatorsearch"
     * @return A BRANDIFY REQUEST XML
     */
    private fun getLocatorRequestString(lastLat: Double, lastLng: Double, searchXML: String, type: String): String {
        var locationXML = ""
        var myLocationLongitude = lastLng
        var myLocationLatitude = lastLat
        if (!myLocationLongitude.isNaN() && !myLocationLatitude.isNaN() && myLocationLongitude != 0.0 && myLocationLatitude != 0.0) {
            locationXML = "       <mylocation>\n" +
                    "           <longitude>$myLocationLongitude</longitude>\n" +
                    "           <latitude>$myLocationLatitude</latitude>\n" +
                    "        </mylocation>\n"
        }
        val appKey = KeyCrypto().decryptAndDecode("sEvhNNLw0r1aMssSkd6BMNI/qbBuCw+X+N6kjGYLHbPwv8Vxh7VvMzXxiKwEOYVY")

        // Same layout as the limited form but with no limit element and the 250-mile radius.
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<request>\n"
                + "   <appkey>$appKey</appkey>\n"
                + "   <formdata id=\"$type\">\n"
                + "       <dataview>store_default</dataview>\n"
                + locationXML + "\n"
                + "       <radiusuom>mile</radiusuom>\n"
                + searchXML + "      <searchradius>" + searchRadius + "</searchradius>\n"
                + "   </formdata>\n"
                + "</request>")
    }

    /**
     * Returns A GEOLOC XML FRAGMENT
     * @param lat SEARCH LATITUDE
     * @param lon SEARCH LONGITUDE
     * @return GEOLOC REQUEST XML
     */
    private fun getLatLongRequest(lat: Double, lon: Double): String {
        // addressline is left empty so the search point comes only from the coordinates.
        return ("<geolocs><geoloc><addressline />\n"
                + "        <longitude>" + lon + "</longitude>\n"
                + "        <latitude>" + lat + "</latitude>\n"
                + "</geoloc></geolocs>\n")
    }

    /**
     * Returns A BRANDIFY REQUEST XML
     * @param limit 1 LIMITS THE SEARCH, ANY OTHER VALUE USES THE DEFAULT RADIUS
     * @param lat SEARCH LATITUDE
     * @param lon SEARCH LONGITUDE
     * @return A BRANDIFY REQUEST XML
     */
    fun getLatLongRequestStructure(limit: Int, lastLat: Double, lastLng: Double, lat: Double, lon: Double, searchType: String): String {
        // Only a limit of exactly 1 picks the limited 1-mile request. Any other value, e.g. 0,
        // gives the 250-mile request with no limit element.
        if (limit == 1) {
            return getLocatorRequestStringByLimit(limit, lastLat, lastLng, BrandifyUtil.getLatLongRequest(lat, lon), searchType)
        } else {
            return getLocatorRequestString(lastLat, lastLng, BrandifyUtil.getLatLongRequest(lat, lon), searchType)
        }
    }

    /**
     * Returns A BRANDIFY REQUEST XML
     * @param lat LOCAL LATITUDE
     * @param lon LOCAL LONGITUDE
     * @param term SEARCHTERM
     * @return GEOCODING REQUEST XML
     */
    fun getGeocoding(lat: Double, lon: Double, term: String, searchType: String): String {
        // term is inserted as-is, so it must already be valid XML text.
        return getLocatorRequestString(lat, lon, "<geolocs><geoloc><addressline>$term</addressline></geoloc></geolocs>", searchType)
    }

    //MARK: Brandify to Object
    /**
     * Return GEOLOC REQUEST OBJECT
     * @param lastLat LOCAL LATITUDE
     * @param lastLng LOCAL LONGITUDE
     * @param address ADDRESS WITH THE SEARCH LATITUDE AND LONGITUDE
     * @return GEOLOC OBJECT REQUEST
     */
    fun getBrandifyLocationsByAddressObject(lastLat: Double, lastLng: Double, address: JsonObject): JsonObject {
        // Both keys must be present. A missing key makes get() return null and asDouble throw.
        val lat = address["latitude"].asDouble
        val lng = address["longitude"].asDouble
        val retObject = JsonObject()
        // Passing 0 as the limit selects the unlimited 250-mile request.
        retObject.addProperty("xmlRequest", BrandifyUtil.getLatLongRequestStructure(0, lastLat, lastLng, lat, lng, "locatorsearch"))
        return retObject
    }

    /**
     * Return best AVAILABLE ADDRESS
     * @return BEST ADDRESS JSONOBJECT
     */
    fun getAddressFromMultipleAddress(collection: JsonObject): JsonObject? {
        var address: JsonObject? = null
        if (collection.has("address")) {
            val jsonTool = collection["address"]
            if (jsonTool != null) {
                var tempArray = JsonArray()
                // One address arrives as an object and several as an array. Both are normalised
                // into tempArray.
                if (jsonTool.isJsonArray) {
                    val jsonArray = collection["address"].asJsonArray
                    if (jsonArray != null) {
                        tempArray = jsonArray
                    }
                } else {
                    tempArray.add(collection["address"].asJsonObject)
                }
                if (tempArray.size() > 0) {
                    for (jsonElement in tempArray) {
                        val add = jsonElement.asJsonObject
                        if (add != null) {
                            // The first entry with a latitude wins and only latitude/longitude are
                            // copied. Null is returned when there is no "address" key or no entry
                            // has a latitude.
                            if (add.has("latitude")) {
                                address = JsonObject()
                                if (add.has("latitude"))
                                    address.add("latitude", add["latitude"])
                                if (add.has("longitude"))
                                    address.add("longitude", add["longitude"])
                                break
                            }
                        }
                    }
                }
            }
        }
        return address
    }

    /**
     * DEDUPE AN ARRAY
     * @param arrayToDeDupe JSONARRAY TO DEDUPE
     */
    fun deDuplicate(arrayToDeDupe: JsonArray): JsonArray {
        // Keeps the first store for each olo_unique_name and preserves input order. Every element
        // must be an object with that key.
        val names = HashSet<String>()
        val stripedArray = JsonArray()
        for (storeObject: JsonElement in arrayToDeDupe) {
            val store = storeObject.asJsonObject
            val name = store["olo_unique_name"].asString
            if (!names.contains(name)) {
                names.add(name)
                stripedArray.add(store)
            }
        }
        return stripedArray
    }

    /**
     * REMOVE STORES THAT ARE NOT OPEN
     * @param arrayToClean JSONARRAY TO CLEAN
     */
    fun removeStoresNotOpened(arrayToClean: JsonArray) : JsonArray {
        val stripedArray = JsonArray()
        val jParser = JsonParser()
        val jsonValues = ArrayList<JSONObject>()
        val gson = Gson()

        // Elements that fail conversion to org.json are dropped.
        for (item: JsonElement in arrayToClean) {
            val value = item.asJsonObject
            try {
                val jsonObject = JSONObject(gson.toJson(value))
                jsonValues.add(jsonObject)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        for (value: JSONObject in jsonValues) {
            try {
                // get() throws when "openingsoon" is absent, and the catch drops that store. E.g.
                // "0" is kept, "1" is dropped, and a missing key is dropped.
                val check = value.get("openingsoon")
                if ((check as String) != "1") {
                    stripedArray.add(jParser.parse(value.toString()).asJsonObject)
                }
            } catch (e: JSONException) {}
        }

        return stripedArray
    }

    /**
     * RE-SORT AN ARRAY
     * @param arrayToReSort JSONARRAY TO RESORT
     */
    fun reSort(arrayToReSort: JsonArray): JsonArray {
        val gson = Gson()
        val jParser = JsonParser()
        val jsonValues = ArrayList<JSONObject>()

        // Elements that fail conversion to org.json are left out of the result.
        for (value: JsonElement in arrayToReSort) {
            try {
                val jsonObject = JSONObject(gson.toJson(value.asJsonObject))
                jsonValues.add(jsonObject)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        jsonValues.sortWith(DistanceComparator())

        val reSorted = JsonArray()
        for (value: JSONObject in jsonValues) {
            reSorted.add(jParser.parse(value.toString()).asJsonObject)
        }

        return reSorted
    }
}
