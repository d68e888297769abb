/*
 * Represents a plane through an origin with a normal vector as the linear implicit function f(x) =
 * n·(x − o), whose zero set is the plane and whose sign tells which side a point is on. Instances
 * hold the normal and origin and answer f and its constant gradient. The static helpers take the
 * plane as arguments to project points, measure distance and intersect segments. projectPoint and
 * distanceToPlane give Euclidean results only for a unit-length normal, while
 * generalizedProjectPoint divides by the squared length. Every array is read as 3D.
 */
package brivorio.math.geometry;

import brivorio.math.MtImplicitFunction;
import brivorio.math.MtVecMath;

/**
 * This class represents a plane as an implicit function
 * ({@link brivorio.math.MtImplicitFunction MtImplicitFunction}).
 *
 */
public final class MtPlane extends MtImplicitFunction {

  /** Plane tolerance */
  public static final double PLANE_TOL = 1e-06;

  /** Normal to the plane. */
  private double[] normal;

  /** Origin of the plane. */
  private double[] origin;

  /** Constructor. */
  public MtPlane() {
    // The defaults give the plane z = 0, with normal (0,0,1) and the zero-filled origin.
    normal = new double[3];
    normal[2] = 1.0;
    origin = new double[3];
  }

  /**
   * This function evaluates the implicit equation of the plane in x.
   */
  public double evaluateFunction(double[] x) {

    // With normal (0,0,1) and origin (0,0,0), x = (1,2,3) gives 3; the value scales with the
    // normal's length, so it is the signed distance only for a unit normal.
    return normal[0] * (x[0] - origin[0]) + normal[1] * (x[1] - origin[1])
      + normal[2] * (x[2] - origin[2]);

  }

  /**
   * This function evaluates the gradient of the implicit equation of the plane
   * in x. g, the result, will store the gradient vector.
   */
  public void evaluateGradient(double[] x, double[] g) {

    // The gradient of a linear function is constant, so x is never read and g just receives the
    // normal's three components.
    for (int i = 0; i < 3; i++) {
      g[i] = normal[i];
    }

  }

  /**
   * This function sets up the normal of the plane.
   *
   * @param n
   *                is a 3D array representing the normal of the plane.
   */
  public void setNormal(double[] n) {
    normal = MtVecMath.copy(n);
  }

  /**
   * This function returns the normal to the plane.
   *
   * @return 3D array representing the normal of the plane.
   */
  public double[] getNormal() {
    // Returns the stored array itself, so writing into it changes this plane.
    return normal;
  }

  /**
   * This function sets the origin of the plane.
   *
   * @param o
   *                is a 3D array representing the origin point of the plane.
   */
  public void setOrigin(double[] o) {
    origin = MtVecMath.copy(o);
  }

  /**
   * This function returns the origin point of the plane.
   *
   * @return 3D array representing the origin point of the plane.
   */
  public double[] getOrigin() {
    return origin;
  }

  /**
   * This static function projects the point "x" passed in the first argument to
   * the plane defined by the point "origin" and the normal vector "normal".
   *
   * @param x
   *                is a 3D array representing the point to be projected.
   * @param origin
   *                is a 3D array representing the origin point of the plane.
   * @param normal
   *                is a 3D array representing the normal of the plane.
   * @param xproj
   *                is a 3D array which will store the result of the projection.
   */
  public static void projectPoint(double[] x, double[] origin, double[] normal,
    double[] xproj) {

    double[] xo = new double[3];

    xo[0] = x[0] - origin[0];
    xo[1] = x[1] - origin[1];
    xo[2] = x[2] - origin[2];

    // t is the signed offset of x along the normal, and subtracting t·n lands on the plane only
    // when |n| = 1. With normal (0,0,1), origin 0 and x = (1,2,3), t = 3 and xproj = (1,2,0).
    // xproj may be the same array as x, since t is computed first.
    double t = MtVecMath.innerproduct(normal, xo);

    xproj[0] = x[0] - t * normal[0];
    xproj[1] = x[1] - t * normal[1];
    xproj[2] = x[2] - t * normal[2];

  }

  /**
   * This static function is like method {@link #projectPoint} but does not
   * require a unit normal: the projection is scaled by the squared length of
   * the normal. A zero normal leaves the point unchanged.
   */
  public static void generalizedProjectPoint(double[] x, double[] origin,
    double[] normal, double[] xproj) {

    double[] xo = new double[3];

    xo[0] = x[0] - origin[0];
    xo[1] = x[1] - origin[1];
    xo[2] = x[2] - origin[2];

    double t = MtVecMath.innerproduct(normal, xo);
    // Dividing t by n2 = |n|² makes the step right for any nonzero normal: normal (0,0,2), origin
    // 0 and x = (1,2,3) give t = 6, n2 = 4 and z = 3 − 6·2/4 = 0.
    double n2 = MtVecMath.innerproduct(normal, normal);

    // An exactly zero normal defines no plane, so the point is copied through instead of dividing
    // by zero.
    if (n2 != 0) {
      xproj[0] = x[0] - t * normal[0] / n2;
      xproj[1] = x[1] - t * normal[1] / n2;
      xproj[2] = x[2] - t * normal[2] / n2;
    }
    else {
      xproj[0] = x[0];
      xproj[1] = x[1];
      xproj[2] = x[2];
    }

  }

  /**
   * This static function evaluates the implicit equation f(x) = 0 of the plane
   * defined by the point "origin" and the normal vector "normal".
   *
   * @param normal
   *                is a 3D array representing the normal of the plane.
   * @param origin
   *                is a 3D array representing the origin point of the plane.
   * @param x
   *                is a 3D array representing the point to be evaluated.
   * @return the result of the evaluation.
   */
  public static double evaluate(double[] normal, double[] origin, double[] x) {
    // Same value as evaluateFunction but for an explicit plane; the argument order normal, origin,
    // x differs from distanceToPlane's x, normal, origin.
    return normal[0] * (x[0] - origin[0]) + normal[1] * (x[1] - origin[1])
      + normal[2] * (x[2] - origin[2]);
  }

  /**
   * This function computes the shortest distance of the point "x" passed in the
   * first argument to the plane.
   *
   * @param x
   *                is a 3D array representing the point to be projected.
   * @param normal
   *                is a 3D array representing the normal of the plane.
   * @param origin
   *                is a 3D array representing the origin point of the plane.
   * @return the shortest distance of the point x to the plane.
   */
  public static double distanceToPlane(double[] x, double[] normal,
    double[] origin) {
    // The absolute value of f(x), which is the Euclidean distance only for a unit normal and
    // otherwise that distance times |n|.
    return Math.abs(normal[0] * (x[0] - origin[0]) + normal[1]
      * (x[1] - origin[1]) + normal[2] * (x[2] - origin[2]));
  }

  /**
   * This static function finds out the intersection of a line and a plane and
   * returns the parameter of the line where it intersects the plane (i.e.
   * X=x+t*dir, where t is the parameter). It also returns the value of X for
   * which the line intersects the plane. If the line lies on the plane the
   * direction vector is perpendicular to the plane normal.
   *
   * @param lineStart
   *                is a 3D array representing the start point of the line.
   * @param lineEnd
   *                is a 3D array representing the end point of the line.
   * @param normal
   *                is a 3D array representing the normal of the plane.
   * @param origin
   *                is a 3D array representing the origin point of the plane.
   * @param t
   *                is a 1D array representing the parameter of the line where
   *                it intersects the plane.
   * @param x
   *                is a 3D array which will store the point where the line
   *                intersects the plane.
   * @return 1 if the segment between the two points intersects the plane, and
   *         0 if the line is parallel to or lies in the plane, or if the
   *         intersection lies outside the segment.
   */
  public static int intersectWithLine(double[] lineStart, double[] lineEnd,
    double[] normal, double[] origin, double[] t, double[] x) {

    double[] lineDir = new double[3];

    lineDir[0] = lineEnd[0] - lineStart[0];
    lineDir[1] = lineEnd[1] - lineStart[1];
    lineDir[2] = lineEnd[2] - lineStart[2];

    // num = n·(o − start) and den = n·dir, so solving n·(start + t·dir − o) = 0 gives t = num/den.
    double num = MtVecMath.innerproduct(normal, origin)
      - (normal[0] * lineStart[0] + normal[1] * lineStart[1] + normal[2] * lineStart[2]);
    double den = normal[0] * lineDir[0] + normal[1] * lineDir[1] + normal[2] * lineDir[2];

    // If den ~= 0, the line is parallel to or lies on the plane.
    double fabsden = den < 0 ? -den : den;

    // Scaling the tolerance by |num| makes the test relative: for nonzero den it rejects exactly
    // the cases where |t| would be at least 1e6. When num is 0, only den exactly 0 is rejected, so
    // a segment starting on the plane gets t = 0.
    double fabstolerance = num < 0 ? (-num * MtPlane.PLANE_TOL) : (num * MtPlane.PLANE_TOL);

    // On this early return t and x are left untouched.
    if (fabsden <= fabstolerance) {
      return 0;
    }
    // t and x are filled in even when 0 is returned because t lies outside [0,1].
    t[0] = num / den;

    // Plane z = 0 with normal (0,0,1), start (0,0,−1) and end (0,0,1) gives num = 1, den = 2, t =
    // 0.5 and x = (0,0,0), so 1 is returned.
    x[0] = lineStart[0] + t[0] * lineDir[0];
    x[1] = lineStart[1] + t[0] * lineDir[1];
    x[2] = lineStart[2] + t[0] * lineDir[2];

    // Only intersections between the start and end points count.
    return (t[0] < 0.0 || t[0] > 1.0) ? 0 : 1;
  }

}
