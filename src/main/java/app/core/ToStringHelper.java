/*
 * Builds strings like Name{a=1, b=x, 2} from name/value nodes linked through field c. head is an
 * empty start node that toString skips, and each add links a new node after tail, so output
 * follows call order.
 */
package app.core;

import java.util.Arrays;

import javax.annotation.CheckForNull;

public final class ToStringHelper {
    public final String className;
    public final x9_2 head = new x9_2();
    public x9_2 tail = head;

    public ToStringHelper(String str) {
        this.className = str;
    }

    public final void addFloat(String str, float f) {
        addNamed(String.valueOf(f), str);
    }

    public final void addInt(int i, String str) {
        addNamed(String.valueOf(i), str);
    }

    /**
     * Takes the value first and the name second, unlike addValue, and stores them in a w9_2 node.
     */
    public final void addNamed(String str, String str2) {
        x9_2 namedValueNode = new w9_2();
        this.tail.c = namedValueNode;
        this.tail = namedValueNode;
        namedValueNode.b = str;
        namedValueNode.a = str2;
    }

    public final void addValue(@CheckForNull Object value, String name) {
        x9_2 node = new x9_2();
        this.tail.c = node;
        this.tail = node;
        node.b = value;
        // getClass rejects a null name with NullPointerException; addNamed has no such check.
        name.getClass();
        node.a = name;
    }

    @Override
    public final String toString() {
        StringBuilder append = new StringBuilder(32).append(this.className).append('{');
        String str = "";
        for (x9_2 valueNode = this.head.c; valueNode != null; valueNode = valueNode.c) {
            Object obj = valueNode.b;
            append.append(str);
            str = ", ";
            String str2 = valueNode.a;
            // A null name prints the value alone, without "name=".
            if (str2 != null) {
                append.append(str2).append('=');
            }
            // Arrays print their contents: wrapping in a one-element array and trimming the outer
            // brackets turns int[]{1, 2} into [1, 2] rather than a type and hash.
            if (obj != null && obj.getClass().isArray()) {
                String arrays = Arrays.deepToString(new Object[]{obj});
                append.append(arrays, 1, arrays.length() - 1);
            } else {
                append.append(obj);
            }
        }
        return append.append('}').toString();
    }
}
