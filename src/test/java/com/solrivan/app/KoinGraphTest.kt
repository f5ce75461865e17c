package com.solrivan.app

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.solrivan.menu.categorydetails.model.CategoryDetailsParams
import com.solrivan.menu.order.common.MenuOrderViewModel
import com.solrivan.testsupport.SolriVanAppTest
import com.solrivan.testsupport.startManifestProviders
import kotlin.reflect.KClass
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.annotation.KoinInternalApi
import org.robolectric.RobolectricTestRunner

/**
 * The graph SolriVanApp starts (the manifest's Application, every module as the app lists them):
 * each definition is created once, with the call-site parameters its screens hand in.
 */
@RunWith(RobolectricTestRunner::class)
class KoinGraphTest : SolriVanAppTest() {
    @OptIn(KoinInternalApi::class)
    @Test
    fun everyDefinitionOfTheAppGraphCanBeCreated() {
        startManifestProviders()
        val koin = GlobalContext.get()
        val root = koin.scopeRegistry.rootScope.scopeQualifier
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
        val failures = definitions.mapNotNull { definition ->
            runCatching {
                if (definition.scopeQualifier == root) {
                    koin.get<Any>(definition.primaryType, definition.qualifier) { ScreenParameters(koin) }
                } else {
                    koin.getOrCreateScope("graph-check-${definition.scopeQualifier.value}", definition.scopeQualifier)
                        .get<Any>(definition.primaryType, definition.qualifier) { ScreenParameters(koin) }
                }
            }.exceptionOrNull()?.let { e ->
                "${definition.primaryType.qualifiedName} ${definition.qualifier ?: ""}: ${generateSequence(e) { it.cause }.last()}"
            }
        }
        assertTrue("${definitions.size} definitions", definitions.size > 100)
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }
}

/**
 * What screens pass to parametersOf: their entry's SavedStateHandle and the parent screen's view
 * model (here a fresh handle and the graph's own instance of the asked view model), or what a
 * screen was opened for (the first of an enum, a category screen with no category).
 */
private class ScreenParameters(private val koin: Koin) : ParametersHolder() {
    @Suppress("UNCHECKED_CAST")
    override fun <T> getOrNull(clazz: KClass<*>): T? = when {
        clazz == SavedStateHandle::class -> SavedStateHandle() as T
        clazz.java.isEnum -> clazz.java.enumConstants.first() as T
        clazz == CategoryDetailsParams::class -> CategoryDetailsParams(koin.get(MenuOrderViewModel::class, null) { this }, null) as T
        ViewModel::class.java.isAssignableFrom(clazz.java) -> koin.get<Any>(clazz, null) { this } as T
        else -> null
    }

    override fun <T> elementAt(i: Int, clazz: KClass<*>): T = getOrNull<T>(clazz) ?: error("no ${clazz.qualifiedName}")
}
