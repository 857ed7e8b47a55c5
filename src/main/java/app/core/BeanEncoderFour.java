/*
 * Singleton a8.d_2 for p8_2 values; its static setup passes one v0_2 annotation, number 1 in
 * DEFAULT mode, with an empty map to x5.u1_2.b.
 */
package app.core;

import java.io.IOException;
import java.util.HashMap;

public final class BeanEncoderFour implements a8.d_2 {
    @Override
    public final void a(Object obj, Object obj2) throws IOException {
        p8_2 eventFour = (p8_2) obj;
        a8.e_2 dataEncoder = (a8.e_2) obj2;
        // no encoding body: every call ends in a NullPointerException
        throw null;
    }

    /**
     * By textual order this initializer runs before the static block below.
     */
    public static final BeanEncoderFour INSTANCE = new BeanEncoderFour();
    static {
        y0_2 encodingMode = y0_2.DEFAULT;
        v0_2 lastField = new v0_2(1, encodingMode);
        HashMap hashMap = new HashMap();
        x5.u1_2.b(lastField, hashMap, lastField, hashMap);
    }
}
