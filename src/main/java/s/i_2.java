package s;

import java.util.ArrayList;

import t.o_2;

public class i_2 extends e_2 implements h_2 {
    public e_2[] r0 = new e_2[4];
    public int s0 = 0;

    /**
     * Only the first s0 slots of r0 are used, so s0 must not exceed r0.length (4). Every entry
     * goes to measurerAnchor.a before any is measured.
     */
    public final void I(int horizontalMeasureSpec, o_2 measurerAnchor, ArrayList list) {
        for (int i = 0; i < this.s0; i++) {
            measurerAnchor.a(this.r0[i]);
        }
        for (int i = 0; i < this.s0; i++) {
            t.i_2.a(this.r0[i], horizontalMeasureSpec, list, measurerAnchor);
        }
    }
}
