/*
 * Lists selectable backend environments; CbServicesConfig defaults to PROD.
 */
package com.solrivan.services.config

enum class HostEnvironment {
    STAGE,
    PROD,
    DEV,
    QA,
    LOYALTY_QA,
    NPTEST,
}
