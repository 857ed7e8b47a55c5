/*
 * Int and String constants for request fields, with JvmName making Java see them as static members
 * of ElementsApiKt.
 */
@file:JvmName("ElementsApiKt")

package ru.obravo.api

const val RT_TEXTURE = 1
const val RT_FRAME = 3
const val RT_STICKER = 2
const val RT_BG = 4
const val RT_BASIC = 15
const val RT_RETOUCH = 16
const val RT_HSL = 17
const val RT_EFFECT = 56
const val RT_PHOTO = 55

const val PHOTO = "photo"
const val EFFECT = "effect"
const val RESOURCE = "resource"

const val ORDER_most_popular = "most_popular"
const val ORDER_latest = "latest"
const val ORDER_grow_popularity = "grow_popularity"

const val SHOW_ALL_ALBUMS = 1
const val F_ALL_ALBUMS = "by_type"
const val F_BY_ALBUMID = "by_fav_collection"
const val SEED_MAX_K = 999999
