/*
 * Unchecked exception that can carry an optional detail message.
 */
package brivorio.data;

public class MtUnsupportedTypeException
extends RuntimeException
{
    public MtUnsupportedTypeException()
    {
    }
    public MtUnsupportedTypeException(String s)
    {
	super(s);
    }
}
