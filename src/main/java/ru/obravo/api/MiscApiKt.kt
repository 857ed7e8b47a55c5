/*
 * Holds the server endpoints, picture folder prefixes and shared protocol constants, exposed to
 * Java as static members of MiscApiKt.
 */
@file:JvmName("MiscApiKt")

package ru.obravo.api

const val API_URL = "https://photo-editor.example/api/"
const val FILES_URL = "https://photo-editor.example/files/"
/**
 * Each prefix is concatenated onto FILES_URL at compile time, so changing FILES_URL moves all
 * four.
 */
const val PHOTOS_PIC_URL = FILES_URL + "photos/small/"
const val RESOURCES_PIC_URL = FILES_URL + "resources/small/"
const val USER_PIC_URL = FILES_URL + "userpics/"
const val COVER_PIC_URL = FILES_URL + "covers/"

const val STATE_SUCCESS = "success"
const val STATE_SUCCESS_LOGOUT = "logout_done"

const val DEFAULT = "default"
const val VK = "vk"

const val QUALITY_LOW = 0
const val QUALITY_MID = 1
const val QUALITY_HIGH = 2

const val ANDROID = 3
