// Stand-in for the Places SDK's AutocompletePrediction (the SDK is not on the class path): a
// place's id and its full text ("City, ST, USA").
package com.google.android.libraries.places.api.model

import android.text.SpannableString
import android.text.style.CharacterStyle

class AutocompletePrediction internal constructor(val placeId: String, private val fullText: String) {
    /** [style] would mark the matched words; the app passes none, and none is applied. */
    fun getFullText(style: CharacterStyle?): SpannableString = SpannableString(fullText)
}
