// Stand-in for Capacitor 2's PluginCall: one call from the web layer, with its options and the
// plugin's answer (resolved with data, or rejected with a message).
package com.getcapacitor;

public class PluginCall {
    private final String methodName;
    private final JSObject data;
    private boolean resolved;
    private JSObject result;
    private String errorMessage;

    public PluginCall(String methodName, JSObject data) {
        this.methodName = methodName;
        this.data = data == null ? new JSObject() : data;
    }

    public String getMethodName() {
        return methodName;
    }

    public JSObject getData() {
        return data;
    }

    public boolean hasOption(String name) {
        return data.has(name);
    }

    public String getString(String name) {
        return getString(name, null);
    }

    public String getString(String name, String defaultValue) {
        Object value = data.opt(name);
        return value instanceof String ? (String) value : defaultValue;
    }

    public void success() {
        success(new JSObject());
    }

    /**
     * Only records the answer for getResult and isResolved, where Capacitor sends it back to the
     * web layer through its message handler.
     */
    public void success(JSObject data) {
        resolved = true;
        result = data;
    }

    public void error(String message) {
        resolved = false;
        errorMessage = message;
    }

    public boolean isResolved() {
        return resolved;
    }

    public JSObject getResult() {
        return result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
