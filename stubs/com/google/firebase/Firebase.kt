// Stand-in for the Firebase SDK's `Firebase` entry object (the SDK is not on the class path); the
// product extensions (e.g. Firebase.analytics) hang off it.
package com.google.firebase

object Firebase
