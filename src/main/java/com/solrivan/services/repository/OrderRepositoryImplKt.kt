package com.solrivan.services.repository

/**
 * Order history served when mockData is asked for: one empty first page, decoded through the same
 * OrderListResponseDto as the live call.
 */
internal val mockOrder: String by lazy {
    """
{
  "Success": true,
  "Data": {
    "CurrentPageNumber": 0,
    "TotalCount": 0,
    "PageSize": 10,
    "Orders": []
  },
  "Errors": []
}
"""
}
