/*
 * Unchecked exception carrying an optional message; methods throwing it need no throws clause.
 */
package brivorio.data;

/** 
 * MtInvalidDataTypeException
 */
public class MtInvalidDataTypeException extends RuntimeException
{

    /** コンストラクタ */
    public MtInvalidDataTypeException() {
    }

    /** コンストラクタ */
    public MtInvalidDataTypeException(String s) {
        super(s);
    }

}
