// Stand-in for the community Firebase Analytics plugin of Capacitor: a plugin the shell registers;
// the app calls none of its methods.
package com.getcapacitor.community.firebaseanalytics;

import com.getcapacitor.NativePlugin;
import com.getcapacitor.Plugin;

@NativePlugin
public class FirebaseAnalytics extends Plugin {
}
