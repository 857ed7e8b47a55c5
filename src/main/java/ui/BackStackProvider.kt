package ui

import com.miderel.base.db.BackStackDb

/**
 * Lets callers reach the BackStackDb without depending on its holder.
 */
interface BackStackProvider {
    fun getBackStack() : BackStackDb
}
