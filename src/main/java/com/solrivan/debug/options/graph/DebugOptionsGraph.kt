/*
 * Extends a navigation graph builder with a function whose body adds nothing.
 */
package com.solrivan.debug.options.graph

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder

fun NavGraphBuilder.debugOptionsGraph(navController: NavController) {}
