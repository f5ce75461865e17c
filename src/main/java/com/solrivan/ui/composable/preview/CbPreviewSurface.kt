/*
 * Wraps preview content in the app theme and a surface, and installs a Coil preview handler so
 * that async images inside the content show a fixed image instead of loading. The overloads chain:
 * a drawable resource id becomes an Image, the Image is wrapped in a handler, and the handler is
 * provided through a composition local.
 */
package com.solrivan.ui.composable.preview

import androidx.annotation.DrawableRes
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import coil3.Image
import coil3.asImage
import coil3.ImageLoader
import coil3.compose.AsyncImagePainter
import coil3.compose.AsyncImagePreviewHandler
import coil3.compose.LocalAsyncImagePreviewHandler
import coil3.compose.asPainter
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import com.solrivan.drawables.R
import com.solrivan.theme.SolriVanTheme

@Composable
fun CbPreviewSurface(
    surfaceColor: Color = MaterialTheme.colors.background,
    imageHandler: AsyncImagePreviewHandler,
    content: @Composable () -> Unit
) {
    SolriVanTheme {
        Surface(color = surfaceColor) {
            // Coil image composables inside content read this local in inspection mode, so their
            // requests go to imageHandler rather than the loader.
            CompositionLocalProvider(
                LocalAsyncImagePreviewHandler provides imageHandler
            ) {
                content()
            }
        }
    }
}

@Composable
fun CbPreviewSurface(
    surfaceColor: Color = MaterialTheme.colors.background,
    previewImage: Image,
    content: @Composable () -> Unit
) {
    CbPreviewSurface(
        surfaceColor = surfaceColor,
        imageHandler = object : AsyncImagePreviewHandler {
            // Every request succeeds at once with the same image, whatever its data, and the
            // request's own context builds the painter.
            override suspend fun handle(
                loader: ImageLoader,
                request: ImageRequest
            ): AsyncImagePainter.State {
                return AsyncImagePainter.State.Success(
                    painter = previewImage.asPainter(request.context),
                    result = SuccessResult(image = previewImage, request = request)
                )
            }
        },
        content = content
    )
}

@Composable
fun CbPreviewSurface(
    surfaceColor: Color = MaterialTheme.colors.background,
    @DrawableRes previewImageRes: Int = R.drawable.friedchicken,
    content: @Composable () -> Unit
) {
    // A null drawable fails here with a NullPointerException instead of being passed on.
    val imageDrawable = ContextCompat.getDrawable(LocalContext.current, previewImageRes)!!
    CbPreviewSurface(
        surfaceColor = surfaceColor,
        previewImage = imageDrawable.asImage(),
        content = content
    )
}
