/*
 * Builds maintenance page content from content sections, taking only the first MaintenancePage
 * section and ignoring the rest.
 */
package com.solrivan.domain.entities.maintenancemode

import com.solrivan.domain.entities.content.MaintenancePageData
import com.solrivan.services.model.content.ContentSection

data class MaintenancePageContent(
	val maintenancePageData: MaintenancePageData = MaintenancePageData(),
) {

	companion object {
		fun from(sections: List<ContentSection>) : MaintenancePageContent {
			val section = sections.find { section ->
				section is ContentSection.MaintenancePage
			}

			// The cast cannot fail because find matched this type; an empty list or no match gives
			// default MaintenancePageData.
			val maintenancePageData = section?.let {
				MaintenancePageData.from(it as ContentSection.MaintenancePage)
			} ?: MaintenancePageData()


			return MaintenancePageContent(maintenancePageData = maintenancePageData)
		}
	}
}
