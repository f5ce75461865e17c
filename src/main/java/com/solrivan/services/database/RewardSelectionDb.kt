/*
 * Exposes one nullable, read-write reward selection summary.
 */
package com.solrivan.services.database

import com.solrivan.services.model.cart.RewardSelection

interface RewardSelectionDb {
  var summary: RewardSelection?
}
