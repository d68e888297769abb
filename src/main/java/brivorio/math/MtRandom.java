/*
 * Draws random numbers from common distributions, all through one shared java.util.Random. Most
 * derived generators are built from others: beta, chi-square, t and F from gammaRandom and the
 * normal, and Poisson from repeated uniforms. uniformOpen supplies uniforms that exclude 0
 * wherever a logarithm or a power would otherwise fail.
 */
package brivorio.math;

import java.util.Random;

/**
 * Random numbers drawn from the common distributions. All generators share one source.
 */
public final class MtRandom {

    /**
     * Static and unseeded, so results differ from run to run and every method advances the same
     * sequence.
     */
    private static final Random RANDOM = new Random();

    /** Above this mean a Poisson number is drawn as a sum of smaller ones. */
    private static final double POISSON_CHUNK = 500.0;

    private MtRandom() {
    }

    /** Normal with mean 0 and standard deviation std. */
    public static double gaussianRandom(double std) {
        return std * RANDOM.nextGaussian();
    }

    /** Gamma with shape p and scale 1 (Marsaglia and Tsang; shape below 1 through a boost). */
    public static double gammaRandom(double p) {
        if (p < 1.0) {
            // Gamma(p) equals Gamma(p+1) times U^(1/p). For example, p = 0.5 draws Gamma(1.5) and
            // multiplies it by U squared, which keeps the main loop below for shapes of at least
            // 1.
            return gammaRandom(p + 1.0) * Math.pow(uniformOpen(), 1.0 / p);
        }
        // For p = 4: d = 3.667 and c = 1/sqrt(33) = 0.174. Candidates are d times (1 + c·x) cubed
        // for a normal x.
        double d = p - 1.0 / 3.0;
        double c = 1.0 / Math.sqrt(9.0 * d);
        while (true) {
            double x = RANDOM.nextGaussian();
            double v = 1.0 + c * x;
            // A non-positive v would give a meaningless cube and a log of a non-positive number,
            // so such a candidate is drawn again.
            if (v <= 0) {
                continue;
            }
            v = v * v * v;
            double u = uniformOpen();
            // This is the log-form acceptance test; a rejected candidate loops with fresh normal
            // and uniform draws.
            if (Math.log(u) < 0.5 * x * x + d - d * v + d * Math.log(v)) {
                return d * v;
            }
        }
    }

    /** Beta with shapes p and q. */
    public static double betaRandom(double p, double q) {
        double x = gammaRandom(p);
        // X/(X+Y) with X from Gamma(p) and Y from Gamma(q) is Beta(p, q).
        return x / (x + gammaRandom(q));
    }

    /** Poisson with mean n. */
    public static double poissonRandom(double n) {
        long count = 0;
        // e^-n underflows toward 0 for large n, and the product loop would then never stop. Large
        // means are split instead: n = 1200 draws two Poisson(500) values and one Poisson(200) and
        // adds them.
        while (n > POISSON_CHUNK) {
            count += (long) poissonRandom(POISSON_CHUNK);
            n -= POISSON_CHUNK;
        }
        // Uniforms are multiplied until the product drops to e^-n or below. The number of extra
        // factors needed is Poisson with mean n; for n = 0 the limit is 1 and the count stays 0.
        double limit = Math.exp(-n);
        double prod = RANDOM.nextDouble();
        while (prod > limit) {
            count++;
            prod *= RANDOM.nextDouble();
        }
        return count;
    }

    /** Weibull with shape alpha and scale 1. */
    public static double weibullRandom(double alpha) {
        // This is the inverse of the Weibull distribution function, applied to a uniform in (0,
        // 1).
        return Math.pow(-Math.log(uniformOpen()), 1.0 / alpha);
    }

    /** Chi-square with n degrees of freedom. */
    public static double chiSquareRandom(double n) {
        return 2.0 * gammaRandom(n / 2.0);
    }

    /** Student's t with n degrees of freedom. */
    public static double tRandom(double n) {
        return RANDOM.nextGaussian() / Math.sqrt(chiSquareRandom(n) / n);
    }

    /** F with n1 and n2 degrees of freedom. */
    public static double fRandom(double n1, double n2) {
        return (chiSquareRandom(n1) / n1) / (chiSquareRandom(n2) / n2);
    }

    /** The standard logistic distribution. */
    public static double logisticRandom() {
        double u = uniformOpen();
        // The logit of a uniform, log(u/(1-u)), inverts the logistic distribution function; u of
        // 0.5 gives 0.
        return Math.log(u / (1.0 - u));
    }

    /** The power distribution on [0, 1] with density n x^(n-1). */
    public static double powerRandom(int n) {
        // The distribution function is x^n, so its inverse is u^(1/n); n = 2 turns u = 0.25 into
        // 0.5.
        return Math.pow(RANDOM.nextDouble(), 1.0 / n);
    }

    /** A pair of standard normals with correlation corr. */
    public static double[] binormalRandom(double corr) {
        double x = RANDOM.nextGaussian();
        // y mixes x and an independent normal with weights corr and sqrt(1 - corr²), so it stays
        // standard normal with correlation corr to x.
        double y = corr * x + Math.sqrt(1.0 - corr * corr) * RANDOM.nextGaussian();
        return new double[] {x, y};
    }

    /** The number of successes in n trials of probability p. */
    public static double binomialRandom(int n, double p) {
        int count = 0;
        // Counts n Bernoulli trials one by one, so the cost grows with n; n of 0 or less returns
        // 0.
        for (int i = 0; i < n; i++) {
            if (RANDOM.nextDouble() < p) {
                count++;
            }
        }
        return count;
    }

    /** A vector of length 1 in n dimensions, uniform in direction. */
    public static double[] unitSphereRandom(int n) {
        double[] v = new double[n];
        double norm;
        do {
            norm = 0;
            for (int i = 0; i < n; i++) {
                v[i] = RANDOM.nextGaussian();
                norm += v[i] * v[i];
            }
        } while (norm == 0);
        norm = Math.sqrt(norm);
        for (int i = 0; i < n; i++) {
            v[i] /= norm;
        }
        return v;
    }

    /** Exponential with mean m. */
    public static double exponentialRandom(double m) {
        // The inverse of the exponential distribution function; uniformOpen keeps the log finite.
        return -m * Math.log(uniformOpen());
    }

    /** The number of trials of probability p up to the first success (1, 2, ...). */
    public static double geometricRandom(double p) {
        // With p of 1 the first trial always succeeds, and log(1-p) below would be log 0.
        if (p >= 1.0) {
            return 1.0;
        }
        // Rounds the continuous inverse up. For p = 0.5 and u = 0.3: log 0.3 / log 0.5 = 1.74,
        // which gives 2 trials.
        return Math.ceil(Math.log(uniformOpen()) / Math.log(1.0 - p));
    }

    /** The standard Cauchy distribution. */
    public static double cauchyRandom() {
        // The tangent of an angle drawn uniformly over (-π/2, π/2) is standard Cauchy.
        return Math.tan(Math.PI * (RANDOM.nextDouble() - 0.5));
    }

    /** The triangular distribution on [-1, 1] with its peak at 0. */
    public static double triangularRandom() {
        // The sum of two uniforms on [0, 1) has a triangular density peaking at 1; subtracting 1
        // centres it on 0.
        return RANDOM.nextDouble() + RANDOM.nextDouble() - 1.0;
    }

    /** Uniform on (0, 1). */
    private static double uniformOpen() {
        double u;
        do {
            u = RANDOM.nextDouble();
        } while (u == 0.0);
        return u;
    }
}
