/*
 * Comparator that sorts TopCategoryModel items by ascending displayOrder.
 */
package com.solrivan.app.Models

import com.solrivan.app.Adapters.TopCategoryModel

class DisplayOrderComparator: java.util.Comparator<TopCategoryModel> {
    override fun compare(p0: TopCategoryModel?, p1: TopCategoryModel?): Int {
        // A null item is ranked as order 0, so it sorts among items whose order is 0.
        val p0Order: Int = p0?.displayOrder ?: 0
        val p1Order: Int = p1?.displayOrder ?: 0

        return p0Order.compareTo(p1Order)
    }
}
