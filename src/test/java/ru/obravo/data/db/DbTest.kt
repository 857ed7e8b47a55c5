package ru.obravo.data.db

import androidx.room.Room
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.obravo.api.MiscApi
import ru.obravo.api.toPictureElement
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class DbTest {
    /** Opens the database as App.onCreate does: from the asset db/database. */
    private fun <T> withDb(work: (DB) -> T): T {
        val db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), DB::class.java, "database")
            .createFromAsset("db/database")
            .fallbackToDestructiveMigration()
            .build()
        // Room refuses queries on the main thread, as on a device.
        val executor = Executors.newSingleThreadExecutor()
        try {
            return executor.submit<T> { work(db) }.get()
        } finally {
            executor.shutdown()
            db.close()
        }
    }

    private val element = Gson().fromJson(
        """{"user_id":7,"nickname":"marta","avatar_small":"u7.png","element_id":42,"type":"photo",
           "picture":"p42.jpg","name":"Sea","like_cnt":2,"fav_cnt":1,"image_sizes":"{\"width\":400,\"height\":300}"}""",
        MiscApi._Element::class.java
    )

    @Test
    fun cardWrittenByOneScreenIsReadBackByAnother() {
        val read = withDb { db ->
            db.writeCard(listOf(element), 3, 12) { it.toPictureElement() }
            db.readPostedCard(42)!!
        }
        assertEquals(1, read.size)
        val card = read[0]
        assertEquals(42L, card.id)
        assertEquals("Sea", card.name)
        assertEquals(55, card.type)
        assertEquals(3, card.reaction_cnt)
        assertEquals(7L, card.owner!!.id)
        assertEquals("marta", card.owner!!.name)
    }

    @Test
    fun tracedCardsComeBackByTreeAndAClearedTreeGivesNothing() {
        withDb { db ->
            db.writeCard(listOf(element), 5, 12) { it.toPictureElement() }
            assertEquals(listOf(42L), db.readPostedCards(0, 5, 12)!!.map { it.id })
            db.elements().clearTraceWithOpt(0, 5, 12)
            assertNull(db.readPostedCards(0, 5, 12))
        }
    }
}
