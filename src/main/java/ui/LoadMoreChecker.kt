/*
 * Declares one check that decides from a bound position whether to request another page.
 */
package ui

interface LoadMoreChecker {
    fun shouldLoadPage(position : Int) : Boolean
}
