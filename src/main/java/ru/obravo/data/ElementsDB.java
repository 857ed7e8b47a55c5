package ru.obravo.data;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import ru.obravo.App;

/**
 * Room database that exposes the four DAOs over one store.
 */
public abstract class ElementsDB extends RoomDatabase {
    private static ElementsDB instance;

    /**
     * The older screens' own database, opened on first use. The current App holds only the new
     * one (App.db), so this one is kept here.
     */
    public static synchronized ElementsDB get() {
        if (instance == null)
            instance = Room.databaseBuilder(App.app, ElementsDB.class, "elements")
                    .fallbackToDestructiveMigration()
                    .build();
        return instance;
    }

    public abstract ElementsDao elements();

    public abstract ProfileDao profiles();

    public abstract BlogsDao blogs();

    public abstract AssetsDao assets();
}
