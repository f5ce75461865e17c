// Stand-in for Capacitor 2's Plugin base class: a plugin knows its bridge and is loaded once
// when the bridge registers it.
package com.getcapacitor;

import android.app.Activity;
import android.content.Context;

public class Plugin {
    protected Bridge bridge;

    public void setBridge(Bridge bridge) {
        this.bridge = bridge;
    }

    public Bridge getBridge() {
        return bridge;
    }

    public void load() {
    }

    public Context getContext() {
        return bridge.getContext();
    }

    public Activity getActivity() {
        return bridge.getActivity();
    }
}
