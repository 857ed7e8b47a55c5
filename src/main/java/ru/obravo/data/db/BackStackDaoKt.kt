/*
 * Column names shared by the back stack entity and its queries.
 */
@file:JvmName("BackStackDaoKt")

package ru.obravo.data.db

const val TREE = "tree"
const val SUB_TREE = "subTree"
