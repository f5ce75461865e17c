// Stand-in for Capacitor's JSObject: the JSON data of a plugin call.
package com.getcapacitor;

import org.json.JSONException;
import org.json.JSONObject;

public class JSObject extends JSONObject {
    public JSObject() {
        super();
    }

    public JSObject(String json) throws JSONException {
        super(json);
    }

    public JSObject getJSObject(String name) throws JSONException {
        JSONObject value = getJSONObject(name);
        return new JSObject(value.toString());
    }
}
