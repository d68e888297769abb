/*
 * Tests the math beans numerically. Random draws from many distributions are checked against their
 * known mean or variance over many samples. A random-number bean must fill its array with unit
 * vectors and keep its settings through serialization. The arithmetic bean must fire its result
 * only when the left side is set. Matrix inversion, covariance and a transformed implicit function
 * are checked against hand-worked values.
 */
package brivorio.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MtMathBeansTest {

    /**
     * One pass gives the sample mean and the population variance as E[x²] minus mean².
     */
    private static double[] meanAndVariance(java.util.function.DoubleSupplier draw, int n) {
        double sum = 0, sq = 0;
        for (int i = 0; i < n; i++) {
            double x = draw.getAsDouble();
            sum += x;
            sq += x * x;
        }
        double mean = sum / n;
        return new double[] {mean, sq / n - mean * mean};
    }

    @Test
    public void randomDrawsHaveTheNamedMeanAndVariance() {
        int n = 200000;
        // A standard deviation of 2 gives mean 0 and variance 4.
        double[] g = meanAndVariance(() -> MtRandom.gaussianRandom(2.0), n);
        assertEquals(0.0, g[0], 0.03);
        assertEquals(4.0, g[1], 0.1);
        // Gamma with shape 0.5 and unit scale has mean and variance both 0.5; beta(2,3) has mean
        // 2/5.
        double[] gamma = meanAndVariance(() -> MtRandom.gammaRandom(0.5), n);
        assertEquals(0.5, gamma[0], 0.02);
        assertEquals(0.5, gamma[1], 0.03);
        double[] beta = meanAndVariance(() -> MtRandom.betaRandom(2, 3), n);
        assertEquals(0.4, beta[0], 0.01);
        // Poisson with mean 700 has variance 700 too; with fewer draws the tolerances are wider.
        double[] poisson = meanAndVariance(() -> MtRandom.poissonRandom(700), 20000);
        assertEquals(700, poisson[0], 2);
        assertEquals(700, poisson[1], 40);
        // Expected means: chi-square(3) is 3, binomial 10·0.05 is 0.5, exponential 2, geometric
        // 1/0.25 = 4, power density 2x on [0,1] is 2/3. Triangular on [-1,1] has variance 1/6 and
        // standard logistic π²/3.
        assertEquals(3.0, meanAndVariance(() -> MtRandom.chiSquareRandom(3), n)[0], 0.05);
        assertEquals(0.5, meanAndVariance(() -> MtRandom.binomialRandom(10, 0.05), n)[0], 0.02);
        assertEquals(2.0, meanAndVariance(() -> MtRandom.exponentialRandom(2), n)[0], 0.03);
        assertEquals(4.0, meanAndVariance(() -> MtRandom.geometricRandom(0.25), n)[0], 0.05);
        assertEquals(2.0 / 3.0, meanAndVariance(() -> MtRandom.powerRandom(2), n)[0], 0.01);
        assertEquals(1.0 / 6.0, meanAndVariance(MtRandom::triangularRandom, n)[1], 0.01);
        assertEquals(Math.PI * Math.PI / 3, meanAndVariance(MtRandom::logisticRandom, n)[1], 0.1);
        double cov = 0;
        for (int i = 0; i < n; i++) {
            double[] xy = MtRandom.binormalRandom(0.6);
            cov += xy[0] * xy[1];
        }
        // For two variables of mean 0 and variance 1, the mean of x·y is their correlation, here
        // 0.6.
        assertEquals(0.6, cov / n, 0.02);
    }

    @Test
    public void unitSphereItemsFillTheArrayWithUnitVectors() throws Exception {
        MtRandomNumber r = new MtRandomNumber();
        r.setType(MtRandomNumber.UNITSPHERE);
        r.setUnitSphereN(3);
        r.setNumberOfValues(4);
        r.generate();
        double[] v = r.getRandomNumbers();
        // Four three-component vectors lie in one flat array of 12, each triple having length 1.
        assertEquals(12, v.length);
        for (int i = 0; i < 4; i++) {
            assertEquals(1.0, v[3 * i] * v[3 * i] + v[3 * i + 1] * v[3 * i + 1] + v[3 * i + 2] * v[3 * i + 2], 1e-9);
        }
        // Read back from a stream, the bean keeps its type and number of values.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(r);
        }
        MtRandomNumber copy = (MtRandomNumber) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        copy.generate();
        assertEquals(12, copy.getRandomNumbers().length);
    }

    @Test
    public void arithmeticFiresItsResultOnceBothSidesAreSet() {
        MtSimpleArithmetic a = new MtSimpleArithmetic();
        List<Double> results = new ArrayList<>();
        a.addArithListener(e -> results.add(a.getResult()));
        a.setFunction(MtSimpleArithmetic.REMAINDER);
        a.setRightHandSideConstant(true);
        a.setRightHandSideValue(2.5);
        a.setLeftHandSideValue(7.9);
        a.setRightHandSideValue(0.5);
        a.setLeftHandSideValue(1.2);
        assertEquals(2, results.size());
        assertEquals(0.4, results.get(0), 1e-9);
        assertEquals(0.2, results.get(1), 1e-9);
    }

    @Test
    public void vecMathInvertsAndComputesCovariance() {
        double[][] inv = MtVecMath.invert(new double[][] {{2, 0, 0}, {0, 4, 0}, {1, 0, 1}});
        assertArrayEquals(new double[] {0.5, 0, 0}, inv[0], 1e-12);
        assertArrayEquals(new double[] {-0.5, 0, 1}, inv[2], 1e-12);
        double[] mean = new double[1];
        // Samples 1 and 3 give mean 2 and variance ((1)² + (1)²)/2 = 1, divided by n and not n -
        // 1.
        assertEquals(1.0, MtVecMath.covariance(new double[][] {{1}, {3}}, mean)[0][0], 1e-12);
        assertEquals(2.0, mean[0], 1e-12);
    }

    @Test
    public void implicitFunctionAppliesItsTransform() {
        MtImplicitFunction sphere = new MtImplicitFunction() {
            public double evaluateFunction(double[] v) {
                return v[0] * v[0] + v[1] * v[1] + v[2] * v[2] - 1;
            }

            public void evaluateGradient(double[] v, double[] grad) {
                for (int i = 0; i < 3; i++) {
                    grad[i] = 2 * v[i];
                }
            }
        };
        // The matrix subtracts 2 from x, so (3,0,0) maps to (1,0,0) on the unit sphere: value 0
        // and gradient 2·1 = 2.
        sphere.setTransform(new double[][] {{1, 0, 0, -2}, {0, 1, 0, 0}, {0, 0, 1, 0}, {0, 0, 0, 1}});
        assertEquals(0.0, sphere.functionValue(new double[] {3, 0, 0}), 1e-12);
        double[] grad = new double[3];
        sphere.functionGradient(new double[] {3, 0, 0}, grad);
        assertEquals(2.0, grad[0], 1e-12);
    }
}
