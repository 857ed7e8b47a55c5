/*
 * Holds view models by string key and tears them all down in clear().
 */
package androidx.lifecycle;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;

public final class ViewModelStore {
    public final HashMap<String, ViewModel> map = new HashMap<>();

    public final void clear() {
        for (ViewModel vm : this.map.values()) {
            // Each view model is flagged as cleared before its tags are closed and before
            // onCleared runs.
            vm.isCleared = true;
            if (vm.tags != null) {
                // Closeable tag values are closed while the lock on the tags map is held.
                synchronized (vm.tags) {
                    for (Object value : vm.tags.values()) {
                        if (value instanceof Closeable) {
                            Closeable closeable = (Closeable) value;
                            try {
                                closeable.close();
                            } catch (IOException e) {
                                // An IOException aborts the whole clear, so later view models are
                                // not cleared and the map keeps its entries.
                                throw new RuntimeException(e);
                            }
                        }
                    }
                }
            }
            vm.onCleared();
        }
        this.map.clear();
    }
}
