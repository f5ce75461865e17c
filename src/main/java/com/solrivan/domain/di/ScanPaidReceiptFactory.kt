package com.solrivan.domain.di

import com.solrivan.domain.interactor.orderhistory.ScanPaidReceipt
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory definition that builds [ScanPaidReceipt] from the loyalty repository and
 * loyalty account state resolved in the scope.
 */
class ScanPaidReceiptFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Each injected dependency lives as long as its own definition says, not as long as this
     * factory.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = ScanPaidReceipt(
        scope.get(),
        scope.get(),
    )
}
