package s;

public final class g extends e_2 {
    /**
     * -1, or -1.0f for r0, marks these three as unset; b reads them in the order s0, t0, r0 and
     * uses only the first set one.
     */
    public float r0 = -1.0f;
    public int s0 = -1;
    public int t0 = -1;
    public c_2 u0 = this.K;
    public int v0 = 0;
    public boolean w0;

    public g() {
        // The object starts on axis value 0, so S and every R slot point at K, which u0 already
        // holds.
        this.S.clear();
        this.S.add(this.u0);
        int length = this.R.length;
        for (int i = 0; i < length; i++) {
            this.R[i] = this.u0;
        }
    }

    @Override
    public final boolean v() {
        return w0;
    }

    @Override
    public final boolean w() {
        return w0;
    }

    @Override
    public final boolean c() {
        return true;
    }

    @Override
    public final void H(q.d_2 solverSystem, boolean z) {
        if (this.V == null) {
            return;
        }
        // For v0 == 1 the value goes to a0 and b0 becomes 0, and the parent's i() goes to C.
        // Otherwise the value goes to b0, a0 becomes 0, and the parent's l() goes to F.
        int n = q.d_2.n(this.u0);
        if (this.v0 == 1) {
            this.a0 = n;
            this.b0 = 0;
            C(this.V.i());
            F(0);
            return;
        }
        this.a0 = 0;
        this.b0 = n;
        F(this.V.l());
        C(0);
    }

    public final void I(int i) {
        this.u0.i(i);
        this.w0 = true;
    }

    public final void J(int i) {
        // Returns early when the value is unchanged, so S and R are rebuilt only on a real switch.
        if (this.v0 == i) {
            return;
        }
        this.v0 = i;
        this.S.clear();
        if (this.v0 == 1) {
            this.u0 = this.J;
        } else {
            this.u0 = this.K;
        }
        this.S.add(this.u0);
        int length = this.R.length;
        for (int i2 = 0; i2 < length; i2++) {
            this.R[i2] = this.u0;
        }
    }

    @Override
    public final c_2 g(c_2.a_2 type) {
        // Ordinals 1 and 3 give u0 only when v0 == 1, and ordinals 2 and 4 only when v0 == 0. Any
        // other ordinal, or a mismatched axis, gives null.
        int ordinal = type.ordinal();
        if (ordinal != 1 && ordinal != 3) {
            if (ordinal != 2) {
                if (ordinal != 4) {
                    return null;
                }
            }
            if (this.v0 == 0) {
                return this.u0;
            }
            return null;
        }
        if (this.v0 == 1) {
            return this.u0;
        }
        return null;
    }

    @Override
    public final void b(q.d_2 solverSystem, boolean z){
        // The cast throws if V is set but is not an f_2, and with no parent no rows are added.
        e_2 parent = (f_2) this.V;
        if (parent == null) {
            return;
        }
        c_2 begin = parent.g(c_2.a_2.LEFT);
        c_2 end = parent.g(c_2.a_2.RIGHT);
        // parentWraps is true only when the parent's U entry for this axis is 2, and it gates the
        // extra f calls below.
        boolean parentWraps = this.V != null && this.V.U[0] == 2;
        if (this.v0 == 0) {
            begin = parent.g(c_2.a_2.TOP);
            end = parent.g(c_2.a_2.BOTTOM);
            parentWraps = this.V != null && this.V.U[1] == 2;
        }
        // The fixed value is used only while u0.c is true. Clearing w0 makes later passes fall
        // back to s0, t0 or r0.
        if (this.w0 && this.u0.c) {
            q.i_2 guideVariable = solverSystem.k(this.u0);
            solverSystem.d(guideVariable, this.u0.c());
            if (this.s0 != -1) {
                if (parentWraps) {
                    solverSystem.f(solverSystem.k(end), guideVariable, 0, 5);
                }
            } else if (this.t0 != -1 && parentWraps) {
                q.i_2 endVariable = solverSystem.k(end);
                solverSystem.f(guideVariable, solverSystem.k(begin), 0, 5);
                solverSystem.f(endVariable, guideVariable, 0, 5);
            }
            this.w0 = false;
            return;
        }
        if (this.s0 != -1) {
            q.i_2 guideVariable = solverSystem.k(this.u0);
            solverSystem.e(guideVariable, solverSystem.k(begin), this.s0, 8);
            if (parentWraps) {
                solverSystem.f(solverSystem.k(end), guideVariable, 0, 5);
            }
        } else if (this.t0 != -1) {
            q.i_2 guideVariable = solverSystem.k(this.u0);
            q.i_2 endVariable = solverSystem.k(end);
            // t0 is negated and paired with the end variable, so t0 = 20 passes -20.
            solverSystem.e(guideVariable, endVariable, -this.t0, 8);
            if (parentWraps) {
                solverSystem.f(guideVariable, solverSystem.k(begin), 0, 5);
                solverSystem.f(endVariable, guideVariable, 0, 5);
            }
        } else if (this.r0 != -1.0f) {
            q.i_2 guideVariable = solverSystem.k(this.u0);
            q.i_2 endVariable = solverSystem.k(end);
            q.b_2 row = solverSystem.l();
            // The row combines u0 with weight -1 and the parent's end with weight r0.
            row.d.a(guideVariable, -1.0f);
            row.d.a(endVariable, this.r0);
            solverSystem.c(row);
        }
    }

}
