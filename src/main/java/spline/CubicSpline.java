package spline;

/**
 * A natural cubic spline through the points (knots[i], y[i]), knots rising. On segment i, for
 * dx = x - knots[i], the value is constantTerms[i] + linearTerms[i]*dx + quadraticTerms[i]*dx^2 +
 * cubicTerms[i]*dx^3. lastIndex caches the segment of the last lookup (CurveFilter evaluates it).
 */
public final class CubicSpline {
    public final int pointCount;
    public final double[] knots;
    public final double[] constantTerms;
    public final double[] linearTerms;
    public final double[] quadraticTerms;
    public final double[] cubicTerms;
    public int lastIndex;

    public CubicSpline(double[] x, double[] y) {
        int n = x.length;
        this.pointCount = n;
        this.knots = x.clone();
        this.constantTerms = y.clone();
        this.linearTerms = new double[n];
        this.quadraticTerms = new double[n];
        this.cubicTerms = new double[n];
        if (n < 2) return;
        double[] h = new double[n - 1];
        for (int i = 0; i < n - 1; i++) h[i] = x[i + 1] - x[i];
        // Tridiagonal system for the second-order terms, zero at both ends (natural spline).
        double[] alpha = new double[n];
        for (int i = 1; i < n - 1; i++) {
            alpha[i] = 3.0 / h[i] * (y[i + 1] - y[i]) - 3.0 / h[i - 1] * (y[i] - y[i - 1]);
        }
        double[] l = new double[n];
        double[] mu = new double[n];
        double[] z = new double[n];
        l[0] = 1.0;
        for (int i = 1; i < n - 1; i++) {
            l[i] = 2.0 * (x[i + 1] - x[i - 1]) - h[i - 1] * mu[i - 1];
            mu[i] = h[i] / l[i];
            z[i] = (alpha[i] - h[i - 1] * z[i - 1]) / l[i];
        }
        l[n - 1] = 1.0;
        for (int j = n - 2; j >= 0; j--) {
            quadraticTerms[j] = z[j] - mu[j] * quadraticTerms[j + 1];
            linearTerms[j] = (y[j + 1] - y[j]) / h[j] - h[j] * (quadraticTerms[j + 1] + 2.0 * quadraticTerms[j]) / 3.0;
            cubicTerms[j] = (quadraticTerms[j + 1] - quadraticTerms[j]) / (3.0 * h[j]);
        }
    }
}
