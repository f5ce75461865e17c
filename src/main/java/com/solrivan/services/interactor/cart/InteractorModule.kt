/*
 * Registers Koin factories, so each injection builds a new cart interactor that gets its Clock
 * from the container.
 */
package com.solrivan.services.interactor.cart

import org.koin.core.module.Module
import org.koin.dsl.module

val interactorModule: Module
    get() = module {
        factory {
            ObserveCartEarliestReady(clock = get())
        }
        factory {
            UseEarliestReadyAsLeadTime(clock = get())
        }
    }
