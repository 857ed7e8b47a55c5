package s;

import java.util.ArrayList;

public class k_2 extends e_2 {
    public ArrayList<e_2> r0 = new ArrayList<>();

    public void I() {
        ArrayList<e_2> children = this.r0;
        if (children == null) {
            return;
        }
        int size = children.size();
        for (int i = 0; i < size; i++) {
            e_2 child = this.r0.get(i);
            // Only k_2 children are visited further, so plain children end the recursion at this
            // level.
            if (child instanceof k_2) {
                ((k_2) child).I();
            }
        }
    }


    @Override
    public final void z(q.c_2 cache) {
        super.z(cache);
        int size = this.r0.size();
        for (int i = 0; i < size; i++) {
            this.r0.get(i).z(cache);
        }
    }

    @Override
    public void x() {
        this.r0.clear();
        super.x();
    }
}
