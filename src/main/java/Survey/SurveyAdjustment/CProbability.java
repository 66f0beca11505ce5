/*
 * Turns a probability into the standard normal quantile for the adjustment's statistical tests.
 * re_norm picks one of three rational approximations by the size of p, then corrects the result
 * once against the normal distribution function, which it builds from the private erfc. Neither
 * method keeps any state.
 */
package Survey.SurveyAdjustment;

/**
 * Probability functions of the adjustment's statistical tests.
 */
public class CProbability {

    /**
     * Inverse of the standard normal distribution: the u with P(X <= u) = p, 0 < p < 1
     * (Acklam's rational approximation, refined by one Halley step).
     */
    public static double re_norm(double p) {
        // Both ends are excluded because the tail formulas take log(p) or log(1 - p), which would
        // be infinite at 0 or 1.
        if (p <= 0 || p >= 1) throw new IllegalArgumentException("p must lie in (0, 1): " + p);
        final double[] a = {-3.969683028665376e+01, 2.209460984245205e+02, -2.759285104469687e+02,
                1.383577518672690e+02, -3.066479806614716e+01, 2.506628277459239e+00};
        final double[] b = {-5.447609879822406e+01, 1.615858368580409e+02, -1.556989798598866e+02,
                6.680131188771972e+01, -1.328068155288572e+01};
        final double[] c = {-7.784894002430293e-03, -3.223964580411365e-01, -2.400758277161838e+00,
                -2.549732539343734e+00, 4.374664141464968e+00, 2.938163982698783e+00};
        final double[] d = {7.784695709041462e-03, 3.224671290700398e-01, 2.445134137142996e+00,
                3.754408661907416e+00};
        double q, u;
        // Lower tail: p = 0.01 gives q = sqrt(-2 ln 0.01) ≈ 3.03 and a negative u.
        if (p < 0.02425) {
            q = Math.sqrt(-2 * Math.log(p));
            u = (((((c[0] * q + c[1]) * q + c[2]) * q + c[3]) * q + c[4]) * q + c[5])
                    / ((((d[0] * q + d[1]) * q + d[2]) * q + d[3]) * q + 1);
        } else if (p > 1 - 0.02425) {
            q = Math.sqrt(-2 * Math.log(1 - p));
            // The upper tail mirrors the lower one on 1 - p with the sign flipped, so u(1 - p) =
            // -u(p).
            u = -(((((c[0] * q + c[1]) * q + c[2]) * q + c[3]) * q + c[4]) * q + c[5])
                    / ((((d[0] * q + d[1]) * q + d[2]) * q + d[3]) * q + 1);
        } else {
            // In the centre, p = 0.5 gives q = 0, and so u = 0.
            q = p - 0.5;
            double r = q * q;
            u = (((((a[0] * r + a[1]) * r + a[2]) * r + a[3]) * r + a[4]) * r + a[5]) * q
                    / (((((b[0] * r + b[1]) * r + b[2]) * r + b[3]) * r + b[4]) * r + 1);
        }
        // e is how far the normal CDF at u, written as erfc(-u/√2)/2, misses p. For p = 0.5 and u
        // = 0 it is 0.5 * 1 - 0.5 = 0.
        double e = 0.5 * erfc(-u / Math.sqrt(2)) - p;
        double g = e * Math.sqrt(2 * Math.PI) * Math.exp(u * u / 2);
        // g is e divided by the normal density at u, and this Halley update subtracts it with a
        // second-order term, so e = 0 returns u unchanged.
        return u - g / (1 + u * g / 2);
    }

    /** Complementary error function (Numerical Recipes' Chebyshev fit, relative error below 1.2e-7). */
    private static double erfc(double x) {
        double z = Math.abs(x);
        double t = 1 / (1 + 0.5 * z);
        double r = t * Math.exp(-z * z - 1.26551223 + t * (1.00002368 + t * (0.37409196 + t * (0.09678418
                + t * (-0.18628806 + t * (0.27886807 + t * (-1.13520398 + t * (1.48851587
                + t * (-0.82215223 + t * 0.17087277)))))))));
        // Negative x uses erfc(-z) = 2 - erfc(z). At x = 0, t = 1 and the fit's coefficients sum
        // to almost exactly 1.26551223, so r ≈ 1.
        return x >= 0 ? r : 2 - r;
    }
}
