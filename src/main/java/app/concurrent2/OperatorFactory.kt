/*
 * Declares factory methods that build the Operators types and LazyOperator, plus a Processor from
 * an Operation, a scheduler and an ErrorPolicy. Map, lazy and take operators take a no-argument
 * producer; flat-map and switch take a one-argument transform.
 */
package app.concurrent2

import app.scheduling.Scheduling

interface OperatorFactory {

    fun createMapOperator(factory: () -> Any?): Operators.MapOperator

    fun createFlatMapOperator(transform: (Any?) -> Any?): Operators.FlatMapOperator

    fun createLazyOperator(factory: () -> Any?): LazyOperator

    fun createSwitchOperator(transform: (Any?) -> Any?): Operators.SwitchOperator

    fun createTakeOperator(factory: () -> Any?): Operators.TakeOperator

    fun createCacheOperator(): Operators.CacheOperator

    fun createBufferOperator(): Operators.BufferOperator

    fun createProcessor(
        operation: Operation,
        scheduler: Scheduling.Scheduler,
        errorHandler: ErrorPolicy
    ): Processor

}
