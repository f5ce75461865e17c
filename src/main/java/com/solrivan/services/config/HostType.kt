/*
 * Lists the host kinds that an ApiRoute can target when URLs are built.
 */
package com.solrivan.services.config

enum class HostType {
    CB_API,
    SITECORE,
    SITECORE_ALT,
    ASSET,
    APIM,
    APIM_TOKENEX,
    LOYALTY,
    MARKETING,
    TOKEN_EX,
    CB_AZURE_API
}
