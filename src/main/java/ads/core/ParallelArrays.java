/*
 * Copies the names, values and limits lists of a CompactHashMap into arrays that share one index.
 * It also adds a zeroed counts array and a running total starting at 0.
 */
package ads.core;

import java.util.List;

public final class ParallelArrays {
    public final String[] names;
    public final double[] values;
    public final double[] limits;
    public final int[] counts;
    public int total;

    public ParallelArrays(CompactHashMap compactHashMap) {
        // The size of the values list sets the length of names and counts, so three values give a
        // counts array of length 3.
        int size = ((List) compactHashMap.values).size();
        this.names = (String[]) ((List) compactHashMap.names).toArray(new String[size]);
        List list2 = (List) compactHashMap.values;
        int size1 = list2.size();
        double[] dArr3 = new double[size1];
        for (int i = 0; i < size1; i++) {
            dArr3[i] = ((Double) list2.get(i)).doubleValue();
        }
        this.values = dArr3;
        // Limits take their own list's size, so they match the other arrays only when the lists
        // match.
        List list3 = (List) compactHashMap.limits;
        int size2 = list3.size();
        double[] dArr4 = new double[size2];
        for (int i2 = 0; i2 < size2; i2++) {
            dArr4[i2] = ((Double) list3.get(i2)).doubleValue();
        }
        this.limits = dArr4;
        this.counts = new int[size];
        this.total = 0;
    }
}
