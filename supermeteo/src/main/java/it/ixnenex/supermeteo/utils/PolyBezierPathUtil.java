package it.ixnenex.supermeteo.utils;

import android.graphics.Path;

import java.util.List;

/**
 * Builds a smooth curve through every knot: one cubic Bezier segment per pair of neighbours, with
 * control points chosen so that slope and curvature match where two segments meet (ends free).
 */
public class PolyBezierPathUtil {

    /**
     * Needs at least two knots; returns an empty path otherwise.
     */
    public Path computePathThroughKnots(List<EPointF> knots) {
        Path path = new Path();
        int n = knots.size() - 1;
        if (n < 1) {
            return path;
        }
        float[] x = new float[n + 1];
        float[] y = new float[n + 1];
        for (int i = 0; i <= n; i++) {
            x[i] = knots.get(i).getX();
            y[i] = knots.get(i).getY();
        }
        float[] x1 = firstControlPoints(x, n);
        float[] y1 = firstControlPoints(y, n);

        path.moveTo(x[0], y[0]);
        for (int i = 0; i < n; i++) {
            float x2 = i < n - 1 ? 2 * x[i + 1] - x1[i + 1] : (x[n] + x1[n - 1]) / 2;
            float y2 = i < n - 1 ? 2 * y[i + 1] - y1[i + 1] : (y[n] + y1[n - 1]) / 2;
            path.cubicTo(x1[i], y1[i], x2, y2, x[i + 1], y[i + 1]);
        }
        return path;
    }

    /**
     * Solves the tridiagonal system for the first control point of each of the n segments.
     */
    private static float[] firstControlPoints(float[] k, int n) {
        float[] a = new float[n];
        float[] b = new float[n];
        float[] c = new float[n];
        float[] r = new float[n];
        if (n == 1) {
            return new float[] {(2 * k[0] + k[1]) / 3};
        }
        b[0] = 2;
        c[0] = 1;
        r[0] = k[0] + 2 * k[1];
        for (int i = 1; i < n - 1; i++) {
            a[i] = 1;
            b[i] = 4;
            c[i] = 1;
            r[i] = 4 * k[i] + 2 * k[i + 1];
        }
        a[n - 1] = 2;
        b[n - 1] = 7;
        r[n - 1] = 8 * k[n - 1] + k[n];

        for (int i = 1; i < n; i++) {
            float m = a[i] / b[i - 1];
            b[i] -= m * c[i - 1];
            r[i] -= m * r[i - 1];
        }
        float[] p = new float[n];
        p[n - 1] = r[n - 1] / b[n - 1];
        for (int i = n - 2; i >= 0; i--) {
            p[i] = (r[i] - c[i] * p[i + 1]) / b[i];
        }
        return p;
    }
}
