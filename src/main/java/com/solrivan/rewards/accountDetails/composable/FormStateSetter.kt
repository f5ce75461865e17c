/*
 * Builds a suspend callback that stores each received FormState into the shared reference's
 * element.
 */
package com.solrivan.rewards.accountDetails.composable

import com.solrivan.ui.form.state.FormState
import kotlin.jvm.internal.Ref

fun formStateSetter(form: Ref.ObjectRef<FormState>): suspend (FormState) -> Unit {
  return { state -> form.element = state }
}
