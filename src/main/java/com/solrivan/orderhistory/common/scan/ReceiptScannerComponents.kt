/*
 * Bundles what the scanner needs into one value with defaults: an ML Kit client limited to Code
 * 128, a back-camera selector, and image analysis that keeps only the newest frame when analysis
 * falls behind.
 */
package com.solrivan.orderhistory.common.scan

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode

/**
 * options is private and only feeds the default scanner, so passing a scanner leaves it unused.
 */
data class ReceiptScannerComponents(
    private val options: BarcodeScannerOptions = BarcodeScannerOptions.Builder().setBarcodeFormats(
        Barcode.FORMAT_CODE_128
    ).build(),
    val scanner: BarcodeScanner = BarcodeScanning.getClient(options),
    val cameraSelector: CameraSelector = CameraSelector.Builder().requireLensFacing(
        CameraSelector.LENS_FACING_BACK
    ).build(),
    val imageAnalysis: ImageAnalysis = ImageAnalysis.Builder()
        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
        .build()
)
