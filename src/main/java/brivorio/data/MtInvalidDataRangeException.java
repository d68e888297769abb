/*
 * Unchecked exception that only carries an optional message, so callers need not declare it.
 */
package brivorio.data;

/** 
 * MtInvalidDataRangeException
 */
public class MtInvalidDataRangeException extends RuntimeException
{

    /** コンストラクタ */
    public MtInvalidDataRangeException() {
    }

    /** コンストラクタ */
    public MtInvalidDataRangeException(String s) {
        super(s);
    }

}
