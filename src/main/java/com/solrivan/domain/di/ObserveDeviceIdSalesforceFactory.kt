/*
 * Koin factory that hands the scope's SalesforceRepository to a new ObserveDeviceIdSalesforce each
 * time it is invoked.
 */
package com.solrivan.domain.di

import com.solrivan.domain.observer.ObserveDeviceIdSalesforce
import com.solrivan.domain.repository.SalesforceRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveDeviceIdSalesforceFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, it: ParametersHolder): ObserveDeviceIdSalesforce {
        // Koin throws here if no SalesforceRepository definition is reachable from this scope.
        val repository = scope.get<SalesforceRepository>()
        return ObserveDeviceIdSalesforce(salesforceRepository = repository)
    }
}
