/*
 * Drives a Vector3 from a single int by passing that int through three separate RangeConverters,
 * one for each axis.
 */
package ru.obravo.editor.core.data.converters;

import com.badlogic.gdx.math.Vector3;
import com.miderel.base.L;

public class Vec3Converter implements IConverter {

    private RangeConverter x;
    private RangeConverter y;
    private RangeConverter z;

    public Vec3Converter(RangeConverter x, RangeConverter y, RangeConverter z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * The same input value goes to all three axis converters, and the caller's vector is filled in
     * place and returned for chaining.
     */
    public Vector3 compileValueInto(int value, Vector3 outputVector) {
        return outputVector.set(
                x.compileValue(value),
                y.compileValue(value),
                z.compileValue(value)
                );
    }

    /**
     * The scalar interface methods only log an error and return -1; compileValueInto is the
     * working path.
     */
    @Override
    public float compileValue(int value) {
        L.e("Vec3Converter compileValue not implemented");
        return -1;
    }

    @Override
    public int decompileValue(float value) {
        L.e("Vec3Converter decompileValue not implemented");
        return -1;
    }
}
