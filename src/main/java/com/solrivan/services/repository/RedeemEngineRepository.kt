/*
 * Declares a lookup of redeem-engine peg info for one product chain id, returned as a list inside
 * a CBResult.
 */
package com.solrivan.services.repository

import com.solrivan.services.model.CBResult
import com.solrivan.services.model.loyalty.RedeemEngineProductPegInfo

interface RedeemEngineRepository {
    suspend fun getProductPegInfo(productChainId: String): CBResult<List<RedeemEngineProductPegInfo>>
}
