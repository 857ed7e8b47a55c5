/*
 * Singleton a8.d_2 for b2_2 values. Its static setup numbers v0_2 annotations 1 to 4 in DEFAULT
 * mode: numbers 1 to 3 each go into their own one-entry map keyed by annotation type, and number 4
 * goes with an empty map to x5.u1_2.b.
 */
package app.core;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;

public final class BeanEncoderOne implements a8.d_2 {
    @Override
    public final void a(Object obj, Object obj2) throws IOException {
        // A first argument of the wrong type fails here with ClassCastException before the throw
        // below is reached.
        b2_2 eventOne = (b2_2) obj;
        a8.e_2 dataEncoder = (a8.e_2) obj2;
        // no encoding body: every call ends in a NullPointerException
        throw null;
    }
    public static final BeanEncoderOne INSTANCE;
    static {
        y0_2 encodingMode = y0_2.DEFAULT;
        // INSTANCE is assigned first in the block, ahead of the annotation setup.
        INSTANCE = new BeanEncoderOne();
        Annotation annotation = new v0_2(1, encodingMode);
        HashMap hashMap = new HashMap();
        hashMap.put(annotation.annotationType(), annotation);
        Collections.unmodifiableMap(new HashMap(hashMap));
        annotation = new v0_2(2, encodingMode);
        hashMap = new HashMap();
        hashMap.put(annotation.annotationType(), annotation);
        Collections.unmodifiableMap(new HashMap(hashMap));
        annotation = new v0_2(3, encodingMode);
        hashMap = new HashMap();
        hashMap.put(annotation.annotationType(), annotation);
        Collections.unmodifiableMap(new HashMap(hashMap));
        v0_2 lastField = new v0_2(4, encodingMode);
        HashMap hashMap2 = new HashMap();
        x5.u1_2.b(lastField, hashMap2, lastField, hashMap2);
    }
}
