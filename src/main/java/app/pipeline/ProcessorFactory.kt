/*
 * Single-method interface turning a ModelNode into an ExecutionContext.Entry, so a lambda can
 * supply it.
 */
package app.pipeline

import app.context.ExecutionContext
import app.model.ModelNode

fun interface ProcessorFactory {
    fun createProcessor(node: ModelNode): ExecutionContext.Entry
}
