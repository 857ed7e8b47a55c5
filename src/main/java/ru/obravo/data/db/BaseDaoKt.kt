@file:JvmName("BaseDaoKt")

package ru.obravo.data.db

import ru.obravo.data.InternalData
import java.util.Collections

const val MAX_ITEMS = 3000

// Reorders the list in place so that its items follow the order of byIds
infix fun <T: InternalData.SimpleElement> MutableList<T>.keepOrder(byIds: List<Long>): List<T> {
	// Each position takes the first later item whose id equals byIds[index].
	for (index in 0..size) {
		for (i in (index + 1) until size) if (this[i].id == byIds[index]) {
			Collections.swap(this, index, i)
			break
		}
	}
	return this
}
