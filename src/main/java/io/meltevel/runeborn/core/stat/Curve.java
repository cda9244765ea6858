package io.meltevel.runeborn.core.stat;

/**
 * A piecewise-linear curve through control points, flat beyond the first and last point.
 */
public final class Curve {
    private final double[] xs;
    private final double[] ys;

    private Curve(double[] xs, double[] ys) {
        this.xs = xs;
        this.ys = ys;
    }

    /** Points as alternating x and y values, with x ascending. */
    public static Curve of(double... points) {
        if (points.length < 2 || points.length % 2 != 0) {
            throw new IllegalArgumentException("a curve needs (x, y) pairs");
        }
        double[] xs = new double[points.length / 2];
        double[] ys = new double[points.length / 2];
        for (int i = 0; i < xs.length; i++) {
            xs[i] = points[2 * i];
            ys[i] = points[2 * i + 1];
        }
        return new Curve(xs, ys);
    }

    public double at(double x) {
        if (x <= xs[0]) return ys[0];
        int last = xs.length - 1;
        if (x >= xs[last]) return ys[last];
        int i = 1;
        while (x > xs[i]) i++;
        double t = (x - xs[i - 1]) / (xs[i] - xs[i - 1]);
        return ys[i - 1] + t * (ys[i] - ys[i - 1]);
    }
}
