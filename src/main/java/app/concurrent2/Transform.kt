/*
 * Gives a function from P to R a named interface type, so instances can be invoked directly.
 */
package app.concurrent2

interface Transform<P, R> : (P) -> R
