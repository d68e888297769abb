/*
 * Unchecked exception for image failures, optionally carrying a message.
 */
package brivorio.image;

public class MtImageException extends RuntimeException {

  public MtImageException() {
  }

  public MtImageException(String s) {
    super(s);
  }
}
