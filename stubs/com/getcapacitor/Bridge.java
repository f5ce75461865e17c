// Stand-in for Capacitor 2's Bridge: holds the registered plugins and hands a web call to the
// @PluginMethod of the plugin it names.
package com.getcapacitor;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public class Bridge {
    private final Activity activity;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();

    public Bridge(Activity activity) {
        this.activity = activity;
    }

    public Context getContext() {
        return activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void registerPlugin(Class<? extends Plugin> pluginClass) {
        NativePlugin annotation = pluginClass.getAnnotation(NativePlugin.class);
        String name = annotation != null && !annotation.name().isEmpty() ? annotation.name() : pluginClass.getSimpleName();
        try {
            Plugin plugin = pluginClass.getDeclaredConstructor().newInstance();
            plugin.setBridge(this);
            plugins.put(name, plugin);
            plugin.load();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create plugin " + name, e);
        }
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Map<String, Plugin> getPlugins() {
        return plugins;
    }

    /**
     * Runs the plugin method at once on the caller's thread, where Capacitor 2 posts plugin calls
     * to a background handler thread and returns before they run.
     */
    public void callPluginMethod(String pluginName, String methodName, PluginCall call) {
        Plugin plugin = plugins.get(pluginName);
        if (plugin == null) {
            call.error("Plugin " + pluginName + " is not registered");
            return;
        }
        for (Method method : plugin.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(PluginMethod.class)) {
                try {
                    method.invoke(plugin, call);
                } catch (IllegalAccessException e) {
                    call.error(e.getMessage());
                } catch (InvocationTargetException e) {
                    call.error(String.valueOf(e.getCause()));
                }
                return;
            }
        }
        call.error("Method " + methodName + " is not a plugin method of " + pluginName);
    }
}
