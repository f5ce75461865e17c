/*
 * Builds the JSON body for a store location search from a fixed template: distance ascending,
 * limit 50, a 50 mile radius and one geoloc entry. The template is parsed into a new JsonObject on
 * each call, so editing one result does not change later ones.
 */
package com.solrivan.app.Models;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class BFSearchLocationsModel
{
    public void BFSearchLocationsModel() {}

    public JsonObject getBfLocationsRequestObject()
    {
        String json = "{\"request\":{\"appkey\":\"YOUR_APP_KEY\",\"geoip\":false,\"formdata\":{\"geoip\":false,\"nobf\":true,\"order\":\"_DISTANCE ASC\",\"where\":{\"ordertalk_id\":{\"in\":\"\"},\"clientKey\":{\"in\":\"\"},\"catering\":{\"ilike\":\"\"},\"avgwaittime\":{\"ilike\":\"\"}},\"dataview\":\"store_default\",\"limit\":50,\"geolocs\":{\"geoloc\":[{\"country\":\"\",\"latitude\":0,\"addressline\":\"\",\"longitude\":0}]},\"searchradius\":\"50\",\"radiusuom\":\"mile\"}}}";
        return new JsonParser().parse(json).getAsJsonObject();
    }
}
