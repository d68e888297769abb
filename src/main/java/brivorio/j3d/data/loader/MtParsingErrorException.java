/*
 * Unchecked exception for data that is wrong; it carries only an optional message, and being a
 * RuntimeException it needs no throws clause on the parsing methods.
 */
package brivorio.j3d.data.loader;

/**
 * This is an exception to be thrown when a parser or data loader determines that the data is incorrect.  For example, if a parser parses a line containing only "field1"
 * and expects a line containing "field1 field2" to be correct, it might throw this exception.  This differs from MtIncorrectFormatException, which is thrown when a
 * parser encounters incorrect data which might not cause it to be misformatted.
 */
public class MtParsingErrorException extends RuntimeException {
	public MtParsingErrorException() {
	}
	public MtParsingErrorException( String s ) {
		super( s );
	}
}
