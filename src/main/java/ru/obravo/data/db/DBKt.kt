/*
 * Declares one shared constant, BACKSTACK_KEY_LIMIT, equal to 7000.
 */
@file:JvmName("DBKt")

package ru.obravo.data.db

const val BACKSTACK_KEY_LIMIT = 7000
