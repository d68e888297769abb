/*
 * Evaluates a function and its gradient at a point; when a homogeneous transform has been set, the
 * point is first mapped through it before being handed to the subclass's evaluateFunction or
 * evaluateGradient.
 */
package brivorio.math;

import brivorio.lang.MtObjectImpl;

/**
 * A function defined by x=0, y=0, z=0, for example uses an MtImplicitFunction
 * that works for a vector in 3 dimensions.
 */
public abstract class MtImplicitFunction extends MtObjectImpl{

   /**
    * Stays -1 until setTransform; it is then the length of the point that the transform acts on.
    */
   int dimension;
   double[][] transform;

   public MtImplicitFunction(){
      transform = null;
      dimension = -1;
   }

   public double functionValue(double[] v){
      if(transform==null){
         return evaluateFunction(v);
      }
      // The point is extended with a trailing 1 and multiplied by the transform. For dimension 3,
      // v=(1,2,3) becomes (1,2,3,1); if the product is (4,6,8,2), the weight 2 is not 1, so the
      // first three are divided to give (2,3,4,2). The weight stays as the last element of the
      // array passed on.
      final double[] vTemp = new double[dimension+1];
      int i = 0;
      while(i < dimension){
         vTemp[i] = v[i];
         i++;
      }
      vTemp[i] = 1.0;
      final double[] xvec = MtVecMath.multiply(transform,vTemp);
      if(xvec[dimension]!=1.0){
         i = 0;
         while(i < dimension){
            xvec[i] = xvec[i]/xvec[dimension];
            i++;
         }
      }
      return evaluateFunction(xvec);
   }

   public abstract double evaluateFunction(double[] v);
   
   /**
    * Same mapping as functionValue; grad is filled by evaluateGradient at the mapped point.
    */
   public void functionGradient(double[] v, double[] grad){
      if(transform==null){
         evaluateGradient(v,grad);
         return;
      }
      final double[] vTemp = new double[dimension+1];
      int i = 0;
      while(i < dimension){
         vTemp[i] = v[i];
         i++;
      }
      vTemp[i] = 1.0;
      final double[] xvec = MtVecMath.multiply(transform,vTemp);
      if(xvec[dimension]!=1.0){
         i = 0;
         while(i < dimension){
            xvec[i] = xvec[i]/xvec[dimension];
            i++;
         }
      }
      evaluateGradient(xvec,grad);
   }

   public abstract void evaluateGradient(double[] v, double[] grad);

   /**
    * An (n+1)-square matrix sets dimension to n.
    */
   public void setTransform(double[][] transformMatrix){
      transform = MtVecMath.copy(transformMatrix);
      // A homogeneous transform of an n-vector is (n+1)-square.
      dimension = transformMatrix.length - 1;
   }
   
   public double[][] getTransform(){
      return transform;
   }
}
