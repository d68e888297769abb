/*
 * Builds the U-matrix of a rectangular or hexagonal map, with grey levels for drawing. readMap or
 * setMap must succeed first: it checks the topology, sizes the (2 * mxdim - 1) by (2 * mydim - 1)
 * grid and takes the code vectors in row-major order. calc fills the cells between units, averages
 * them into the unit cells and normalises. average and median smooth the result and normalise
 * again. MtUmatPS reads the fields directly.
 */
package brivorio.ai.neural.som_lvq;

import java.util.Arrays;

/**
 * The U-matrix of a map: the distances between neighbouring code vectors. Unit (x, y) sits on
 * cell (2x, 2y); the cells between two units hold their distance, and a unit's own cell the
 * average of the distances around it. On the hexagonal lattice odd rows are shifted half a unit
 * to the right, as MtUmat2D draws them.
 */
public class MtUmatrix {
	int topol;
	int uxdim, uydim;
	int mxdim, mydim;
	/** The distances, [x][y]. */
	float[][] uvalue;
	/** The distances mapped to grey levels from 0 (largest) to 1 (smallest, white). */
	float[][] nuvalue;
	MtEntries codes;

	private float[][] vectors;

	public MtUmatrix() {
	}

	/**
	 * Reads the map from a codebook file. The two flags are passed false by every caller and
	 * change nothing.
	 *
	 * @return 0, or 1 when the file holds no rect or hexa map
	 */
	public int readMap(String codeFile, boolean flag1, boolean flag2) {
		MtEntries map = new MtEntries(codeFile);
		map.setBuffer(0);
		return setMap(map, flag1, flag2);
	}

	/**
	 * Takes the map's code vectors. The flags are as in readMap.
	 *
	 * @return 0, or 1 when the codebook holds no rect or hexa map
	 */
	public int setMap(MtEntries map, boolean flag1, boolean flag2) {
		if (map.topology != MtSomLvq.TOPOL_HEXA && map.topology != MtSomLvq.TOPOL_RECT) {
			System.err.println("umatrix: not a map: topology " + map.topology);
			return 1;
		}
		codes = map;
		topol = map.topology;
		mxdim = map.xdim;
		mydim = map.ydim;
		uxdim = 2 * mxdim - 1;
		uydim = 2 * mydim - 1;
		vectors = new float[mxdim * mydim][];
		MtEntryPtr p = new MtEntryPtr();
		int i = 0;
		// Stops after mxdim * mydim entries, so extra entries are ignored; too few leave slots
		// empty and fail below.
		for (MtEntry e = map.rewind(p); e != null && i < vectors.length; e = map.nextEntry(p))
			vectors[i++] = e.points;
		if (i < vectors.length) {
			System.err.println("umatrix: " + i + " code vectors for a " + mxdim + "x" + mydim + " map");
			return 1;
		}
		uvalue = new float[uxdim][uydim];
		nuvalue = new float[uxdim][uydim];
		return 0;
	}

	/**
	 * Computes the distances. The flags are as in readMap.
	 */
	public int calc(boolean flag1, boolean flag2) {
		for (int y = 0; y < mydim; y++) {
			for (int x = 0; x < mxdim; x++) {
				if (x + 1 < mxdim)
					uvalue[2 * x + 1][2 * y] = dist(x, y, x + 1, y);
				if (y + 1 >= mydim)
					continue;
				uvalue[2 * x][2 * y + 1] = dist(x, y, x, y + 1);
				if (topol == MtSomLvq.TOPOL_RECT) {
					if (x + 1 < mxdim)
						uvalue[2 * x + 1][2 * y + 1] = (float) ((dist(x, y, x + 1, y + 1)
								+ dist(x + 1, y, x, y + 1)) / (2 * Math.sqrt(2.0)));
				} else if ((y & 1) == 0) {
					// Odd rows are shifted right, so the second lower neighbour lies to the left
					// below an even row and to the right below an odd one; x = 0 on an even row
					// has none.
					if (x > 0)
						uvalue[2 * x - 1][2 * y + 1] = dist(x, y, x - 1, y + 1);
				} else if (x + 1 < mxdim) {
					uvalue[2 * x + 1][2 * y + 1] = dist(x, y, x + 1, y + 1);
				}
			}
		}
		for (int y = 0; y < mydim; y++)
			for (int x = 0; x < mxdim; x++)
				uvalue[2 * x][2 * y] = average(unitNeighbours(x, y));
		normalize();
		return 0;
	}

	/**
	 * Smooths every cell to the average of itself and the cells beside, above and below it.
	 */
	public int average() {
		return filter(false);
	}

	/**
	 * Smooths every cell to the median of itself and the cells beside, above and below it.
	 */
	public int median() {
		return filter(true);
	}

	private int filter(boolean median) {
		// Reading from uvalue while writing to a new array keeps every cell's inputs unsmoothed.
		float[][] out = new float[uxdim][uydim];
		int[][] around = {{0, 0}, {-1, 0}, {1, 0}, {0, -1}, {0, 1}};
		for (int x = 0; x < uxdim; x++) {
			for (int y = 0; y < uydim; y++) {
				float[] v = new float[5];
				int n = 0;
				for (int k = 0; k < around.length; k++) {
					int ax = x + around[k][0], ay = y + around[k][1];
					if (ax >= 0 && ax < uxdim && ay >= 0 && ay < uydim)
						v[n++] = uvalue[ax][ay];
				}
				v = Arrays.copyOf(v, n);
				if (median) {
					Arrays.sort(v);
					// An even count takes the mean of the two middle values, so 1, 2, 3, 4 gives
					// 2.5.
					out[x][y] = (n % 2 == 1) ? v[n / 2] : (v[n / 2 - 1] + v[n / 2]) / 2;
				} else {
					out[x][y] = average(v);
				}
			}
		}
		uvalue = out;
		normalize();
		return 0;
	}

	/**
	 * The distance cells around unit (x, y) that lie inside the matrix.
	 */
	private float[] unitNeighbours(int x, int y) {
		int ux = 2 * x, uy = 2 * y;
		// Matches calc's hexagonal layout: an even row's diagonal cells lie to the left, an odd
		// row's to the right.
		int side = (y & 1) == 0 ? -1 : 1;
		int[][] cells = (topol == MtSomLvq.TOPOL_RECT)
				? new int[][] {{ux - 1, uy}, {ux + 1, uy}, {ux, uy - 1}, {ux, uy + 1}}
				: new int[][] {{ux - 1, uy}, {ux + 1, uy}, {ux, uy - 1}, {ux, uy + 1},
						{ux + side, uy - 1}, {ux + side, uy + 1}};
		float[] v = new float[cells.length];
		int n = 0;
		for (int k = 0; k < cells.length; k++) {
			int cx = cells[k][0], cy = cells[k][1];
			if (cx >= 0 && cx < uxdim && cy >= 0 && cy < uydim)
				v[n++] = uvalue[cx][cy];
		}
		return Arrays.copyOf(v, n);
	}

	private static float average(float[] v) {
		if (v.length == 0)
			return 0f;
		float sum = 0f;
		for (int i = 0; i < v.length; i++)
			sum += v[i];
		return sum / v.length;
	}

	private float dist(int x1, int y1, int x2, int y2) {
		// Vectors are stored row-major, so unit (x, y) is at index y * mxdim + x.
		float[] a = vectors[y1 * mxdim + x1];
		float[] b = vectors[y2 * mxdim + x2];
		float sum = 0f;
		for (int i = 0; i < a.length; i++)
			sum += (a[i] - b[i]) * (a[i] - b[i]);
		return (float) Math.sqrt(sum);
	}

	private void normalize() {
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (int x = 0; x < uxdim; x++) {
			for (int y = 0; y < uydim; y++) {
				min = Math.min(min, uvalue[x][y]);
				max = Math.max(max, uvalue[x][y]);
			}
		}
		for (int x = 0; x < uxdim; x++)
			for (int y = 0; y < uydim; y++)
				nuvalue[x][y] = (max > min) ? 1f - (uvalue[x][y] - min) / (max - min) : 1f;
	}
}
