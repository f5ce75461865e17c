/*
 * Koin module binding SalesforceRepository to one shared SalesforceRepositoryImpl.
 */
package com.solrivan.salesforce

import com.solrivan.domain.repository.SalesforceRepository
import org.koin.dsl.module

val salesforceModule = module {
    single<SalesforceRepository> { SalesforceRepositoryImpl() }
}
