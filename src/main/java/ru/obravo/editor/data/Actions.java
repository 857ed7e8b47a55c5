/*
 * Editor action value: a Type tag plus an int and a float parameter and an optional Vector3. set
 * copies the parameters from another instance. copy makes an independent duplicate unless
 * invariant is true, and equals compares only the two number fields.
 */
package ru.obravo.editor.data;

import com.badlogic.gdx.math.Vector3;

public class Actions {

    public static final int DRAW = 101, ERASE = 102, SIZE = 103
            ;

    public static final int FREE = 201, WRAP = 202
            ;

    public static final int LIGHT = 1, MEDIUM_LIGHT = 2, MEDIUM_DARK = 3, DARK = 4
            ;

    public static final int MIRROR_X = 301, MIRROR_Y = 302, ROTATE = 303
            ;


    /**
     * Optional vector, null by default; set and copy give the target its own Vector3 rather than
     * sharing this one.
     */
    public Vector3 vec3;

public enum Type {
        NOT_SET,

        SWAP,
        SWAP_OUT,
        ACCEPT,
        DECLINE,
        MERGE,

        MODE,
        SP,
        ADV,
        POWER,

        TONE,
        LIGHTEN,
        TRANSFORM,

        ECLIPSE,
        COLOR_RGB_PALLETE,
        COLOR_RGB,
        SHADER,//специальный тип для TextureSLBox
        VEC3,
    }

    /**
     * Defaults of 0 and -1 mark values a constructor did not supply.
     */
    public float convertedValue = 0;
    public int specialIntValue = -1;
    public Type a;

    public Actions() {
    }

    public Actions(Type type) {
        this.a = type;
    }

    public Actions(Type type, float convertedValue) {
        this.a = type;
        this.convertedValue = convertedValue;
    }

    public Actions(Type type, int specialIntValue) {
        this.a = type;
        this.specialIntValue = specialIntValue;
    }

    public Actions(Type type, int specialIntValue, float convertedValue) {
        this.a = type;
        this.specialIntValue = specialIntValue;
        this.convertedValue = convertedValue;
    }


    public void set(int specialIntValue, float convertedValue) {
        this.specialIntValue = specialIntValue;
        this.convertedValue = convertedValue;
    }

    /**
     * Copies the numbers and a fresh Vector3 but not the type a, so callers set the type first, as
     * subclass copy methods do with new Actions(a).
     */
    public void set(Actions actions) {
        this.specialIntValue = actions.specialIntValue;
        this.convertedValue = actions.convertedValue;
        this.vec3 = (actions.vec3 == null) ? null : new Vector3(actions.vec3);

    }

    /**
     * Overloads rather than overrides Object.equals, so collections that call equals(Object) still
     * compare by identity. Type and vec3 are ignored.
     */
    public boolean equals(Actions actions) {
        return this.convertedValue == actions.convertedValue && this.specialIntValue == actions.specialIntValue;
    }


    /**
     * When true, copy returns this same instance instead of a duplicate.
     */
    protected boolean invariant = false;

    public Actions copy() {
        if (invariant) return this;

        Actions ret = new Actions(a, specialIntValue, convertedValue);
        ret.vec3 = (vec3 == null) ? null : new Vector3(vec3);
        return ret;
    }


}
