/*
 * Map entry tied to one key of a b0_2 owner, reading and writing the owner's key array d and value
 * array e at a cached index. Because the owner's slots can change after the entry is made, each
 * access first rechecks that index; when owner.a() returns a map, the entry goes through that map
 * instead.
 */
package app.core;

import java.util.Map;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class CompactEntry extends o_2 {
    public final b0_2 owner;
    @NullableDecl
    public final Object key;
    public int index;

    public CompactEntry(b0_2 compactHashMap, int i) {
        this.owner = compactHashMap;
        this.key = compactHashMap.d[i];
        this.index = i;
    }

    // looks the key up again when the cached index no longer points at it
    public final void refreshIndex() {
        int i = this.index;
        // The cached index is stale if it is -1, past size(), or its slot now holds a different
        // key; owner.d(key) then finds the key again, with -1 treated as absent.
        if (i == -1 || i >= this.owner.size() || !ObjectEquality.equal(this.key, this.owner.d[this.index])) {
            b0_2 compactHashMap = this.owner;
            Object obj = this.key;
            Object obj2 = b0_2.k;
            this.index = compactHashMap.d(obj);
        }
    }

    @Override
    @NullableDecl
    public final Object getValue() {
        Map a = this.owner.a();
        if (a != null) {
            return a.get(this.key);
        }
        refreshIndex();
        int i = this.index;
        if (i == -1) {
            return null;
        }
        return this.owner.e[i];
    }

    @Override
    public final Object setValue(Object obj) {
        Object obj2;
        Map a = this.owner.a();
        if (a != null) {
            return a.put(this.key, obj);
        }
        refreshIndex();
        int i = this.index;
        if (i == -1) {
            // If the key is gone, the value is put back as a new mapping and null is returned as
            // the old value.
            this.owner.put(this.key, obj);
            return null;
        }
        Object[] objArr = this.owner.e;
        obj2 = objArr[i];
        objArr[i] = obj;
        return obj2;
    }

    @Override
    @NullableDecl
    public final Object getKey() {
        return this.key;
    }
}
