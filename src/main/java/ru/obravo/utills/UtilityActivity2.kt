package ru.obravo.utills

import app.ui.PolicyActivity

/**
 * The current activity base (disposables, startAuthActivity) is PolicyActivity.
 */
typealias UtilityActivity2 = PolicyActivity
