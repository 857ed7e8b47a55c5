/*
 * Shared mode strings; @file:JvmName places them as static fields on UserApiKt.
 */
@file:JvmName("UserApiKt")

package ru.obravo.api

const val MODE_LOGIN_REQ = "email"
const val MODE_LOGIN = "login"
const val MODE_REG_REQ = "reg"
const val AVATAR = "userpic"
const val COVER = "cover"
const val NICKNAME = "nickname"
