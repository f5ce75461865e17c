/*
 * Keeps one shared composable lambda that shows LogoutDialog, reachable through a getter published
 * under a fixed JVM name.
 */
package com.quabevio.logout.ui

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
object `ComposableSingletons$LogoutDialogKt` {
    private val lambda_1506554808: @Composable (() -> Unit) =
        @Composable {
            LogoutDialog()
        }

    @JvmName("getLambda\$_1506554808\$ui_release")
    internal fun getLambda_1506554808() = lambda_1506554808
}
