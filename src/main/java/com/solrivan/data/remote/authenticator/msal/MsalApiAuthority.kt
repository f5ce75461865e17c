/*
 * Serializable MSAL authority entry with an authority_url key, a type and an optional default
 * flag.
 */
package com.solrivan.data.remote.authenticator.msal

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class MsalApiAuthority(
    @SerialName("authority_url")
    val authorityUrl: String,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val default: Boolean? = null,
    val type: String,
)
