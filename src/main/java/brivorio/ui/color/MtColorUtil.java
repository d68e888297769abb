package brivorio.ui.color;

/**
 * Conversions between RGB, CMY(K), CIE XYZ, CIE Yxy, CIE L*u*v* and CIE L*a*b*.
 */
public class MtColorUtil {

	// Chromaticity coordinates and luminance factors of the R, G, B primaries
	static final float XR = 0.640f;
	static final float YR = 0.330f;
	/**
	 * A chromaticity's x, y and z sum to 1, so z is derived rather than stored.
	 */
	static final float ZR = 1.0f - (XR + YR);
	static final float CYR = 10.3f;

	static final float XG = 0.290f;
	static final float YG = 0.600f;
	static final float ZG = 1.0f - (XG + YG);
	static final float CYG = 30.5f;

	static final float XB = 0.150f;
	static final float YB = 0.060f;
	static final float ZB = 1.0f - (XB + YB);
	static final float CYB = 4.9f;

	// Define Global Variables
	static float CR = 1.0f;
	static float CG = 1.0f;
	static float CB = 1.0f;

	/**
	 * Static initializers run in textual order, so CR, CG and CB must stay declared above this
	 * line or it would read zeros.
	 */
	static float xyzRGBdenom =
		CB*CG*CR*XR*YG*ZB - CB*CG*CR*XG*YR*ZB -
		CB*CG*CR*XR*YB*ZG + CB*CG*CR*XB*YR*ZG +
		CB*CG*CR*XG*YB*ZR - CB*CG*CR*XB*YG*ZR;

	// xy to RGB matrix used by CIExyToRGB; starts as the rec.709 XYZ to RGB matrix
	static float _00 = 3.240479f;
	static float _01 = -1.53715f;
	static float _02 = -0.498535f;
	static float _10 = -0.969256f;
	static float _11 = 1.875991f;
	static float _12 = 0.041556f;
	static float _20 = 0.055648f;
	static float _21 = -0.204043f;
	static float _22 = 1.057311f;

	private MtColorUtil() {
		// private constructor to hide the implicit public one.
	}

	/**
	 * Reuses the caller's array only when its length is exactly num; otherwise a new one is
	 * returned. Callers must always use the return value.
	 */
	private static float[] checkArray(float[] array, int num) {
		if (array == null || array.length != num) {
			array = new float[num];
		}
		return array;
	}

	/**
	 * Math.max and Math.min return NaN for a NaN argument, so NaN passes through unchanged.
	 */
	private static float limitRange(float a, final float r1, final float r2) {
		a = Math.min(Math.max(a, r1), r2);
		return a;
	}

	private static double limitRange(double a, final double r1, final double r2) {
		a = Math.min(Math.max(a, r1), r2);
		return a;
	}

	/**
	 * Real cube root, also defined for negative values.
	 */
	private static float cubert(final float x) {
		float cubert = 0.0f;
		if (x > 0.0f) {
			cubert = (float)Math.pow(x, 1.0/3.0);
		} else if (x == 0.0f) {
			cubert = 0.0f;
		} else {
			// Math.pow gives NaN for a negative base with a fractional exponent, so the root is
			// taken of the magnitude and the sign is restored: cubert(-8) = -2.
			cubert = -(float)Math.pow(Math.abs(x), 1.0/3.0);
		}
		return cubert;
	}

	/**
	 * Modulo whose result is never negative.
	 */
	private static float modp(float x, final float y) {
		float modp = x;

		if (y != 0.0f) {
			// The cast truncates toward zero, e.g. modp(-7, 3): rmult = -2, -7 + 6 = -1, plus 3
			// gives 2. y = 0 returns x unchanged.
			final int rmult = (int)(x / y);
			modp = x - y * rmult;
			if (modp < 0.0f) {
				modp += Math.abs(y);
			}
		}
		return modp;
	}

	/**
	 * Linear to Non-linear = linToNonLin
	 * Convert linear value to non-linear value.
	 */
	public static float linToNonLin(final float r) {
		float rprime;
		// Slope 4.5 below 0.018 and the 0.45 power curve above meet at 0.081. r = 1 maps to 1.0,
		// and negative input mirrors positive input.
		if (r < -0.018f) {
			rprime = (float)(0.099 - 1.099 * Math.pow(Math.abs(r), 0.45));
		} else if (Math.abs(r) <= 0.018) {
			rprime = (float)(4.5 * r);
		} else {
			rprime = (float)(-0.099 + 1.099 * Math.pow(r, 0.45));
		}
		return rprime;
	}

	/**
	 * Non-linear to Linear
	 * Convert non-linear value to linear value.
	 */
	private static float nonLinToLin(final float rprime) {
		float r = Float.NaN;
		// 0.081 = 4.5 * 0.018, the encoded breakpoint. Only a NaN input fails every branch and
		// leaves r as NaN.
		if (rprime <= -0.081f){
			r = -(float)Math.pow((0.099 - rprime) / 1.099, 1.0 / 0.45);
		} else if (Math.abs(rprime) <= 0.081) {
			r = (float)(rprime / 4.5);
		} else if (rprime >= 0.081f){
			r = (float)Math.pow((0.099 + rprime) / 1.099, 1.0 / 0.45);
		}
		return r;
	}

	/**
	 * The clamp lets NaN through, which is why the NaN loop follows it.
	 */
	private static void checkRGB(final float[] rgb) {
		// range check for safety.
		rgb[0] = limitRange(rgb[0], 0.0f, 1.0f);
		rgb[1] = limitRange(rgb[1], 0.0f, 1.0f);
		rgb[2] = limitRange(rgb[2], 0.0f, 1.0f);

		// accidental NaN happen, make it zero.
		for (int i=0; i< 3; i++) {
			if (Float.isNaN(rgb[i])) rgb[i] = 0.0f;
		}
	}

	/**
	 * Scale the colour-difference signals of 0-255 planar R, G, B by saturation percent.
	 */
	public static int[][] correctSaturation(
			final int[][] srcrgb,
			final int w,
			final int h,
			final int saturation,
			int[][] dstrgb) {

		// Y = 0.30*R + 0.59*G + 0.11*B
		// R-Y, G-Y and B-Y are scaled by saturation / 100 and Y is added back.

		if (dstrgb == null) {
			dstrgb = new int[3][w*h];
		}

		for (int Y = 0; Y < h; Y++) {
			for (int X = 0; X < w; X++) {
				// Planes are row-major with w*h entries. Each pixel is read before its own slot is
				// written, so dstrgb may be srcrgb.
				final int K = X+Y*w;

				final int R1 = srcrgb[0][K];
				final int G1 = srcrgb[1][K];
				final int B1 = srcrgb[2][K];

				// Luma weights are in hundredths and integer division truncates toward zero.
				// R=200, G=100, B=50 gives I1=124, RY1=75, BY1=-74, GY1=-24.
				final int RY1 = (70*R1 - 59*G1 - 11*B1)/100;	// R-Y
				final int BY1 = (-30*R1 - 59*G1 + 89*B1)/100;	// B-Y
				final int GY1 = (-30*R1 + 41*G1 - 11*B1)/100;	// G-Y
				final int I1 = (30*R1 + 59*G1 + 11*B1)/100;

				// Saturation 0 gives grey at I1 (124,124,124 above). Saturation 100 gives
				// 199,100,50, one off from truncation. Results are clamped to 0-255.
				final int BY = BY1*saturation/100;
				final int RY = RY1*saturation/100;
				final int GY = GY1*saturation/100;

				int R = RY + I1;
				int G = GY + I1;
				int B = BY + I1;

				if (R < 0) R=0;
				if (G < 0) G=0;
				if (B < 0) B=0;
				if (R > 255) R=255;
				if (G > 255) G=255;
				if (B > 255) B=255;

				dstrgb[0][K] = R;
				dstrgb[1][K] = G;
				dstrgb[2][K] = B;
			}
		}

		return dstrgb;
	}

	/**
	 * Rotate the hue of 0-255 planar R, G, B by tint degrees.
	 * theta = angle in radian
	 */
	public static int[][] correctTint(
			final int[][] srcrgb,
			final int w,
			final int h,
			final int tint,
			int[][] dstrgb) {

		final float theta = (float)(Math.PI*tint/180);

		// Rotation factors in 1/256 units
		final int C = (int)(256*Math.cos(theta));
		// Both factors are truncated toward zero. Tint 0 gives C=256, S=0, an identity rotation.
		final int S = (int)(256*Math.sin(theta));

		if (dstrgb == null) {
			dstrgb = new int[3][w*h];
		}

		for (int Y = 0; Y < h; Y++) {
			for (int X = 0; X < w; X++) {
				final int K = X+Y*w;

				final int R1 = srcrgb[0][K];
				final int G1 = srcrgb[1][K];
				final int B1 = srcrgb[2][K];

				final int RY1 = (70*R1 - 59*G1 - 11*B1)/100;	// Red
				final int BY1 = (-30*R1 - 59*G1 + 89*B1)/100;	// Blue
				final int I1 = (30*R1 + 59*G1 + 11*B1)/100;

				// Rotates the (B-Y, R-Y) pair by theta and removes the 256 scale.
				final int BY = (C*BY1 - S*RY1)/256;
				final int RY = (S*BY1 + C*RY1)/256;
				// From Y = 0.30R + 0.59G + 0.11B: G-Y = -(0.30(R-Y) + 0.11(B-Y))/0.59, about
				// -0.51(R-Y) - 0.19(B-Y).
				final int GY = (-51*RY - 19*BY)/100;	// G-Y from R-Y and B-Y

				int R = RY + I1;
				int G = GY + I1;
				int B = BY + I1;

				if (R < 0) R=0;
				if (G < 0) G=0;
				if (B < 0) B=0;
				if (R > 255) R=255;
				if (G > 255) G=255;
				if (B > 255) B=255;

				dstrgb[0][K] = R;
				dstrgb[1][K] = G;
				dstrgb[2][K] = B;
			}
		}

		return dstrgb;
	}

	/**
	 * Valid range check of CMY values.
	 */
	private static void checkCMY(final float[] cmy) {
		cmy[0] = Math.max(cmy[0], 0);
		cmy[0] = Math.min(cmy[0], 1.0f);

		cmy[1] = Math.max(cmy[1], 0);
		cmy[1] = Math.min(cmy[1], 1.0f);

		cmy[2] = Math.max(cmy[2], 0);
		cmy[2] = Math.min(cmy[2], 1.0f);
	}

	/**
	 * Valid range check of CMYK values.
	 */
	private static void checkCMYK(final float[] cmyk) {
		cmyk[0] = Math.max(cmyk[0], 0);
		cmyk[0] = Math.min(cmyk[0], 1.0f);

		cmyk[1] = Math.max(cmyk[1], 0);
		cmyk[1] = Math.min(cmyk[1], 1.0f);

		cmyk[2] = Math.max(cmyk[2], 0);
		cmyk[2] = Math.min(cmyk[2], 1.0f);

		cmyk[3] = Math.max(cmyk[3], 0);
		cmyk[3] = Math.min(cmyk[3], 1.0f);

		// K is clamped first because the CMY limit 1-K depends on it.
		final float mBlack = 1.0f - cmyk[3];
		cmyk[0] = Math.min(cmyk[0],mBlack);
		cmyk[1] = Math.min(cmyk[1],mBlack);
		cmyk[2] = Math.min(cmyk[2],mBlack);
	}

	/**
	 * Convert C,M,Y to C,M,Y,K. Black generation is not necessarily performed.
	 */
	public static float[] CMYToCMYK(final float c, final float m, final float y, float[] cmyk) {
		cmyk = checkArray(cmyk,4);

		cmyk[3] = Math.min(Math.min(c,m),y);

		// K = 1 is the only case with a zero divisor. c=0.8, m=0.5, y=0.2 gives K=0.2 and C=0.75,
		// M=0.375, Y=0.
		final float mBlack = 1.0f - cmyk[3];
		if (mBlack == 0.0f) {
			// pure black, avoid zero division.
			cmyk[0] = 0.0f;
			cmyk[1] = 0.0f;
			cmyk[2] = 0.0f;
		} else {
			cmyk[0] = (c-cmyk[3])/mBlack;
			cmyk[1] = (m-cmyk[3])/mBlack;
			cmyk[2] = (y-cmyk[3])/mBlack;
		}

		checkCMYK(cmyk);
		return cmyk;
	}

	/**
	 * Convert C,M,Y,K to C,M,Y. Black generation is not necessarily performed.
	 */
	public static float[] CMYKToCMY(final float c, final float m, final float y, final float k, float[] cmy) {
		cmy = checkArray(cmy,3);

		// Inverse of CMYToCMYK: 0.75*0.8 + 0.2 gives back 0.8.
		final float mBlack = 1.0f - k;
		cmy[0] = Math.min(1.0f,c*mBlack+k);
		cmy[1] = Math.min(1.0f,m*mBlack+k);
		cmy[2] = Math.min(1.0f,y*mBlack+k);

		checkCMY(cmy);
		return cmy;
	}

	/**
	 * Convert C,M,Y to R,G,B. Black generation is not necessarily performed.
	 */
	public static float[] CMYToRGB(final float c, final float m, final float y, float[] rgb) {
		rgb = checkArray(rgb,3);

		rgb[0] = 1.0f-c;
		rgb[1] = 1.0f-m;
		rgb[2] = 1.0f-y;

		checkRGB(rgb);
		return rgb;
	}

	/**
	 * Convert R,G,B to C,M,Y. Black generation is not necessarily performed.
	 */
	public static float[] RGBToCMY(final float r, final float g, final float b, float[] cmy) {
		cmy = checkArray(cmy,3);

		cmy[0] = 1.0f-r;
		cmy[1] = 1.0f-g;
		cmy[2] = 1.0f-b;

		checkCMY(cmy);
		return cmy;
	}

	/**
	 * Convert C,M,Y,K to R,G,B. Black generation is not necessarily performed.
	 */
	public static float[] CMYKToRGB(
			final float c,
			final float m,
			final float y,
			final float k,
			float[] rgb) {

		rgb = checkArray(rgb,3);

		final float mBlack = 1.0f - k;
		rgb[0] = 1.0f - Math.min(1.0f, c*mBlack + k);
		rgb[1] = 1.0f - Math.min(1.0f, m*mBlack + k);
		rgb[2] = 1.0f - Math.min(1.0f, y*mBlack + k);

		checkRGB(rgb);
		return rgb;
	}

	/**
	 * Convert R,G,B to C,M,Y,K. Black generation is not necessarily performed.
	 */
	public static float[] RGBToCMYK(
			final float r,
			final float g,
			final float b,
			float[] cmyk) {

		cmyk = checkArray(cmyk,4);

		// RGB to CMY
		cmyk[0] = 1.0f-r;
		cmyk[1] = 1.0f-g;
		cmyk[2] = 1.0f-b;

		// CMY to CMYK
		cmyk[3] = Math.min(Math.min(cmyk[0],cmyk[1]),cmyk[2]);

		// Same split as CMYToCMYK, applied to 1-r, 1-g, 1-b.
		final float mBlack = 1.0f - cmyk[3];
		if (mBlack == 0.0f) {
			// pure black, avoid zero division.
			cmyk[0] = 0.0f;
			cmyk[1] = 0.0f;
			cmyk[2] = 0.0f;
		} else {
			cmyk[0] = (cmyk[0]-cmyk[3])/mBlack;
			cmyk[1] = (cmyk[1]-cmyk[3])/mBlack;
			cmyk[2] = (cmyk[2]-cmyk[3])/mBlack;
		}

		checkCMYK(cmyk);
		return cmyk;
	}

	/**
	 * Valid range check of XYZ values.
	 */
	private static void checkXYZ(final float[] xyz) {
		xyz[0] = Math.max(xyz[0], 0);
		xyz[1] = Math.max(xyz[1], 0);
		xyz[2] = Math.max(xyz[2], 0);
	}

	/**
	 * XYZToxyz
	 */
	public static float[] CIEXYZToCIExyz(final float X, final float Y, final float Z, float[] ciexyz) {
		ciexyz = checkArray(ciexyz, 3);
		// X+Y+Z = 0 gives 0/0 = NaN in all three outputs, unlike CIEXYZToCIEYxy, which returns 0.
		final float sum = X+Y+Z;
		ciexyz[0] = X/sum;
		ciexyz[1] = Y/sum;
		ciexyz[2] = Z/sum;
		return ciexyz;
	}

	public static float[] CIEXYZToCIEYxy(final float X, final float Y, final float Z, float[] cieYxy) {
		cieYxy = checkArray(cieYxy, 3);
		final float sum = X+Y+Z;
		if (sum == 0.0f) {
			cieYxy[1] = 0.0f;
			cieYxy[2] = 0.0f;
		} else {
			cieYxy[1] = X/sum;
			cieYxy[2] = Y/sum;
		}
		cieYxy[0] = Y;
		return cieYxy;
	}

	public static float[] CIEYxyToCIEXYZ(final float Y, float x, final float y, float[] cieXYZ) {
		cieXYZ = checkArray(cieXYZ, 3);
		// y must be nonzero; y = 0 divides by zero.
		cieXYZ[0] = x*Y/y;
		cieXYZ[1] = Y;
		cieXYZ[2] = (1f-x-y)*Y/y;
		return cieXYZ;
	}

	public static float[] RGBToCIEXYZrec601_1(final float r, final float g, final float b, float[] cieXYZ) {
		cieXYZ = checkArray(cieXYZ, 3);
		cieXYZ[0] = 0.607f*r + 0.174f*g + 0.200f*b;
		cieXYZ[1] = 0.299f*r + 0.587f*g + 0.114f*b;
		cieXYZ[2] = 0.000f*r + 0.066f*g + 1.116f*b;
		return cieXYZ;
	}

	public static float[] CIEXYZrec601_1ToRGB(final float X, final float Y, final float Z, float[] rgb) {
		rgb = checkArray(rgb, 3);
		rgb[0] = 1.910f*X + -0.532f*Y + -0.288f*Z;
		rgb[1] = -0.985f*X + 1.999f*Y + -0.028f*Z;
		rgb[2] = 0.058f*X + -0.118f*Y + 0.898f*Z;
		checkRGB(rgb);
		return rgb;
	}

	/**
	 * Linear RGB to CIEXYZ rec.709
	 */
	public static float[] RGBToCIEXYZrec709(final float r, final float g, final float b, float[] cieXYZ) {
		cieXYZ = checkArray(cieXYZ, 3);

		// RGB to CIEXYZ rec.709
		cieXYZ[0] = (float)(+0.412453 * r + 0.35758 * g + 0.180423 * b);
		cieXYZ[1] = (float)(+0.212671 * r + 0.71516 * g + 0.072169 * b);
		cieXYZ[2] = (float)(+0.019334 * r + 0.119193 * g + 0.950227 * b);

		return cieXYZ;
	}

	/**
	 * CIEXYZ rec.709 to linear RGB
	 */
	public static float[] CIEXYZrec709ToRGB(final float X, final float Y, final float Z, float[] rgb) {
		rgb = checkArray(rgb, 3);

		// XYZ to RGB
		rgb[0] = (float)(+3.240479 * X - 1.537150 * Y - 0.498535 * Z);
		rgb[1] = (float)(-0.969256 * X + 1.875991 * Y + 0.041556 * Z);
		rgb[2] = (float)(+0.055648 * X - 0.204043 * Y + 1.057311 * Z);

		checkRGB(rgb);
		return rgb;
	}

	public static float[] RGBToCIEXYZitu(final float r, final float g, final float b, float[] cieXYZ) {
		cieXYZ = checkArray(cieXYZ, 3);
		cieXYZ[0] = (float)(0.431*r + 0.342*g + 0.178*b);
		cieXYZ[1] = (float)(0.222*r + 0.707*g + 0.071*b);
		cieXYZ[2] = (float)(0.020*r + 0.130*g + 0.939*b);
		return cieXYZ;
	}

	public static float[] CIEXYZituToRGB(final float X, final float Y, final float Z, float[] rgb) {
		rgb = checkArray(rgb, 3);
		rgb[0] = (float)(3.063*X - 1.393*Y - 0.476*Z);
		rgb[1] = (float)(-0.969*X + 1.876*Y + 0.042*Z);
		rgb[2] = (float)(0.068*X - 0.229*Y + 1.069*Z);
		checkRGB(rgb);
		return rgb;
	}

	public static float[] CIEXYZituRBT709ToRGB(final float X, final float Y, final float Z, float[] rgb) {
		// The called conversion clamps to 0-1, so the power curve never sees a negative base.
		// 0.00304 * 12.92 is about 0.0393, the breakpoint used in the inverse.
		rgb = CIEXYZrec709ToRGB(X, Y, Z, rgb);
		// GAMMA correction
		if (rgb[0] <= 0.00304f) {
			rgb[0] = (float)(12.92*rgb[0]);
		} else {
			rgb[0] = (float)(1.055*Math.pow(rgb[0],(1.0/2.4)) - 0.055);
		}
		if (rgb[1] <= 0.00304f) {
			rgb[1] = (float)(12.92*rgb[1]);
		} else {
			rgb[1] = (float)(1.055*Math.pow(rgb[1],(1.0/2.4)) - 0.055);
		}
		if (rgb[2] <= 0.00304f) {
			rgb[2] = (float)(12.92*rgb[2]);
		} else {
			rgb[2] = (float)(1.055*Math.pow(rgb[2],(1.0/2.4)) - 0.055);
		}
		checkRGB(rgb);
		return rgb;
	}

	public static float[] RGBToCIEXYZituRBT709(final float r, final float g, final float b, float[] XYZ) {
		// GAMMA correction (non-linear to linear)
		float cr = r;
		// Inputs are not clamped. Values at or below 0.03928, negatives included, take the linear
		// segment.
		if (cr <= 0.03928f) {
			cr = (float)(cr/12.92);
		} else {
			cr = (float)Math.pow((cr+0.055)/1.055, 2.4);
		}
		float cg = g;
		if (cg <= 0.03928f) {
			cg = (float)(cg/12.92);
		} else {
			cg = (float)Math.pow((cg+0.055)/1.055, 2.4);
		}
		float cb = b;
		if (cb <= 0.03928f) {
			cb = (float)(cb/12.92);
		} else {
			cb = (float)Math.pow((cb+0.055)/1.055, 2.4);
		}

		return RGBToCIEXYZrec709(cr, cg, cb, XYZ);
	}

	/**
	 * Rewrites the shared denominator and _00.._22 that CIExyToRGB reads, so every later
	 * CIExyToRGB call sees the new matrix. With Y = 0 every entry becomes 0/0 = NaN.
	 */
	private static void setCRGB(final float Y) {
		CR = Y;
		CG = Y;
		CB = Y;

		xyzRGBdenom =
			CB*CG*CR*XR*YG*ZB - CB*CG*CR*XG*YR*ZB -
			CB*CG*CR*XR*YB*ZG + CB*CG*CR*XB*YR*ZG +
			CB*CG*CR*XG*YB*ZR - CB*CG*CR*XB*YG*ZR;

		// Entries are cofactors of the primaries' chromaticity matrix divided by its determinant.
		// With Y = 1 that determinant is about 0.2268.
		_00 = (CB*CG) * ((YG*ZB - ZG*YB))/ xyzRGBdenom;
		_01 = (CB*CG) * (-(XG*ZB + ZG*XB))/ xyzRGBdenom;
		_02 = (CB*CG) * ((XG*YB - YG*XB))/ xyzRGBdenom;

		_10 = (CB*CR) * (-(YR*ZB - ZR*YB)) / xyzRGBdenom;
		_11 = (CB*CR) * ((XR*ZB - ZR*XB)) / xyzRGBdenom;
		_12 = (CB*CR) * (-(XR*YB - YR*XB)) / xyzRGBdenom;

		_20 = (CG*CR) * ((YR*ZG - ZR*YG)) / xyzRGBdenom;
		_21 = (CG*CR) * (-(XR*ZG - ZR*XG)) / xyzRGBdenom;
		_22 = (CG*CR) * ((XR*YG - YR*XG)) / xyzRGBdenom;
	}

	/**
	 * Chromaticity x, y to gamma corrected R, G, B normalized to the largest component.
	 */
	public static float[] CIExyToRGB(
			final float x,
			final float y,
			float[] rgb) {

		final float GAM = 1.0f/2.4f; // GAMMA is fixed

		rgb = checkArray(rgb,3);

		// Only chromaticity is given, so the result carries no brightness. The row sums set the
		// ratios and the scaling below removes the scale.
		final float z = 1.0f - x - y;
		// calculate RGB factors from xyY
		rgb[0] = _00 * x + _01 * y + _02 * z;
		rgb[1] = _10 * x + _11 * y + _12 * z;
		rgb[2] = _20 * x + _21 * y + _22 * z;
		// correct for highest rgb component above 1
		float RMAX = 1.0e-10f;
		// The 1e-10 floor keeps the divisions below finite when no component is positive. Dividing
		// by the largest makes the largest component 1 and keeps the xy colour's proportions.
		if (rgb[0]>RMAX) RMAX=rgb[0];
		if (rgb[1]>RMAX) RMAX=rgb[1];
		if (rgb[2]>RMAX) RMAX=rgb[2];
		// apply gamma correction
		rgb[0] = (float)Math.pow(rgb[0]/RMAX, GAM);
		// A negative component gives a NaN from Math.pow, and checkRGB then sets it to 0.
		rgb[1] = (float)Math.pow(rgb[1]/RMAX, GAM);
		rgb[2] = (float)Math.pow(rgb[2]/RMAX, GAM);

		checkRGB(rgb);
		return rgb;
	}

	/**
	 * Alias
	 */
	public static float[] RGBToCIEXYZ(final float r, final float g, final float b, final float[] XYZ) {
		// Expects gamma-encoded RGB; linearisation happens inside.
		return RGBToCIEXYZituRBT709(r, g, b, XYZ);
	}

	/**
	 * Alias
	 */
	public static float[] CIEXYZToRGB(final float X, final float Y, final float Z, final float[] rgb) {
		return CIEXYZituRBT709ToRGB(X, Y, Z, rgb);
	}

	public static float[] CIEYxyToRGB(final float Y, final float x, final float y, float[] rgb) {
		// The same array holds XYZ and then RGB. The values are copied into parameters before
		// being overwritten.
		rgb = CIEYxyToCIEXYZ(Y,x,y,rgb);
		return CIEXYZToRGB(rgb[0], rgb[1], rgb[2], rgb);
	}

	public static float[] RGBToCIEYxy(final float r, final float g, final float b, float[] Yxy) {
		Yxy = RGBToCIEXYZ(r,g,b,Yxy);
		return CIEXYZToCIEYxy(Yxy[0], Yxy[1], Yxy[2], Yxy);
	}

	private static void checkCIELuv(final float[] luv) {
		luv[0] = limitRange(luv[0], 0, 100);
	}

	/**
	 * CIEXYZToUVWPrime
	 * <PRE>
	 * u' = 4*X/(X+15*Y+3*Z)
	 * v' = 9*Y/(X+15*Y+3*Z)
	 * w' = (-3*X+6*Y+3*Z)/(X+15*Y+3*Z)
	 * A zero denominator gives (4, 9, 3).
	 * </PRE>
	 */
	public static float[] CIEXYZToUVWPrime(final float X, final float Y, final float Z, float[] uvw) {
		uvw = checkArray(uvw,3);
		// w' = 1 - u' - v', since the numerators add up to the denominator.
		final double denom = X+15.0*Y+3.0*Z;
		if (denom == 0.0) {
			uvw[0] = 4.0f;
			uvw[1] = 9.0f;
			uvw[2] = 3.0f;
		} else {
			uvw[0] = (float)(4.0*X/denom);	// up
			uvw[1] = (float)(9.0*Y/denom);	// vp
			uvw[2] = (float)((-3.0*X+6.0*Y+3.0*Z)/denom);	// wp
		}
		return uvw;
	}

	/**
	 * <PRE>
	 * X = 9*Y*u'/(4*v')
	 * Y = Y
	 * Z = -X/3 - 5*Y + 3*Y/v'
	 * </PRE>
	 */
	public static float[] UVPrimeYToCIEXYZ(
			final float u,
			final float v,
			final float Y,
			float[] cieXYZ) {

		cieXYZ = checkArray(cieXYZ,3);
		cieXYZ[0] = (float)((9.0*Y*u)/(4.0*v));
		// Z uses the X just stored, so X must be written first. v = 0 divides by zero.
		cieXYZ[2] = (float)(-cieXYZ[0]/3.0 - 5.0*Y + 3.0*Y/v);
		cieXYZ[1] = Y;
		return cieXYZ;
	}

	/**
	 * CIEXYZToCIELuv
	 * <PRE>
	 * L* = 116*(Y/Yn)^(1/3) - 16
	 * u* = 13*L*(u' - u'n)
	 * v* = 13*L*(v' - v'n)
	 * Xn, Yn, Zn are the tristimulus values for the reference white.
	 * </PRE>
	 */
	public static float[] CIEXYZToCIELuv(
			final float X,
			final float Y,
			final float Z,
			final float Xn,
			final float Yn,
			final float Zn,
			float[] luv) {

		luv = checkArray(luv, 3);

		// Y = 0 returns exact black without evaluating u'v'.
		if (Y == 0.0f) {
			luv[0] = 0.0f;
			luv[1] = 0.0f;
			luv[2] = 0.0f;
		} else {
			// L
			if (Y <= 0d) {
				// error
				luv[0] = 0.0f;
			} else if (Y <= 0.008856*Yn) {
				// L* = 903.3*(Y/Yn)
				luv[0] = (float)(903.3 * Y / Yn);
			} else if (Y > 0.008856*Yn){
				// L* = 116*(Y/Yn)^(1/3) - 16
				luv[0] = (float)(116.0*cubert(Y/Yn) - 16.0);
			} else {
				// Reached only when a comparison involves NaN.
				luv[0] = 100.0f;
			}

			// The white point's u'v' is recomputed on every call.
			float[] uvwnp = CIEXYZToUVWPrime(Xn, Yn, Zn, null);

			// u, v
			float[] uvwp = CIEXYZToUVWPrime(X, Y, Z, null);
			luv[1] = (float)(13.0*luv[0]*(uvwp[0]-uvwnp[0]));
			luv[2] = (float)(13.0*luv[0]*(uvwp[1]-uvwnp[1]));
		}

		checkCIELuv(luv);
		return luv;
	}

	/**
	 * CIELuvToCIEXYZ
	 */
	public static float[] CIELuvToCIEXYZ(
			final float l,
			final float u,
			final float v,
			final float Xn,
			final float Yn,
			final float Zn,
			float[] cieXYZ) {

		cieXYZ = checkArray(cieXYZ,3);

		// Only positive L reaches the branch below, so 13*l is never zero there. L above 100
		// yields Y = Yn.
		if (l <= 0.0f) {
			cieXYZ[0] = 0.0f;
			cieXYZ[1] = 0.0f;
			cieXYZ[2] = 0.0f;
		} else {
			// Y
			if (l <= 0.0f) {
				// error
				cieXYZ[1] = 0.0f;
			} else if (l <= 7.9996247999999985) {	// 903.3 * 0.008856
				cieXYZ[1] = (float)(l * Yn / 903.3);
			} else if (l <= 100.0){
				final double tmp = (l + 16.0)/116.0;
				cieXYZ[1] = (float)(Yn * (tmp*tmp*tmp));
			} else {
				cieXYZ[1] = Yn;
			}

			final float[] uvwnp = CIEXYZToUVWPrime(Xn, Yn, Zn, null);
			final float uprime = (float)(uvwnp[0] + u / (13.0 * l));
			final float vprime = (float)(uvwnp[1] + v / (13.0 * l));

			return UVPrimeYToCIEXYZ(uprime, vprime, cieXYZ[1], cieXYZ);
		}

		return cieXYZ;
	}

	/**
	 * CIELuvToCHLS
	 * Returns chroma, hue in degrees, relative luminance and saturation.
	 */
	public static float[] CIELuvToCHLS(
			final float l,
			final float u,
			final float v,
			float[] chls) {

		chls = checkArray(chls, 4);

		chls[0] = (float)Math.sqrt(u*u + v*v);

		// Hue from atan2 lies in -180 to 180 degrees and is not wrapped to 0-360.
		chls[1] = (float)Math.toDegrees(Math.atan2(v, u));

		if (l == 0.0f) {
			chls[3] = 0.0f;
		} else {
			// Uses L as given; a negative L gives negative saturation.
			chls[3] = chls[0]/l;	// saturation = chroma / lightness
		}

		if (l <= 0.0f) {
			chls[2] = 0.0f;
		} else if (l <= 7.9996247999999985) {	// 903.3 * 0.008856
			chls[2] = l / 903.3f;
		} else if (l <= 100.0f){
			final double tmp = (l + 16.0)/116.0;
			chls[2] = (float)(tmp*tmp*tmp); 
		} else {
			chls[2] = 1.0f;
		}

		return chls;
	}

	/**
	 * CIEXYZToCIELuv with the white point x = 0.312713, y = 0.329016.
	 */
	private static float[] CIEXYZToCIELuv(final float X, final float Y, final float Z, float[] luv) {
		float xw = 0.312713f;
		float yw = 0.329016f;
		float zw = 1.0f - xw - yw;
		// With Yn = 1, Xn = x/y, about 0.9505, and Zn = z/y, about 1.0889.
		float Xn = xw/yw;
		float Yn = 1.0f;
		float Zn = zw/yw;
		return CIEXYZToCIELuv(X, Y, Z, Xn, Yn, Zn, luv);
	}

	/**
	 * CIELuvToCIEXYZ with the white point x = 0.312713, y = 0.329016.
	 */
	private static float[] CIELuvToCIEXYZ(final float L, final float u, final float v, float[] xyz) {
		float xw = 0.312713f;
		float yw = 0.329016f;
		float zw = 1.0f - xw - yw;
		float Xn = xw/yw;
		float Yn = 1.0f;
		float Zn = zw/yw;
		return CIELuvToCIEXYZ(L, u, v, Xn, Yn, Zn, xyz);
	}

	/**
	 * Only L, a and b are clamped; out-of-range values are cut, not scaled.
	 */
	private static void checkCIELab(final float[] lab) {
		// L: 0-100, a:-500-500, b:-200-200
		lab[0] = limitRange(lab[0], 0, 100);
		lab[1] = limitRange(lab[1], -500, 500);
		lab[2] = limitRange(lab[2], -200, 200);
	}

	/**
	 * CIEXYZToCIELab
	 * <P> CIE XYZ(Xn,Yn,Zn) to CIE L*a*b*
	 * <P> Range L* 0-100 a* -500 +500 b* -200 +200
	 * <PRE>
	 * If X>0.008856*Xn, fX=(X/Xn)^(1/3)
	 * If X<=0.008856*Xn, fX=7.787*X/Xn+16/116
	 * (likewise for Y and Z)
	 * L*=116fY-16 (903.3*Y/Yn for small Y)
	 * a*=500(fX-fY)
	 * b*=200(fY-fZ)
	 * </PRE>
	 */
	public static float[] CIEXYZToCIELab(
			final float X,
			final float Y,
			final float Z,
			final float Xn,
			final float Yn,
			final float Zn,
			float[] lab) {

		lab = checkArray(lab,3);

		// check error
		if ((Xn == 0) || (Yn == 0) || (Zn == 0)) {
			// Checked before any use, because every f term divides by the white point.
			throw new IllegalArgumentException("X, Y, or Z cannot be zero");
		}

		// 903.3 * 0.008856 is about 8.0, and 116 * 0.008856^(1/3) - 16 is also about 8.0, so both
		// L* segments meet.
		final double epsilon_3 =  0.008856;

		// L*
		if (Y <= 0) {
			// min L* = 0.0 for error
			lab[0] = 0.0f;
		} else if (Y <= epsilon_3*Yn) {
			// linear part
			lab[0] = (float)(903.3 * Y / Yn);
		} else if (Y > epsilon_3*Yn) {
			// nonlinear part
			lab[0] = (float)(116.0*cubert(Y/Yn) - 16.0);
		} else {
			// Reached only when a comparison involves NaN.
			lab[0] = 100.0f;
		}

		// Xn, Yn, and Zn are the reference-white for
		// CIE XYZ tristimulus values
		double fy;
		if (Y <= epsilon_3*Yn) {
			// 7.787 * 0.008856 + 16/116 is about 0.2069, the cube root of 0.008856, so the
			// segments join continuously.
			fy = 7.787*Y/Yn + 16.0/116.0;
		} else {
			fy = cubert(Y/Yn);
		}

		// fx
		double fx;
		if (X <= epsilon_3*Xn) {
			fx = 7.787*X/Xn + 16.0/116.0;
		} else {
			fx = cubert(X / Xn);
		}

		// fz
		double fz;
		if (Z <= epsilon_3*Zn) {
			fz = 7.787*Z/Zn + 16.0/116.0;
		} else {
			fz = cubert(Z / Zn);
		}

		// a*, b*
		lab[1] = (float)(500.0 * (fx - fy));
		lab[2] = (float)(200.0 * (fy - fz));

		checkCIELab(lab);
		return lab;
	}

	/**
	 * CIELabToCIEXYZ
	 */
	public static float[] CIELabToCIEXYZ(
			final float l,
			final float a,
			final float b,
			final float Xn,
			final float Yn,
			final float Zn,
			float[] cieXYZ) {

		cieXYZ = checkArray(cieXYZ,3);

		// Y
		if (l <= 0.0f) {
			// min L* = 0.0 for error
			cieXYZ[1] = 0.0f;
		} else if (l <= 8.0f) {
			// linear part
			cieXYZ[1] = l * Yn / 903.3f;
		} else if (l <= 100.0f){
			// nonlinear part
			final float tmp = (l + 16.0f)/116.0f;
			cieXYZ[1] = Yn * (tmp*tmp*tmp);
		} else {
			cieXYZ[1] = Yn;
		}

		// fy
		final float fy;
		if (cieXYZ[1] <= 0.00856f*Yn) { 
			// 0.137931 is 16/116.
			fy = 7.787f*cieXYZ[1]/Yn + 0.137931f;
		} else {
			fy = cubert(cieXYZ[1]/Yn);
		}
		// fx = (a / 500) + fy
		// fz = fy - (b / 200)
		// X = Xn * (fx-16/116) / 7.787  // low
		// X = Xn * fx*fx*fx             // high
		final float fx = fy + a/500.0f;
		final float fx3 = fx*fx*fx;
		// fx cubed is X/Xn, so the test is on the ratio before scaling by Xn.
		if (fx3 <= 0.008856f) {
			cieXYZ[0] = Xn * (fx-0.137931f) / 7.787f;
		} else {
			cieXYZ[0] = Xn * fx3;
		}

		final float fz = fy - b/200.0f;
		final float fz3 = fz*fz*fz;
		if (fz3 <= 0.008856f) {
			cieXYZ[2] = Zn * (fz-0.137931f) / 7.787f;
		} else {
			cieXYZ[2] = Zn * fz3;
		}

		return cieXYZ;
	}

	/**
	 * CIELabToCHL
	 * Returns chroma, hue in degrees and relative luminance.
	 */
	public static float[] CIELabToCHL(
			final float l,
			final float a,
			final float b,
			float[] chl) {

		chl = checkArray(chl, 3);

		chl[0] = (float)Math.sqrt(a*a + b*b);

		chl[1] = (float)Math.toDegrees(Math.atan2(b, a));

		if (l <= 0.0f) {
			chl[2] = 0.0f;
		} else if (l <= 7.999625f) {	// 903.3 * 0.008856
			chl[2] = l / 903.3f;
		} else if (l <= 100.0f){
			final float tmp = (l + 16.0f)/116.0f;
			chl[2] = tmp*tmp*tmp; 
		} else {
			chl[2] = 1.0f;
		}

		return chl;
	}

	/**
	 * CIEXYZToCIELab with the white point x = 0.312713, y = 0.329016.
	 */
	private static float[] CIEXYZToCIELab(final float X, final float Y, final float Z, float[] lab) {
		float xw = 0.312713f;
		float yw = 0.329016f;
		float zw = 1.0f - xw - yw;
		float Xn = xw/yw;
		float Yn = 1.0f;
		float Zn = zw/yw;
		return CIEXYZToCIELab(X, Y, Z, Xn, Yn, Zn, lab);
	}

	/**
	 * CIELabToCIEXYZ with the white point x = 0.312713, y = 0.329016.
	 */
	private static float[] CIELabToCIEXYZ(final float L, final float a, final float b, float[] xyz) {
		float xw = 0.312713f;
		float yw = 0.329016f;
		float zw = 1.0f - xw - yw;
		float Xn = xw/yw;
		float Yn = 1.0f;
		float Zn = zw/yw;
		return CIELabToCIEXYZ(L, a, b, Xn, Yn, Zn, xyz);
	}

	private static void printFloats(float[] array) {
		System.out.print("array = ");
		for (int i = 0; i < array.length; i++) {
			System.out.print(array[i]+" ");
		}
		System.out.println("");
	}

	/**
	 * Needs three numeric arguments, r, g and b, gamma-encoded in 0-1. Prints each step of an XYZ
	 * and Yxy round trip.
	 */
	public static void main(String[] args) {

		// RGB to XYZ
		float[] array = RGBToCIEXYZ(Float.parseFloat(args[0]), Float.parseFloat(args[1]), Float.parseFloat(args[2]), null);
		printFloats(array);

		// XYZ to Yxy
		float[] arrayYxy = CIEXYZToCIEYxy(array[0], array[1], array[2], null);
		printFloats(arrayYxy);

		// XYZ to RGB
		array = CIEXYZToRGB(array[0], array[1], array[2], null);
		printFloats(array);

		// RGB to Yxy
		array = RGBToCIEYxy(Float.parseFloat(args[0]), Float.parseFloat(args[1]), Float.parseFloat(args[2]), null);
		printFloats(array);

		// Yxy to RGB
		array = CIEYxyToRGB(array[0], array[1], array[2], null);
		printFloats(array);
	}
}
