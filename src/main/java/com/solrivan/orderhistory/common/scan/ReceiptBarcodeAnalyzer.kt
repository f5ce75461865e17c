package com.solrivan.orderhistory.common.scan

import androidx.camera.core.ImageProxy
import androidx.camera.lifecycle.ProcessCameraProvider
import com.solrivan.orderhistory.common.state.OrderHistoryUiEvent
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.common.InputImage
import timber.log.Timber

fun receiptBarcodeAnalyzer(
    scanner: BarcodeScanner,
    imageProxy: ImageProxy,
    cameraProvider: ProcessCameraProvider,
    dispatch: (OrderHistoryUiEvent) -> Unit,
) {
    val regex = "[a-zA-Z]+".toRegex()

    imageProxy.image?.let { image ->
        //Pass image to an ML Kit Vision API
        val inputImage =
            InputImage.fromMediaImage(
                image,
                imageProxy.imageInfo.rotationDegrees
            )

        scanner
            .process(inputImage)
            .addOnSuccessListener { barcodes ->
                barcodes?.forEach { barcode ->
                    val value = barcode.displayValue.toString().trim()

                    // The regex must match the whole string, so 17 letters are rejected while 17
                    // characters with any digit or symbol pass.
                    if (!value.matches(regex) && value.length == 17) { // Order IDs are 17 characters long and not made of letters only
                        dispatch(OrderHistoryUiEvent.RecognizedReceipt(value))
                        imageProxy.close()
                        // Only the first matching barcode is dispatched; returning here keeps the
                        // proxy from being closed twice.
                        return@addOnSuccessListener
                    }
                }
                // The frame is closed on success and on failure so CameraX can deliver the next
                // one.
                imageProxy.close()
            }
            .addOnFailureListener {
                Timber.e("receiptBarcodeAnalyzer Error $it")
                imageProxy.close()
            }
    } ?: imageProxy.close() // A frame without an image is closed too, so the next one arrives.
}
