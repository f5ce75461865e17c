/*
 * Holds a fixed composable that renders CallToAction1Section with sample rewards text and two
 * button labels, and navigation and dismiss callbacks that do nothing, so the section can be
 * previewed.
 */
package com.solrivan.home.common.composable.section

import androidx.compose.runtime.Composable
import com.solrivan.home.common.state.HomeScreenSection

object `ComposableSingletons$CallToAction1SectionKt` {
    internal val `lambda$_2010427577`: @Composable () -> Unit = {
        CallToAction1Section(
            cta = HomeScreenSection.CallToAction1(
                id = "id",
                title = "Homestead Kitchen Rewards",
                body = "More of the Good Stuff",
                buttonText = "Join Now / Sign In",
                buttonText2 = "Learn More"
            ),
            onNavigate = { },
            onDismiss = { }
        )
    }
}
