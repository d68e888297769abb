/*
 * Unchecked exception signalling a singular matrix, with an optional message.
 */
package brivorio.math;

public class MtSingularMatrixException extends RuntimeException {
    
    public MtSingularMatrixException()
    {}

    public MtSingularMatrixException(String s) {
      super(s);
    }
}
