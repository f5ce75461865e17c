/*
 * Declares an empty Koin module for the menu categories feature.
 */
package com.solrivan.menu.categories

import org.koin.dsl.module

val menuCategoriesModule = module {
}
