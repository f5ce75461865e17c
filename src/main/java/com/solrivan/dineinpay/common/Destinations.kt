/*
 * Route strings for the dine-in pay selection and barcode screens.
 */
package com.solrivan.dineinpay.common

object Destinations {
    object DineInPaySelect {
        val route = "dineInPaySelect"
    }
    object DineInPayBarcodeRecognition {
        val route = "dineInPayBarcode"
    }
}
