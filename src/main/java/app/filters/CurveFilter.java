/*
 * Turns tone curves into lookup tables and a 256-pixel color strip. Control points parsed from
 * JSON are sorted by x, padded with distant end knots and passed to a cubic spline, which is
 * sampled at each level from 0 to 255 and clamped into a table. applyParams fills the master table
 * and the red, green and blue tables, either from ready arrays or from point lists. buildBitmap
 * lets the master table remap each level first, and the channel tables then map that result.
 */
package app.filters;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import spline.CubicSpline;

public final class CurveFilter extends LookupFilter {

    /**
     * Master curve read by buildBitmap before the channel tables; it stays null until "rgb" or
     * "rgbSpline" is supplied, and buildBitmap reads it without a check.
     */
    public int[] rgbTable;

    public static final class ControlPoint implements Comparable {
        
        public float x;
        public float y;

        public ControlPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
        
        @Override
        public final int compareTo(Object other) {
            return Integer.valueOf((int) this.x).compareTo(Integer.valueOf((int) ((ControlPoint) other).x));
        }
        
        @Override
        public final String toString() {
            // Produces the same object shape that parseControlPoints reads, but with y as stored,
            // which is the already inverted value.
            return new StringBuilder().append("{\"x\":").append(this.x).append(",\"y\":").append(this.y).append("}").toString();
        }
    }

    public static ArrayList<ControlPoint> parseControlPoints(String str) throws JSONException {
        JSONArray points = new JSONArray(str);
        ArrayList<ControlPoint> controlPoints = new ArrayList<ControlPoint>();
        for (int i = 0; i < points.length(); i++) {
            JSONObject obj = points.getJSONObject(i);
            int pX = obj.getInt("x");
            // The y value is inverted so 0 becomes 255 and 255 becomes 0; for example, y 55 is
            // stored as 200.
            int pY = 255 - obj.getInt("y");
            controlPoints.add(new ControlPoint(pX, pY));
        }
        return controlPoints;
    }

    public static int[] buildSplineTable(ArrayList points) {
        // Sorts the caller's list in place so the knots passed to the spline rise with x.
        Collections.sort(points);
        int[] table = new int[256];
        double[] x = new double[(points.size() + 2)];
        double[] y = new double[(points.size() + 2)];
        // Sentinel knots at -15000 and 15000 lie on the identity line, so every sampled level from
        // 0 to 255 falls between the first and last knots.
        x[0] = -15000.0d;
        y[0] = -15000.0d;
        int i = 1;
        x[x.length - 1] = 15000.0d;
        y[y.length - 1] = 15000.0d;
        for (ControlPoint pt : (ArrayList<ControlPoint>) points) {
            x[i] = pt.x;
            y[i] = pt.y;
            i++;
        }
        CubicSpline spline = new CubicSpline(x, y);
        for (int x2 = 0; x2 < 256; x2++) {
            double value = x2;
            int count = spline.pointCount;
            double result = 0.0d;
            // If the spline reports fewer than two points, or a level falls outside the knots, a
            // message is printed and that level maps to 0.
            if (count <= 1) {
                System.out.println("not enough points to compute value");
            } else {
                int index = spline.lastIndex;
                double[] knots = spline.knots;
                if (value < knots[0]) {
                    System.out.println("requested point below Spline region");
                } else if (value > knots[count - 1]) {
                    System.out.println("requested point above Spline region");
                } else {
                    // The last segment is used when the value lies past its knot. Otherwise the
                    // search starts at lastIndex and walks forward while the value reaches the
                    // next knot, or backward while it is below the current one, so rising levels
                    // move the index only a step at a time.
                    int segment = count - 2;
                    // search the segment starting from the one used last time
                    if (!(value > knots[segment])) {
                        if (value >= knots[index]) {
                            segment = index;
                            while (index < spline.pointCount && value >= spline.knots[index]) {
                                segment = index++;
                            }
                        } else {
                            while (value < spline.knots[index]) {
                                index--;
                            }
                            segment = index;
                        }
                    }
                    // Cached so the next, larger level starts its search from here.
                    spline.lastIndex = segment;
                    double dx = value - spline.knots[segment];
                    // Evaluates the segment's cubic in Horner form at the offset dx.
                    result = ((spline.cubicTerms[segment] * dx + spline.quadraticTerms[segment]) * dx
                            + spline.linearTerms[segment]) * dx + spline.constantTerms[segment];
                }
            }
            // Truncates, then clamps: 260.7 becomes 255, and -3.2 truncates to -3 and then becomes
            // 0.
            table[x2] = Math.max(Math.min((int) result, 255), 0);
        }
        return table;
    }

    @Override
    public final boolean applyParams(HashMap<String, Object> params) {
        boolean changed = super.applyParams(params);
        if (params.containsKey("rgb")) {
            // Read before the channel keys so that a buildBitmap triggered by red, green or blue
            // in the same call already uses the new master curve.
            this.rgbTable = (int[]) params.get("rgb");
        }
        if (params.containsKey("red")) {
            this.redTable = (int[]) params.get("red");
            buildBitmap();
            this.dirty = true;
            changed = true;
        }
        if (params.containsKey("green")) {
            this.greenTable = (int[]) params.get("green");
            buildBitmap();
            this.dirty = true;
            changed = true;
        }
        if (params.containsKey("blue")) {
            this.blueTable = (int[]) params.get("blue");
            buildBitmap();
            this.dirty = true;
            changed = true;
        }
        if (params.containsKey("rgb")) {
            this.rgbTable = (int[]) params.get("rgb");
            buildBitmap();
            this.dirty = true;
            changed = true;
        }
        // With all four point lists present, every table is rebuilt and the method returns at
        // once, skipping the single-list checks below. Spline keys never redraw the strip; they
        // only set dirty for getBitmap.
        if (params.containsKey("rgbSpline") && params.containsKey("rSpline") && params.containsKey("gSpline") && params.containsKey("bSpline")) {
            this.rgbTable = buildSplineTable((ArrayList) params.get("rgbSpline"));
            this.redTable = buildSplineTable((ArrayList) params.get("rSpline"));
            this.greenTable = buildSplineTable((ArrayList) params.get("gSpline"));
            this.blueTable = buildSplineTable((ArrayList) params.get("bSpline"));
            this.dirty = true;
            return true;
        }
        if (params.containsKey("rgbSpline")) {
            this.rgbTable = buildSplineTable((ArrayList) params.get("rgbSpline"));
            this.dirty = true;
            changed = true;
        }
        if (params.containsKey("rSpline")) {
            this.redTable = buildSplineTable((ArrayList) params.get("rSpline"));
            this.dirty = true;
            changed = true;
        }
        if (params.containsKey("gSpline")) {
            this.greenTable = buildSplineTable((ArrayList) params.get("gSpline"));
            this.dirty = true;
            changed = true;
        }
        if (params.containsKey("bSpline")) {
            this.blueTable = buildSplineTable((ArrayList) params.get("bSpline"));
            this.dirty = true;
            return true;
        }
        return changed;
    }

    @Override
    public final void buildBitmap() {
        if (this.pixels == null) {
            this.pixels = new int[256];
            this.bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        }
        for (int i = 0; i < 256; i++) {
            // The master table picks the index, clamped to 0..255, so a master value of 300 reads
            // entry 255 of each channel table; channel values are then capped at 255 only from
            // above.
            int max = Math.max(0, Math.min(255, this.rgbTable[i]));
            float red = (float) this.redTable[max];
            float green = (float) this.greenTable[max];
            float blue = (float) this.blueTable[max];
            red = red > 255.0f ? 255.0f : red;
            green = green > 255.0f ? 255.0f : green;
            blue = blue > 255.0f ? 255.0f : blue;
            // opaque alpha, then red, green and blue bytes
            this.pixels[i] = (((((int) red + 65280) << 8) + (int) green) << 8) + (int) blue;
        }
        // Only the first row of the 256x256 bitmap is written. Unlike the base version, this
        // method leaves dirty unchanged.
        this.bitmap.setPixels(this.pixels, 0, 256, 0, 0, 256, 1);
    }
}
