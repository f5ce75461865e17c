package com.solrivan.orderhistory.ui.detail.composable

import android.app.Application
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import com.solrivan.strings.R
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Proves the resource pipeline: a string of com.solrivan.strings.R resolves to its pinned id.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PriceRowTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun showsLabelFromStringsAndPrice() {
        compose.setContent { PriceRow(R.string.subtotal, MaterialTheme.typography.body1, "$12.50") }
        compose.onNodeWithText("Subtotal").assertExists()
        compose.onNodeWithText("$12.50").assertExists()
    }

    @Test
    fun nullPriceDrawsNoLabel() {
        compose.setContent { PriceRow(R.string.subtotal, MaterialTheme.typography.body1, null) }
        compose.onAllNodesWithText("Subtotal").assertCountEquals(0)
    }
}
