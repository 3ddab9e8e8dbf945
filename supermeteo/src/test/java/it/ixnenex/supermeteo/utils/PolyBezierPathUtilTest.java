package it.ixnenex.supermeteo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The widgets' temperature curve: it goes through every knot, without a corner at any of them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PolyBezierPathUtilTest {
    @Test
    public void theCurveRunsSmoothlyThroughEveryKnot() {
        List<EPointF> knots = List.of(new EPointF(0, 10), new EPointF(10, 0), new EPointF(20, 20), new EPointF(30, 5));
        // fraction, x, y of points along the curve
        float[] curve = new PolyBezierPathUtil().computePathThroughKnots(knots).approximate(0.0001f);
        int n = curve.length / 3;
        assertEquals(0, curve[1], 1e-3);
        assertEquals(30, curve[3 * n - 2], 1e-3);
        for (EPointF knot : knots.subList(1, knots.size() - 1)) {
            int at = 0;
            for (int i = 1; i < n; i++) {
                if (dist(curve, i, knot) < dist(curve, at, knot)) at = i;
            }
            assertEquals(0, dist(curve, at, knot), 1e-3);
            int before = at - 1;
            int after = at + 1;
            while (dist(curve, before, knot) < 1e-3) before--;
            while (dist(curve, after, knot) < 1e-3) after++;
            double in = Math.atan2(knot.getY() - curve[3 * before + 2], knot.getX() - curve[3 * before + 1]);
            double out = Math.atan2(curve[3 * after + 2] - knot.getY(), curve[3 * after + 1] - knot.getX());
            assertTrue("corner at " + knot.getX(), Math.abs(in - out) < 0.1);
        }
    }

    private static double dist(float[] curve, int i, EPointF p) {
        return Math.hypot(curve[3 * i + 1] - p.getX(), curve[3 * i + 2] - p.getY());
    }
}
