package com.miderel.base

import android.util.Log

/** The app's log helper: e = error, w = warning, i = info, t = the time since a start stamp. */
object L {
    private const val TAG = "obravo"

    @JvmStatic fun e(msg: Any?) { Log.e(TAG, msg.toString()) }

    @JvmStatic fun w(msg: Any?) { Log.w(TAG, msg.toString()) }

    @JvmStatic fun i(msg: Any?) { Log.i(TAG, msg.toString()) }

    @JvmStatic fun t(msg: Any?, start: Long) { Log.i(TAG, "$msg: ${System.currentTimeMillis() - start} ms") }
}
