/*
 * Shows a full-size CameraX preview and wires the scanner's image analysis into it. AndroidView
 * creates a PreviewView, and a listener on the camera provider future sets the analyzer and binds
 * the preview and analysis use cases to the lifecycle owner. From then on each frame goes to
 * barcodeAnalyzer. The listener and the analyzer both run on the main executor.
 */
package com.solrivan.dineinpay.barcoderecognition.composable

import android.content.Context
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.solrivan.dineinpay.barcoderecognition.barcode.barcodeAnalyzer
import com.solrivan.dineinpay.common.qrcode.ScannerComponents
import com.solrivan.dineinpay.common.state.DineInPayEvent

/**
 * Camera preview that binds the scanner's image analysis to the lifecycle and feeds each frame to
 * [barcodeAnalyzer], which reports a recognized mobile pay QR code through [dispatchEvent].
 */
@Composable
fun DineInPayBarcodeScanner(
    components: ScannerComponents,
    dispatchEvent: (DineInPayEvent) -> Unit,
) {
    val lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current
    val context: Context = LocalContext.current
    // Remembered so the provider future is requested once, not on every recomposition.
    val cameraProviderFuture = remember { ProcessCameraProvider.getInstance(context) }

    // Keyed on everything the factory captures; AndroidView calls the factory when it creates its
    // view.
    val scannerFunction =
        remember(cameraProviderFuture, components, lifecycleOwner, dispatchEvent) {
            { ctx: Context ->
                val preview = PreviewView(ctx)
                val mainExecutor = ContextCompat.getMainExecutor(ctx)
                // Binding waits for the provider. The preview view is returned at once and stays
                // empty until then.
                cameraProviderFuture.addListener({
                    val cameraProvider = cameraProviderFuture.get()
                    val previewUseCase = Preview.Builder()
                        .build()
                        .also { it.setSurfaceProvider(preview.surfaceProvider) }
                    components.imageAnalysis.setAnalyzer(mainExecutor) { imageProxy ->
                        barcodeAnalyzer(
                            scanner = components.scanner,
                            imageProxy = imageProxy,
                            cameraProvider = cameraProvider,
                            dispatch = dispatchEvent
                        )
                    }
                    // Unbinding first keeps use cases from an earlier binding from staying bound
                    // alongside these.
                    cameraProvider.unbindAll()
                    // Bound to lifecycleOwner, so the camera starts and stops with it.
                    cameraProvider.bindToLifecycle(
                        lifecycleOwner,
                        components.cameraSelector,
                        components.imageAnalysis,
                        previewUseCase
                    )
                }, mainExecutor)
                preview
            }
        }
    AndroidView(
        factory = scannerFunction,
        modifier = Modifier.fillMaxSize()
    )
}
