/*
 * Reads the maps API key from the app's metadata, returning an empty string when the metadata or
 * the key is absent.
 */
package com.solrivan.domain.util

import android.content.Context
import com.solrivan.core.getSafeAppMetadata

class MapKeyProvider(private val context: Context) {
    private val metaDataMapsKey = "com.google.android.geo.API_KEY"

    fun getKey(): String {
        val applicationInfo = context.getSafeAppMetadata()
        return applicationInfo?.getString(metaDataMapsKey) ?: ""
    }
}
