package brivorio.math;

/**
 * Runtime exceptions that reflect on math problems.
 *
 */
public class MtMathException extends RuntimeException{

   /**
    * Pre-formatted MtMathException
    */

   public MtMathException(){
   }

   /**
    * Pre-formatted MtMathException
    */

   public MtMathException(String string){
      // Unchecked, so the math routines can throw it without declaring it.
      super(string);
   }

}
