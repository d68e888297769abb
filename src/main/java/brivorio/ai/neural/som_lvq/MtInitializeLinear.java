/*
 * Builds starting code vectors from the data's spread. One pass takes each component's mean over
 * unmasked values and a second pass the covariance. Power iteration then finds the leading
 * direction, deflation removes it, and a second run finds the next one. Units, taken in row-major
 * order, are placed from these; empty data gives null.
 */
package brivorio.ai.neural.som_lvq;

/**
 * Spans the map over the plane of the data's two principal directions: unit (x, y) is the mean
 * plus x's share of the first direction and y's share of the second, each scaled to two standard
 * deviations either side.
 */
class MtInitializeLinear extends MtInitializeFunction {
	private static final int POWER_ITERATIONS = 200;

	MtInitializeLinear() {
	}

	MtEntries exec(MtEntries data, int topol, int neigh, int xdim, int ydim) {
		int dim = data.dimension;
		double[] mean = new double[dim];
		int[] count = new int[dim];
		MtEntryPtr p = new MtEntryPtr();
		MtEntry entr = data.rewind(p);
		if (entr == null)
			return null;
		for (; entr != null; entr = data.nextEntry(p)) {
			for (int i = 0; i < dim; i++) {
				if (entr.mask == null || !entr.mask[i]) {
					mean[i] += entr.points[i];
					count[i]++;
				}
			}
		}
		for (int i = 0; i < dim; i++)
			mean[i] = count[i] > 0 ? mean[i] / count[i] : 0;

		// Covariance over the pairs of components that a sample gives both of.
		double[][] cov = new double[dim][dim];
		int[][] n = new int[dim][dim];
		for (entr = data.rewind(p); entr != null; entr = data.nextEntry(p)) {
			for (int i = 0; i < dim; i++) {
				if (entr.mask != null && entr.mask[i])
					continue;
				for (int j = 0; j < dim; j++) {
					if (entr.mask != null && entr.mask[j])
						continue;
					cov[i][j] += (entr.points[i] - mean[i]) * (entr.points[j] - mean[j]);
					n[i][j]++;
				}
			}
		}
		for (int i = 0; i < dim; i++)
			for (int j = 0; j < dim; j++)
				cov[i][j] = n[i][j] > 1 ? cov[i][j] / (n[i][j] - 1) : 0;

		double[] first = principal(cov);
		// Deflation must come between the two runs, or the second run would find the same
		// direction again.
		deflate(cov, first);
		double[] second = principal(cov);

		MtEntries codes = newCodes(data, topol, neigh, xdim, ydim);
		int index = 0;
		for (entr = codes.rewind(p); entr != null; entr = codes.nextEntry(p), index++) {
			// Centres each column in its share of [-2, 2], so xdim 4 gives -1.5, -0.5, 0.5 and
			// 1.5; yf does the same with the row, index / xdim.
			double xf = 4.0 * ((index % xdim) + 0.5) / xdim - 2.0;
			double yf = 4.0 * ((index / xdim) + 0.5) / ydim - 2.0;
			for (int i = 0; i < dim; i++)
				entr.points[i] = (float) (mean[i] + xf * first[i] + yf * second[i]);
		}
		return codes;
	}

	/**
	 * The leading eigenvector of a symmetric matrix by power iteration, scaled to the square root
	 * of its eigenvalue (a standard deviation along it); zero when the matrix is zero.
	 */
	private static double[] principal(double[][] m) {
		int dim = m.length;
		double[] v = new double[dim];
		for (int i = 0; i < dim; i++)
			v[i] = 1.0 / (i + 1);
		double lambda = 0;
		for (int k = 0; k < POWER_ITERATIONS; k++) {
			double[] w = multiply(m, v);
			double norm = Math.sqrt(dot(w, w));
			if (norm == 0)
				return new double[dim];
			for (int i = 0; i < dim; i++)
				v[i] = w[i] / norm;
			// The Rayleigh quotient of the unit vector estimates the eigenvalue; the loop runs a
			// fixed count with no convergence test.
			lambda = dot(v, multiply(m, v));
		}
		// Deflation can leave a slightly negative quotient, and the clamp keeps the square root
		// real.
		double scale = Math.sqrt(Math.max(lambda, 0));
		for (int i = 0; i < dim; i++)
			v[i] *= scale;
		return v;
	}

	/**
	 * Removes the direction v (scaled as principal gives it) from the matrix.
	 */
	private static void deflate(double[][] m, double[] v) {
		for (int i = 0; i < m.length; i++)
			for (int j = 0; j < m.length; j++)
				m[i][j] -= v[i] * v[j];
	}

	private static double[] multiply(double[][] m, double[] v) {
		double[] w = new double[v.length];
		for (int i = 0; i < v.length; i++)
			for (int j = 0; j < v.length; j++)
				w[i] += m[i][j] * v[j];
		return w;
	}

	private static double dot(double[] a, double[] b) {
		double s = 0;
		for (int i = 0; i < a.length; i++)
			s += a[i] * b[i];
		return s;
	}
}
