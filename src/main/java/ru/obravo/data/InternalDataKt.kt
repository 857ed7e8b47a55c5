/*
 * Holds one shared formatter for the day.month.year hour:minute pattern.
 */
package ru.obravo.data

import java.text.SimpleDateFormat

const val DATE_PATTERN = "dd.MM.yyyy H:m"
val simpleDateFormat = SimpleDateFormat(DATE_PATTERN)
