package brivorio.math;

/**
 * Thrown when an iterative calculation appears unable to converge in a reasonable
 * amount of time.
 *
 */

public class MtConvergenceException extends MtMathException{

   /**
    * Construct a pre-formatted MtConvergenceException
    */

   public MtConvergenceException(){
   }

   /**
    * Construct a pre-formatted MtConvergenceException
    */

   public MtConvergenceException(java.lang.String s){
      // The message goes to MtMathException; the no-argument constructor leaves it null.
      super(s);
   }
}
