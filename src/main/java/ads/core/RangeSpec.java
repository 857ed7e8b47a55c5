/*
 * Immutable value holding a name, a lower and upper bound, a percent and a count. Equality,
 * hashing and the text form all use these five fields.
 */
package ads.core;

import java.util.Arrays;

public final class RangeSpec {
    public final String name;
    public final double minBound;
    public final double maxBound;
    public final double percent;
    public final int count;

    public RangeSpec(String str, double d, double d2, double d3, int i) {
        this.name = str;
        this.minBound = d;
        this.maxBound = d2;
        this.percent = d3;
        this.count = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof RangeSpec)) return false;
        RangeSpec r2 = (RangeSpec) obj;
        // Bounds compare with ==, so 0.0 matches -0.0 but NaN never matches. Percent uses
        // Double.compare, where NaN matches NaN and 0.0 differs from -0.0.
        return f5.h_2.a(this.name, r2.name) && this.maxBound == r2.maxBound && this.minBound == r2.minBound && this.count == r2.count && Double.compare(this.percent, r2.percent) == 0;
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode combines the boxed fields in this order; swapping their order changes
        // the hash.
        return Arrays.hashCode(new Object[]{this.name, Double.valueOf(this.maxBound), Double.valueOf(this.minBound), Double.valueOf(this.percent), Integer.valueOf(this.count)});
    }

    @Override
    public final String toString() {
        // Each field is added with its label, in the order minBound, maxBound, percent, count
        // after name.
        f5.h_2.a_2 aVar = new f5.h_2.a_2(this);
        aVar.a(this.name, "name");
        aVar.a(this.minBound, "minBound");
        aVar.a(this.maxBound, "maxBound");
        aVar.a(this.percent, "percent");
        aVar.a(this.count, "count");
        return aVar.toString();
    }
}
