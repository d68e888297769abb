package brivorio.math;

/**
 * Thrown when arrays or matrices of different dimension are mixed in a context that would
 * otherwise be undefined.
 *
 */

public class MtMismatchedSizeException extends RuntimeException{

   /**
    * Construct a pre-formatted MtMismatchedSizeException
    */

   public MtMismatchedSizeException(){
   }

   /**
    * Construct a pre-formatted MtMismatchedSizeException
    */

   public MtMismatchedSizeException(String s){
      // Unchecked, but not an MtMathException, so catching MtMathException does not catch it.
      super(s);
   }
}
