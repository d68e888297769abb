/*
 * Unchecked exception for input whose layout is wrong; MtDEM throws it for negative column counts,
 * short profiles and grid sizes that would overflow an int.
 */
package brivorio.j3d.data.loader;

/**
 * This is an exception to be thrown when a parser or data loader determines that the data is in an incorrect format.  For example, if a parser expects every line in a file
 * to be of the form "field1 field2" and it finds that a line contains only "field1", then this exception should be thrown to inform the caller of this.
 */
public class MtIncorrectFormatException extends RuntimeException {
	public MtIncorrectFormatException() {
	}
	public MtIncorrectFormatException( String s ) {
		super( s );
	}
}
