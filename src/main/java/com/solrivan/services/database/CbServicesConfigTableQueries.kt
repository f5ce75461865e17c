/*
 * Stores and reads one host-environment setting in CbServicesConfigTable through the SqlDriver,
 * turning HostEnvironment into a text column and back with the adapter. getConfig returns a Query
 * that listens on the table name. setConfig and deleteConfig each execute their statement first
 * and then notify that table, so live getConfig queries re-run.
 */
package com.solrivan.services.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver

import com.solrivan.services.config.HostEnvironment

public class CbServicesConfigTableQueries(
  driver: SqlDriver,
  private val CbServicesConfigTableAdapter: CbServicesConfigTable.Adapter,
) : TransacterImpl(driver) {
  public fun <T : Any> getConfig(mapper: (id: Long, environment: HostEnvironment) -> T): Query<T>
      = Query(1_533_266_328, arrayOf("CbServicesConfigTable"), driver,
      "CbServicesConfigTable.sq", "getConfig",
      "SELECT CbServicesConfigTable.id, CbServicesConfigTable.environment FROM CbServicesConfigTable LIMIT 1"
      ) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      CbServicesConfigTableAdapter.environmentAdapter.decode(cursor.getString(1)!!)
    )
  }

  public fun getConfig(): Query<CbServicesConfigTable> = getConfig { id, environment ->
    CbServicesConfigTable(
      id,
      environment
    )
  }

  /**
   * No id is bound, so each call adds a row rather than replacing the previous one.
   */
  public fun setConfig(environment: HostEnvironment): QueryResult<Long> {
    val result = driver.execute(1_318_649_252,
        """
    |INSERT INTO CbServicesConfigTable(environment)
    |VALUES(?)
    """.trimMargin(), 1) {
      bindString(0, CbServicesConfigTableAdapter.environmentAdapter.encode(environment))
    }
    notifyQueries(1_318_649_252) { emit ->
      emit("CbServicesConfigTable")
    }
    return result
  }

  public fun deleteConfig(): QueryResult<Long> {
    val result = driver.execute(151_284_077, """DELETE FROM CbServicesConfigTable""", 0)
    notifyQueries(151_284_077) { emit ->
      emit("CbServicesConfigTable")
    }
    return result
  }
}
