/*
 * Marks the bearer token store contract as a database-backed type, adding no members.
 */
package com.solrivan.services.database

import com.solrivan.services.ktor.BearerTokenStore

interface BearerTokenDb : BearerTokenStore
