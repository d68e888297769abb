/*
 * Carries a U-matrix and a title into MtUmatPS, which writes the layout fields back.
 */
package brivorio.ai.neural.som_lvq;

/**
 * Field-only holder with no behavior.
 */
public class MtUmatInfo {
	MtUmatrix umat;
	float width;
	float height;
	float xstep;
	float ystep;
	float radius;
	float x0;
	float y0;
	String title;
}
