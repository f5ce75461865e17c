/*
 * Wraps the Material Scaffold with a DismissableTopBar built from the title, dismiss and
 * navigateUp arguments, a transparent background and onPrimary as the content color. Drawer,
 * snackbar, bottom bar and floating action button arguments pass straight through to Scaffold.
 * Content sits in a transparent Surface padded by the scaffold's inner padding, so whatever lies
 * behind the scaffold stays visible and nothing is drawn under the bars.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DrawerDefaults
import androidx.compose.material.FabPosition
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.contentColorFor
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

@Composable
fun LinenScaffold(
    modifier: Modifier = Modifier, 
    scaffoldState: ScaffoldState = rememberScaffoldState(),
    bottomBar: @Composable () -> Unit = {},
    snackbarHost: @Composable (SnackbarHostState) -> Unit = { SnackbarHost(it) },
    floatingActionButton: @Composable () -> Unit = {},
    floatingActionButtonPosition: FabPosition = FabPosition.End,
    isFloatingActionButtonDocked: Boolean = false,
    drawerContent: @Composable (ColumnScope.() -> Unit)? = null,
    drawerGesturesEnabled: Boolean = true,
    drawerShape: Shape = MaterialTheme.shapes.large,
    drawerElevation: Dp = DrawerDefaults.Elevation,
    drawerBackgroundColor: Color = MaterialTheme.colors.surface,
    drawerContentColor: Color = contentColorFor(backgroundColor = drawerBackgroundColor),
    drawerScrimColor: Color = DrawerDefaults.scrimColor,
    title: String? = null, 
    dismiss: (() -> Unit)? = null, 
    navigateUp: (() -> Unit)? = null, 
    content: @Composable () -> Unit
) {
    val backgroundColor = Color.Transparent
    val contentColor = MaterialTheme.colors.onPrimary
    // imePadding sits before fillMaxSize, so while the keyboard is open the scaffold lays out its
    // contents only in the space above it.
    Scaffold(
        modifier = modifier
            .imePadding()
            .fillMaxSize(),
        scaffoldState = scaffoldState,
        topBar = { DismissableTopBar(navigateUp = navigateUp, dismiss = dismiss, title = title) },
        bottomBar = bottomBar,
        snackbarHost = snackbarHost,
        floatingActionButton = floatingActionButton,
        floatingActionButtonPosition = floatingActionButtonPosition,
        isFloatingActionButtonDocked = isFloatingActionButtonDocked,
        drawerContent = drawerContent,
        drawerGesturesEnabled = drawerGesturesEnabled,
        drawerShape = drawerShape,
        drawerElevation = drawerElevation,
        drawerBackgroundColor = drawerBackgroundColor,
        drawerContentColor = drawerContentColor,
        drawerScrimColor = drawerScrimColor,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        content = { innerPadding ->
            Surface(
                modifier = Modifier.padding(innerPadding),
                color = Color.Transparent,
                content = content
            )
        }
    )
}
