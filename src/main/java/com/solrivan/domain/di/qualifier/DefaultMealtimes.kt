/*
 * An empty singleton object with no members, declared in the dependency-injection qualifier
 * package.
 */
package com.solrivan.domain.di.qualifier

object DefaultMealtimes
