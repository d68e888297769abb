package brivorio.image;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageDecoder;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import brivorio.bean.MtBeanEvent;
import brivorio.bean.MtBeanEventListener;
import brivorio.bean.MtBeanImpl;

public final class MtImageHandler extends MtBeanImpl implements Serializable {
  // Static fields
  private static final long serialVersionUID = 4427773256985990274L;
  public static final String GIF_SUFFIX = "gif";
  public static final String JPEG_SUFFIX = "jpg";
  public static final int GIF = 0;
  public static final int JPEG = 1;
  public static final int ERROR_MSG_IMG_HEIGHT = 100;
  public static final int ERROR_MSG_IMG_WIDTH = 100;

  // Instance fields
  protected transient String filename;
  protected transient URL url;
  protected transient Image image;

  // Image listeners
  protected Vector gvImageListeners = new Vector();

  /**
   * Hide constructor.
   */
  private MtImageHandler() {
  }

  // Image saving
  public static final void saveImage(BufferedImage img, String file, int image_format)
                                                 throws MtImageException, IOException {
    if (img == null) {
      throw new MtImageException("MtImageHandler#saveImage(): null image");
    }
    if (file == null) {
      throw new IOException("MtImageHandler#saveImage(): null file name");
    }
    // Only JPEG passes this check, so the switch default is never reached.
    if (image_format != JPEG) {
      throw new MtImageException("MtImageHandler#saveImage(): un-supported image format(" + image_format +
                                 ").  Only JPEG (MtImageHandler.kJPEG) is supported.");
    }

    switch (image_format) {
    case JPEG:
      // A quality of 1.0f asks for the highest encoder quality.
      saveImageInJPEG(img, file, 1.0f);
      break;
    default:
      break;
    }
  }

  public static final void saveImageInJPEG(BufferedImage img, String file, float quality)
                                                 throws MtImageException, IOException {
    if (img == null) {
      throw new MtImageException("MtImageHandler#saveImage(): null image");
    }
    if (file == null) {
      throw new IOException("MtImageHandler#saveImage(): null file name");
    }

    img.getRaster();

    FileOutputStream output = new FileOutputStream(file);
    try {
      JPEGEncodeParam jpegParam = JPEGCodec.getDefaultJPEGEncodeParam(img);
      // Quality runs from 0.0 to 1.0; false leaves the baseline table limit unforced.
      jpegParam.setQuality(quality, false);

      JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(output);
      encoder.encode(img, jpegParam);
    }
    finally {
      // The file is closed even when encoding throws, but a partly written file stays on disk.
      output.close();
    }
  }

  public static final BufferedImage getBufferedImage(Image img) {
    int width = img.getWidth(null);
    int height = img.getHeight(null);
    // The width and height must already be known; -1 from an unloaded image makes this constructor
    // throw.
    BufferedImage bimg = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    WritableRaster raster = bimg.getRaster();

    int[] pixels = imageToPixels(img, null);

    int[] data = new int[4];
    for(int i = 0; i < height; i++) {
      for(int j = 0; j < width; j++) {
        // Row-major index: with width 4, the pixel at x=1, y=2 is entry 9.
        int pixel = pixels[i*width + j];
        // Source pixels are packed ARGB, so 0xFF336699 becomes red 0x33, green 0x66, blue 0x99 and
        // alpha 0xFF; the three-band RGB raster reads only the first three entries.
        data[0] = (pixel >> 16) & 0xff;
        data[1] = (pixel >> 8) & 0xff;
        data[2] = pixel & 0xff;
        data[3] = (pixel >> 24) & 0xff;
        raster.setPixel(j, i, data);
      }
    }

    return bimg;
  }

  public static final BufferedImage getImage(String filename, boolean load_now) throws MtImageException, IOException {
    BufferedImage myImage = null;

    // A missing or non-file name yields a drawn error image instead of an exception.
    if (filename == null) {
      String[] errormsg = new String[2];
      errormsg[0] = "MtImageHandler#getImage():";
      errormsg[1] = "Missing \"file\" parameter!!";
      myImage = createErrorMessageImage(errormsg, null);
      return myImage;
    }

    File my_file = new File(filename);
    if (!my_file.isFile()) {
      String[] errormsg = new String[2];
      errormsg[0] = "MtImageHandler#getImage():";
      errormsg[1] = "There is no file called " + filename.toString() + " .";
      myImage = createErrorMessageImage(errormsg, null);
      return myImage;
    }

    String tmpfile =  filename.toLowerCase();
    // The match has no dot and is case-insensitive, so "X.JPG" matches but ".jpeg" does not.
    if (tmpfile.endsWith(JPEG_SUFFIX)) {
      FileInputStream input = new FileInputStream(filename);
      try {
        JPEGImageDecoder decoder = JPEGCodec.createJPEGDecoder(input);
        // JPEG is decoded synchronously here; GIF goes through the asynchronous toolkit loader.
        myImage = decoder.decodeAsBufferedImage();
      }
      finally {
        input.close();
      }
    }
    else if (tmpfile.endsWith(GIF_SUFFIX)){
      Image normalImage;
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      normalImage = toolkit.getImage(filename);

      if (load_now) {
        loadImageAndWait(normalImage, null);
      }

       // This still blocks until the dimensions are known, even when load_now is false.
       myImage = getBufferedImage(normalImage);
    }
    else {
       throw new MtImageException("MtImageHandler#getImage(): currently only JPEG (xxxx." + JPEG_SUFFIX + ") and GIF (xxxx." + GIF_SUFFIX + ") image formats are supported.");
    }

    return myImage;
  }

  public static final BufferedImage getImage(String filename) throws MtImageException, IOException {
    return getImage(filename, true);
  }

  /**
   * Creates a displayable, buffered image from a URL.
   * <br>
   * This methods checks the URL to see if it is accessible. If
   * so, it returns the loaded image, and this can be used to
   * display the image on any component. <br>
   *
   * If the image is not accessible, then the method constructs and
   * returns an image which describes the error.
   *
   * @param url the url of the image to be loaded.
   * @param load_now whether to wait for the image to be loaded.
   * @return the BufferedImage of the URL, or an error message to
   *  complain the absense of the image.
   * @exception MtImageException if the url is problematic. See above.
   * @exception IOException if the logical file is inaccesible.
   */
  public static final BufferedImage getImage(URL url, boolean load_now) throws MtImageException, IOException {
    BufferedImage myImage = null;

    if (url == null) {
      String[] errormsg = new String[2];
      errormsg[0] = "MtImageHandler#getImage():";
      errormsg[1] = "Missing \"url\" parameter!!";
      myImage = createErrorMessageImage(errormsg, null);
      return myImage;
    }

    try {
      // Any failure to open the URL, including runtime errors, is turned into an error image.
      url.openConnection().getInputStream();
    }
    catch (Throwable e) {
      String[] errormsg = new String[2];
      errormsg[0] = "MtImageHandler#getImage():";
      errormsg[1] = "There is no file called " + url.toString() + " .";
      myImage = createErrorMessageImage(errormsg, null);
      return myImage;
    }

    String urlString = url.toString();
    String tmpurl =  urlString.toLowerCase();
    if (tmpurl.endsWith(JPEG_SUFFIX) || tmpurl.endsWith(GIF_SUFFIX)) {
      Image normalImage;
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      normalImage = toolkit.getImage(url);

      if (load_now) {
        loadImageAndWait(normalImage, null);
      }

       myImage = getBufferedImage(normalImage);
    }
    else {
       throw new MtImageException("MtImageHandler#getImage(): currently only JPEG (xxxx." + JPEG_SUFFIX + ") and GIF (xxxx." + GIF_SUFFIX + ") image formats are supported.");
    }

    return myImage;
  }

  public static final BufferedImage getImage(URL url) throws MtImageException, IOException {
    return getImage(url, true);
  }

  public static final BufferedImage getImage(URL base, String url, boolean load_now) throws MtImageException, IOException {
    // With either argument null, this calls the String overload, so url is treated as a local file
    // name and a null url yields the missing-file error image.
    if ((base == null) | (url == null)) {
      return getImage(url, load_now);
    }

    URL tmp_url = null;
    try {
      tmp_url = new URL(base, url);
    }
    catch (MalformedURLException e) {
      String[] errormsg = new String[3];
      errormsg[0] = "MtImageHandler#getImage():";
      errormsg[1] = "Invalid \"url\" value!!";
      errormsg[2] = "(MalformedURLException)";
      BufferedImage myImage = createErrorMessageImage(errormsg, null);
      return myImage;
    }

    return getImage(tmp_url, load_now);
  }

  public static final BufferedImage getImage(URL base, String url) throws MtImageException, IOException {
    return getImage(base, url, true);
  }

  /**
   * Returns an indication of whether or not an image is
   * capable of being rendered.  If the image has not yet been
   * loaded sufficiently to be rendered, then the specified image
   * observer is notified when more of the image can be constructed.
   * <br>
   * @param image the specified image.
   * @param an_observer the image observer.
   * @return <code>false</code> if the image data has not yet
   *          been completely loaded; <code>true</code> if
   *          image data is ready to be rendered.
   */
  public static final boolean isImagePrepared(Image image, ImageObserver an_observer) {
    ImageObserver observer = an_observer;
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    // Passing the current width and height, which may be -1, prepares the image at its natural
    // size.
    boolean ImagePrepared = toolkit.prepareImage(image, image.getWidth(observer), image.getHeight(observer), (ImageObserver) observer);

    return ImagePrepared;
  }

  /**
   * Prepares an image for rendering.
   * <br>
   * @param image the specified image.
   * @param an_observer the image observer.
   */
  public static final void prepareImage(Image image, ImageObserver an_observer) {
    ImageObserver observer = an_observer;
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    toolkit.prepareImage(image, image.getWidth(observer), image.getHeight(observer), (ImageObserver) observer);
  }

  /**
   * Loads an image, and waits for its load to finish before
   * continuing.
   *
   * @param image the image to be loaded
   * @param an_observer the image oberver to use to show image loading
   */
  public static final synchronized void loadImageAndWait(Image image, ImageObserver an_observer) {

    ImageObserver observer = an_observer;

    if (observer != null) {
      // The observer must be a Component, otherwise this throws ClassCastException.
      MediaTracker tracker = new MediaTracker((Component) observer);
      tracker.addImage(image, 0);
      try {
        // An interrupt is swallowed here and the method returns with the image possibly not fully
        // loaded.
        tracker.waitForID(0);
      }
      catch (InterruptedException e) {
        // no action
      }
    }
    else {
      // Without an observer, this waits only until the dimensions are known, not for the full
      // pixel data.
      getWidth(image, an_observer);
      getHeight(image, an_observer);
    }
  }

 public static final BufferedImage createErrorMessageImage(String[] e, ImageObserver observer) {
   int position = 50;
   boolean dummy_frame = false;

   if (observer == null) {
     // An off-screen frame supplies colors, font metrics and a 300x100 canvas; addNotify creates
     // its peer, which needs a display.
     observer = new Frame("untitled");
     ((Frame)observer).addNotify();
     ((Frame)observer).setSize(300, 100);
     dummy_frame = true;
   }

   // The image takes the observer's size, so with a supplied observer the text may be clipped.
   BufferedImage errorImage = new BufferedImage(((Component)observer).getSize().width, ((Component)observer).getSize().height, BufferedImage.TYPE_INT_RGB);
   Graphics2D errorGC = errorImage.createGraphics();

   errorGC.setColor(((Component)observer).getBackground());
   errorGC.fillRect(0, 0, ((Component)observer).getSize().width, ((Component)observer).getSize().height);
   errorGC.setColor(((Component)observer).getForeground());

   Font font = ((Component)observer).getFont();
   Font errorfont = new Font("Dialog", Font.BOLD, 12);
   ((Component)observer).setFont(errorfont);

   FontMetrics fontmetrics = ((Component)observer).getFontMetrics(errorfont);
   int height = fontmetrics.getHeight();

   errorGC.setFont(new Font(errorfont.getName(), Font.BOLD, errorfont.getSize() + 4));
   // The heading sits at y=50, and each non-null line moves down one font height, starting at
   // x=25.
   errorGC.drawString("ERROR:", 10, position);
   errorGC.setFont(errorfont);

   for (int i = 0; i < e.length; i++) {
     // Null entries are skipped without taking up a line.
     if (e[i] != null) {
       position += height;
       errorGC.drawString(e[i], 25, position);
     }
   }

   ((Component)observer).setFont(font);

   // Only a frame created here is disposed; a caller's component is left alive with its font
   // restored.
   if (dummy_frame == true) {
     ((Frame)observer).dispose();
   }

   return errorImage;
 }

  /**
   * Wrapper for getWidth(), which waits for the image to have
   * its width before it returns.
   *
   * @param image the image to work with
   * @param observer our image observer
   * @return the image's width
   */
  public static final synchronized int getWidth(Image image, ImageObserver observer) {
    int width;
    // Spins until the width is known or loading fails (then -1 is returned), holding the class
    // lock meanwhile.
    while ((width = image.getWidth(observer)) == -1) {
      if (loadFailed(image, observer)) {
        break;
      }
      Thread.yield();
    }

    return width;
  }

  /**
   * Wrapper for getHeight(), which waits for the image to have
   * its height before it returns.
   *
   * @param image the image to work with
   * @param observer our image observer
   * @return the image's height
   */
  public static final synchronized int getHeight(Image image, ImageObserver observer) {
    int height;
    while ((height = image.getHeight(observer)) == -1) {
      if (loadFailed(image, observer)) {
        break;
      }
      Thread.yield();
    }

    return height;
  }

  private static boolean loadFailed(Image image, ImageObserver observer) {
    int flags = Toolkit.getDefaultToolkit().checkImage(image, -1, -1, observer);
    return (flags & (ImageObserver.ERROR | ImageObserver.ABORT)) != 0;
  }

  /**
   * Converts the specified image to its respective pixel array.
   * <br>
   * @param image the specified image
   * @param observer our image observer
   * @return the pixel array of this image.
   */
  public static final int[] imageToPixels(Image image, ImageObserver observer) {
    int w = getWidth(image, observer);
    int h = getHeight(image, observer);

    loadImageAndWait(image, observer);

    // One int per pixel, so 100x50 gives 5000 entries.
    int[] pixels = new int[w * h];

    PixelGrabber pg = new PixelGrabber(image, 0, 0, w, h, pixels, 0, w);
    try {
      // If interrupted, the remaining entries stay 0 and the array is still returned.
      pg.grabPixels();
    }
    catch (java.lang.InterruptedException e) {
      System.err.println("Interrupted waiting for pixels");
    }

    return pixels;
  }

  public static final int[] imageToPixels(Image image) {
    return imageToPixels(image, null);
  }

  public static final BufferedImage pixelsToImage(int[] pixels, int w, int h) {
    // Offset 0 and scan w mean rows are packed with no gaps; pixel (x,y) is pixels[offset + y*scan
    // + x].
    return pixelsToImage(pixels, w, h, 0, w);
  }

  /**
   * Converts the specified pixel array to a BufferedImage.
   * <br>
   * @param pixels pixel array
   * @param w image data's width
   * @param h image data's height
   * @param offset image data's offset
   * @param scan image data's scan line(?)
   * @return the image array of this pixel data
   */
  public static final BufferedImage pixelsToImage(int[] pixels, int w, int h, int offset, int scan) {
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Image image=toolkit.createImage(new MemoryImageSource(w, h, pixels, offset, scan));

    return getBufferedImage(image);
  }

  /**
   * Converts the specified MemoryImageSource to a non-buffered image.
   * <br>
   * @param source the specified image source
   * @return a displayable image of the argument.
   */
  public static final Image getImage(MemoryImageSource source) {
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    return toolkit.createImage(source);
  }

  /**
   * Sets the image file name from an event carrying a String.
   */
  public final void setFilename(MtBeanEvent e) {
    if (e.containsDataClass("java.lang.String")) {
      setFilename( (String) e.getData());
    }
  }

  public final void setFilename(String filename) {
    // A null name throws NullPointerException here, before any loading is attempted.
    this.filename = filename.intern();

    try {
      // On an exception, image keeps its old value and no listeners are notified; an error image,
      // however, is still sent.
      image = getImage(this.filename);
      System.out.println(image);
      sendImage();
    }
    catch (MtImageException ex) {
      ex.printStackTrace();
      System.out.println(ex);
    }
    catch (IOException ex) {
      ex.printStackTrace();
      System.out.println(ex);
    }
  }

  public final String getFilename() {
    return filename;
  }

  public final void setURL(MtBeanEvent e) {
    if (e.containsDataClass("java.net.URL")) {
      setURL( (URL) e.getData());
    }
  }

  public final void setURL(URL url) {
    // A null URL produces an error image, which is still sent to listeners.
    this.url = url;

    try {
      image = getImage(this.url);
      sendImage();
    }
    catch (MtImageException ex) {
      ex.printStackTrace();
      System.out.println(ex);
    }
    catch (IOException ex) {
      ex.printStackTrace();
      System.out.println(ex);
    }
  }

  public final URL getURL() {
    return url;
  }

  public final Image getImage() {
    return image;
  }

  /**
   * Adds a MtBeanEventListener to the image handler
   * <br>
   * @param l our added listener
   */
  public final synchronized void addMtImageListener(MtBeanEventListener l) {
    if (l == null) {
      return;
    }

    // Duplicates are kept, so a listener added twice gets each event twice.
    gvImageListeners.addElement(l);
  }

  /**
   * Removes a MtBeanEventListener from the image handler
   * <br>
   * @param l our removed listener
   */
  public final synchronized void removeMtImageListener(MtBeanEventListener l) {
    if (l == null) {
      return;
    }

    // Removes only the first occurrence.
    gvImageListeners.remove(l);
  }

  /**
   * Notifys all of our listeners of an image event
   * that has just occured.
   */
  protected void sendImage() {
    if (gvImageListeners != null) {
      Vector l;
      synchronized(this) {
        // Listeners are called on a copy, so adding or removing during dispatch doesn't affect
        // this round.
        l = (Vector) gvImageListeners.clone();
      }

      for (int i = 0; i < l.size(); i++) {
        MtBeanEventListener el = (MtBeanEventListener) l.elementAt(i);
        // Each listener gets its own event object carrying the current image.
        MtBeanEvent te = new MtBeanEvent(this, getImage());
        el.eventFired(te);
      }
    }
  }
}
