// Stand-in for the Places SDK's AutocompleteSessionToken (the SDK is not on the class path): a
// random id that ties a run of autocomplete queries to the place fetched after them.
package com.google.android.libraries.places.api.model

import java.util.UUID

class AutocompleteSessionToken private constructor(private val id: String) {
    override fun toString() = id

    companion object {
        @JvmStatic
        fun newInstance() = AutocompleteSessionToken(UUID.randomUUID().toString())
    }
}
