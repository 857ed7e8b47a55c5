/*
 * Gives stored items the id that ItemTable records in trace rows.
 */
package app.backstack

abstract class Entity {
    abstract fun getID(): Long
}
