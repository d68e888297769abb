package brivorio.math;

/**
 * Provides methods that are not in java.lang.Math and that do not require
 * the use of native code.
 * 
 * <p>Methods in this class that are preceded by the word "get" 
 * synthesize
 * the value from lower level (yet still simple) math functions.</p>
 */

public final class MtMathUtils{
   
   private MtMathUtils(){}

   /**
    * Returns an array of doubles consisting of the minimum and maximum
    * value of the elements in array a.
    *
    * @param a the values to examine
    * @param result array that receives the result; allocated if null
    * @return double[2] = min and max
    */

   public static double[] getMinMax(double a[], double result[]){
      // An empty array throws. Elements are compared in pairs, about three comparisons per two
      // elements instead of four.
      int len = a.length;
      if(result==null){
         result = new double[2];
      }
         double min,max;
         if((len&1)!=0){
            min = max = a[0];
         }
         else{
            if(a[0]>a[1]){
               max = a[0];
               min = a[1];
            }
            else{
               max = a[1];
               min = a[0];
            }
         }
         // The seed takes one element for odd lengths and two for even, so the rest splits into
         // pairs; length 5 seeds with a[0], then pairs (1,2) and (3,4).
         int i = 2 - (len&1);
         while(i<len){
            final double a1 = a[i];
            final double a2 = a[i+1];
            if(a1>a2){
               if(a1>max){max = a1;}
               if(a2<min){min = a2;}
            }
            else{
               if(a2>max){max = a2;}
               if(a1<min){min = a1;}
            }
            i+=2;
         }
         result[0] = min;
         result[1] = max;
         return result;
   
   } 

   /**
    * Returns the greatest common divisor (Euclidean algorithm).
    *
    * @param a a number
    * @param b a number
    * @return the greatest common divisor of a and b
    */

   public static double getGCD(double a, double b){
      // Remainder on doubles; e.g. (12,18): 12%18=12, 18%12=6, 12%6=0, giving 6. Two zeros give 0.
      double temp = 1.0;
      while(b!=0.0){
         temp = a%b;
         a = b;
         b = temp;
      }
      return a;
   }

   /**
    * Returns the greatest common divisor (Euclidean algorithm).
    *
    * @param a a list of numbers
    * @return the greatest common divisor of the array
    */

   public static double getGCD(double[] a){
      double temp = a[0];
      int i = 1;
      // Stops once the running GCD is 1, since it cannot shrink further.
      while(i<a.length && temp!=1){
         temp = getGCD(a[i],temp);
         i++;
      }
      return temp;
   }

   /**
    * Returns the least common multiple.
    *
    * @param a a number
    * @param b a number
    * @return the least common multiple of a and b
    */

   public static double getLCM(double a, double b){
      // e.g. 4 and 6 give 24/2 = 12. The product is formed before dividing, so very large inputs
      // can overflow, and two zeros give 0/0, NaN.
      return Math.abs(a*b)/getGCD(a,b);
   }

   /**
    * Returns the least common multiple.
    *
    * @param a a list of numbers
    * @return the least common multiple of the array
    */

   public static double getLCM(double[] a){
      double temp = a[0];
      for(int i=1; i<a.length; i++){
         temp = getLCM(a[i],temp);
      }
      return temp;
   }

   /**
    * Calculates the cosine integral function.
    * @param x a number for which the function is defined
    * @return Ci(x)
    * @see #getSineIntegral
    */

   public static double getCosineIntegral(double x) throws MtConvergenceException{
      if(x<0.0){
         return getCosineIntegral(-x);
      }
      // Below 18 the power series is summed; from 18 on, the asymptotic expansion is used, since
      // the series loses accuracy to cancellation as x grows.
      if(x<18.0){
         return ci_series(x);
      }else{
         return ci_asympt(x);
      }
   }

   /*
      The derivative of this function is cos(x)/x.  The following uses the
      power series: CI(x) = 0.5772157+log(x)+sum[i=1,inf] (-x^2)^i/(2i*(2i)!)
    */
   private static double ci_series(double x) throws MtConvergenceException{
      double s = EULER+Math.log(x);
      // x now holds -x^2, so step k makes t = (-x^2)^(k/2)/k! and adds t/k; k = 2 adds -x^2/4.
      x = -x*x;
      double t = 1;
      int k = 2;
      double u;
      while(k<1000){
         t *= x/((k-1)*k);
         u = s;
         s += t/k;
         // Stops once a term no longer changes the double sum; past k = 1000
         // MtConvergenceException is thrown.
         if(s==u){return s;}
         k += 2;
      }
      throw new MtConvergenceException();
   }

   /*
      This uses the asymptotic series for large values of x.
      The partial sums are bracketed until both series stop improving.
    */

   private static double ci_asympt(double x){
      double t = 1.0/x;
      // t is k!/x^(k+1) at each step. f and g take alternate terms with alternating signs, so
      // their partial sums swing above and below the limit.
      double gmax = 2.0, fmax = 2.0, gmin = 0, fmin = 0, g = 0, f = 0;
      int flag = 0, k = 0;
      // Each bit is set once its bound fails to tighten, which happens as terms start growing near
      // k = x. The bracket midpoints are then used.
      while(flag!=0xF){
         f += t;k++;t*=k/x;
         if(f<fmax){fmax=f;}else{flag|=0x1;}
         g += t;k++;t*=k/x;
         if(g<gmax){gmax=g;}else{flag|=0x2;}
         f -= t;k++;t*=k/x;
         if(f>fmin){fmin=f;}else{flag|=0x4;}
         g -= t;k++;t*=k/x;
         if(g>gmin){gmin=g;}else{flag|=0x8;}
      }
      return 0.5*((fmax+fmin)*Math.sin(x)-(gmax+gmin)*Math.cos(x));
   }

   /**
    * Calculates the sine integral function.
    * @param x a number for which the function is defined
    * @return Si(x)
    * @see #getCosineIntegral
    */

   public static double getSineIntegral(double x) throws MtConvergenceException{
      if(x<0.0){return -getSineIntegral(-x);}
      if(x<18.0){
         return si_series(x);
      }else{
         return si_asympt(x);
      }
   }

   /**
    * Same scheme as ci_series, starting from the first term x; k = 3 adds -x^3/18.
    */
   private static double si_series(double x)throws MtConvergenceException{
      double t = x;
      double s = x;
      x = -x*x;
      int k = 3;
      double u;
      while(k<1000){
         t *= x/((k-1)*k);
         u = s;
         s += t/k;
         if(s==u){return s;}
         k += 2;
      }
      throw new MtConvergenceException();
   }

   private static double si_asympt(double x){
      double t = 1.0/x;
      double gmax = 2.0, fmax = 2.0, gmin = 0, fmin = 0, g = 0, f = 0;
      int flag = 0, k = 0;
      while(flag!=0xF){
         f += t;k++;t*=k/x;
         if(f<fmax){fmax=f;}else{flag|=0x1;}
         g += t;k++;t*=k/x;
         if(g<gmax){gmax=g;}else{flag|=0x2;}
         f -= t;k++;t*=k/x;
         if(f>fmin){fmin=f;}else{flag|=0x4;}
         g -= t;k++;t*=k/x;
         if(g>gmin){gmin=g;}else{flag|=0x8;}
      }
      // Si = pi/2 - f cos x - g sin x, where f and g are the bracket midpoints.
      return 0.5*(Math.PI-(fmax+fmin)*Math.cos(x)-(gmax+gmin)*Math.sin(x));
   }

   /**
    * Computes the hypotenuse given the two legs of a right triangle.
    * @param x length of one side
    * @param y length of the other side
    * @return hypotenuse
    */

   public static double hypotenuse(double x, double y){
      // No leg is ever squared, so large legs do not overflow. Legs 3 and 4 give about 4.986 after
      // one pass and approach 5.
      x = Math.abs(x);
      y = Math.abs(y);
      if(x<y){double temp=x;x=y;y=temp;}
      if(y==0.0){return x;}
      double t;
      for(int i = 0; i < 3; i++){
         t = y/x;
         t *= t;
         t /= (4.0+t);
         x += 2.0*x*t;
         y *= t;
      }
      return x;
   }

   /** Computes the hyperbolic sine of the argument. */

   public static double sinh(double t){
      return (Math.exp(t)-Math.exp(-t))/2;
   }

   /** Computes the hyperbolic cosine of the argument. */

   public static double cosh(double t){
      return (Math.exp(t)+Math.exp(-t))/2;
   }

   /** Computes the hyperbolic tangent of the argument. */

   public static double tanh(double t){
      return sinh(t)/cosh(t);
   }

   /** Computes the secant of the argument: 1/cos(t). */

   public static double sec(double t){
      return 1.0/Math.cos(t);
   }

   /** Computes the cosecant of the argument: 1/sin(t). */

   public static double cosec(double t){
      return 1.0/Math.sin(t);
   }

   /** Computes the cotangent of the argument: 1/tan(t). */

   public static double cot(double t){
      return 1.0/Math.tan(t);
   }

   /**
    * Euler-Mascheroni constant, the constant term of the Ci power series.
    */
   private static final double EULER = 0.5772156649015329;
}
