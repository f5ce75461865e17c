/*
 * Shows a full-size camera preview and, once the camera provider is ready, binds that preview and
 * the scanner's image analysis to the current lifecycle owner. The factory returns the preview
 * view at once and does the binding later, in a listener on the main thread. Each analyzed frame
 * goes to receiptBarcodeAnalyzer with the scanner, the bound provider and the dispatch callback.
 */
package com.solrivan.orderhistory.common.scan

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
import com.solrivan.orderhistory.common.state.OrderHistoryUiEvent

/**
 * Camera preview that binds the scanner's image analysis to the lifecycle and feeds frames to the ML Kit barcode analyzer.
 */
@Composable
fun ReceiptPayBarcodeScanner(
    scannerComponents: ReceiptScannerComponents,
    dispatch: (OrderHistoryUiEvent) -> Unit,
) {
    val lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current
    val context: Context = LocalContext.current
    // Remembered so that recompositions reuse one provider request instead of starting a new one
    // each time.
    val cameraProviderFuture = remember { ProcessCameraProvider.getInstance(context) }

    // Keyed on the future, components, lifecycle owner and dispatch, so a new factory lambda is
    // built only when one of these changes.
    val scannerFunction =
        remember(cameraProviderFuture, scannerComponents, lifecycleOwner, dispatch) {
            { ctx: Context ->
                val preview = PreviewView(ctx)
                val mainExecutor = ContextCompat.getMainExecutor(ctx)
                // Runs on the main executor after the future completes, so get() below returns
                // without blocking.
                cameraProviderFuture.addListener({
                    val localCameraProvider = cameraProviderFuture.get()
                    val previewUseCase = Preview.Builder()
                        .build()
                        .also {
                                it.setSurfaceProvider(preview.surfaceProvider)
                            }
                    scannerComponents.imageAnalysis.setAnalyzer(
                        mainExecutor
                    ) { imageProxy ->
                        receiptBarcodeAnalyzer(
                            scanner = scannerComponents.scanner,
                            imageProxy = imageProxy,
                            cameraProvider = localCameraProvider!!,
                            dispatch = dispatch
                        )
                    }
                    // Clears earlier bindings first so that binding these use cases again, for
                    // example when the view is recreated, does not conflict.
                    localCameraProvider.unbindAll()
                    localCameraProvider.bindToLifecycle(
                        lifecycleOwner,
                        scannerComponents.cameraSelector,
                        scannerComponents.imageAnalysis,
                        previewUseCase
                    )
                }, mainExecutor)
                // Returned before the camera is bound; frames appear only after the listener has
                // run.
                preview
            }
        }
    AndroidView(
        factory = scannerFunction,
        modifier = Modifier.fillMaxSize()
    )
}
