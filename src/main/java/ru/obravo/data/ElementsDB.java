package ru.obravo.data;

import androidx.room.RoomDatabase;

/**
 * Room database that exposes the four DAOs over one store.
 */
public abstract class ElementsDB extends RoomDatabase {
    public abstract ElementsDao elements();

    public abstract ProfileDao profiles();

    public abstract BlogsDao blogs();

    public abstract AssetsDao assets();
}
