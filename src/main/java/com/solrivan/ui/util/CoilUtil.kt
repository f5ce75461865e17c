package com.solrivan.ui.util

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import coil3.request.ImageRequest

@Composable
fun imageResourceModel(
    @DrawableRes drawableRes: Int
) = ImageRequest.Builder(LocalContext.current)
    .data(drawableRes)
    .build()

/**
 * Resolves to the app's assets/images folder, so "logo.png" loads assets/images/logo.png.
 */
@Composable
fun imageAssetModel(fileName: String) = ImageRequest.Builder(LocalContext.current)
    .data("file:///android_asset/images/${fileName}")
    .build()

@Composable
fun @receiver:DrawableRes Int.imageResourceModel() = imageResourceModel(this)
