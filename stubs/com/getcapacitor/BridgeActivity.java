// Stand-in for Capacitor 2's BridgeActivity: init() creates the bridge and registers the given
// plugins (there is no web view here; calls reach the plugins through getBridge()).
package com.getcapacitor;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class BridgeActivity extends AppCompatActivity {
    protected Bridge bridge;

    protected void init(Bundle savedInstanceState, List<Class<? extends Plugin>> plugins) {
        bridge = new Bridge(this);
        for (Class<? extends Plugin> plugin : plugins) {
            bridge.registerPlugin(plugin);
        }
    }

    public Bridge getBridge() {
        return bridge;
    }
}
