package com.solrivan.typography

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// Set of Material typography styles to start with
val typography = Typography(
    h1 = TextStyle(
        fontFamily = community_gothic,
        fontWeight = FontWeight.W700,
        fontSize = 24.sp,
        lineHeight = 26.sp,
    ),
    h2 = TextStyle(
        fontFamily = community_gothic,
        fontWeight = FontWeight.W700,
        fontSize = 22.sp,
        lineHeight = 24.sp,
    ),
    h3 = TextStyle(
        fontFamily = community_gothic,
        fontWeight = FontWeight.W700,
        fontSize = 20.sp,
        lineHeight = 22.sp,
    ),
    h4 = TextStyle(
        fontFamily = community_gothic,
        fontWeight = FontWeight.W700,
        fontSize = 18.sp,
        lineHeight = 20.sp,
    ),
    h5 = TextStyle(
        fontFamily = community_gothic,
        fontWeight = FontWeight.W700,
        fontSize = 16.sp,
        lineHeight = 18.sp,
    ),
    h6 = TextStyle(
        fontFamily = community_gothic,
        fontWeight = FontWeight.W700,
        fontSize = 14.sp,
        lineHeight = 16.sp,
    ),
    subtitle1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 22.sp,
    ),
    body1 = TextStyle(
        fontFamily = libre_franklin,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        lineHeight = 18.sp,
    ),
    body2 = TextStyle(
        fontFamily = libre_franklin,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        lineHeight = 16.sp,
    ),
)
