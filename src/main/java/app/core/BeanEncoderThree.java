/*
 * Singleton a8.d_2 for w7_2 values; its static setup puts v0_2 annotation number 1 in a one-entry
 * map keyed by annotation type and passes number 2, with an empty map, to x5.u1_2.b.
 */
package app.core;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;

public final class BeanEncoderThree implements a8.d_2 {
    @Override
    public final void a(Object obj, Object obj2) throws IOException {
        // A first argument of the wrong type fails here with ClassCastException before the throw
        // below is reached.
        w7_2 eventThree = (w7_2) obj;
        a8.e_2 dataEncoder = (a8.e_2) obj2;
        // no encoding body: every call ends in a NullPointerException
        throw null;
    }

    public static final BeanEncoderThree INSTANCE;
    static {
        y0_2 encodingMode = y0_2.DEFAULT;
        INSTANCE = new BeanEncoderThree();
        Annotation annotation = new v0_2(1, encodingMode);
        HashMap hashMap = new HashMap();
        hashMap.put(annotation.annotationType(), annotation);
        Collections.unmodifiableMap(new HashMap(hashMap));
        v0_2 lastField = new v0_2(2, encodingMode);
        HashMap hashMap2 = new HashMap();
        x5.u1_2.b(lastField, hashMap2, lastField, hashMap2);
    }
}
