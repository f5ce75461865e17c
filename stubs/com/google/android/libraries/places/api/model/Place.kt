// Stand-in for the Places SDK's Place (the SDK is not on the class path): the fields the app asks
// for; a field not asked for stays null.
package com.google.android.libraries.places.api.model

import com.google.android.gms.maps.model.LatLng

class Place internal constructor(val id: String?, val formattedAddress: String?, val location: LatLng?) {
    enum class Field { ID, LOCATION, FORMATTED_ADDRESS }
}
