/*
 * Holds a U-matrix built from SOM codebook entries and also serves as a command-line tool. On the
 * interactive path, setCodes hands MtEntries to setMap, which computes a fresh MtUmatrix,
 * optionally averages and/or median-filters it, multiplies its values by the current scale and
 * notifies change listeners; setScale rescales an existing matrix in place. The main method parses
 * options into an MtUmatPS, loads the codebook from a file, smooths it according to the flags and
 * gives the result to that object. It can also render the matrix with MtUmat2D and save it as a
 * JPEG, then opens a window with an MtUmat2DViewer.
 */
package brivorio.ai.neural.som_lvq;

import java.awt.Dimension;
import java.io.Serializable;

import javax.swing.JFrame;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import brivorio.image.MtImageHandler;
import brivorio.io.MtFilenameUtil;

/**
 This class is the high level drawing interface for the U-matrix
 visualization of a Kohonen Self Organizing Map.
*/

public class MtUmat implements Serializable {

  private static final long serialVersionUID = -7237154650255840947L;
  public static final int AVERAGE = 0;
  public static final int MEDIAN = 1;

  /**
   * Transient, so null after deserialization; the listener methods recreate it lazily.
   */
  private transient EventListenerList umatListeners = new EventListenerList();
  private transient ChangeEvent changeEvent;
  /**
   * Transient: a deserialized instance has no matrix until setCodes is called again.
   */
  private transient MtUmatInfo umatInfo;

  /**
   * Flags read by setMap; both may be set, in which case averaging runs before the median filter.
   */
  private boolean average;
  private boolean median;
  /**
   * Factor applied to U-values; the stored values equal the computed ones times this factor.
   */
  private float scale=1.0f;

  public MtUmat() {
    this.umatListeners = new EventListenerList();
    // An instance averages by default, while main starts with both filters off until -average or
    // -median is given.
    this.average = true;
    this.median = false;
    try {
      jbInit();
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public void setScale(float scale) {
    // Only the ratio to the previous scale is applied, because the stored values already carry the
    // old factor: going from 2 to 3 multiplies them by 1.5, leaving them at three times the
    // computed values.
    float fixedScale=scale/this.scale;
    this.scale=scale;
    if (umatInfo != null && umatInfo.umat != null) {
      float uvalue[][] = umatInfo.umat.uvalue;
      for (int i=0; i< uvalue.length; i++) {
        for (int j=0; j< uvalue[0].length; j++) {
          uvalue[i][j] *= fixedScale;
        }
      }
    }
    // Listeners are notified even when no matrix exists yet.
    fireStateChanged();
  }

  public float getScale() {
    return this.scale;
  }

  /**
   * The filter flags take effect on the next setCodes call; the current matrix is not recomputed.
   */
  public void setAverage( boolean b ) {
    this.average = b;
  }

  public boolean getAverage() {
    return this.average;
  }

  public void setMedian( boolean b ) {
    this.median = b;
  }

  public boolean getMedian() {
    return this.median;
  }

  public MtUmatInfo getUmatInfo() {
    return this.umatInfo;
  }

  public void setCodes( Object codes ) {
    // Any other kind of object is ignored without notifying listeners.
    if ( codes instanceof MtEntries )
      setMap( (MtEntries)codes );
  }

  private void setMap(MtEntries codes) {
    if ( this.umatInfo == null )
      this.umatInfo = new MtUmatInfo();
    // A new matrix is built on each call, so earlier smoothing is not carried over; the current
    // scale is applied to it below.
    MtUmatrix umat = new MtUmatrix();
    umat.setMap(codes, false, false);
    umat.calc( false, false);

    this.umatInfo.umat = umat;
    // Smoothing runs before scaling, so the filters see unscaled values.
    if ( this.average )
      umat.average();
    if ( this.median )
      umat.median();
    float uvalue[][] = umat.uvalue;
    for (int i=0; i< uvalue.length; i++)
      for (int j=0; j< uvalue[i].length; j++)
        uvalue[i][j] *= this.scale;

    fireStateChanged();
  }

  public void addUmatListener(ChangeListener l) {
    // A null list means the object was deserialized, since the field is transient.
    if (umatListeners == null)
      umatListeners = new EventListenerList();
    umatListeners.add(ChangeListener.class, l);
  }

  public void removeUmatListener(ChangeListener l) {
    if (umatListeners == null)
      umatListeners = new EventListenerList();
    umatListeners.remove(ChangeListener.class, l);
  }

  // Notify all listeners that the state has changed.
  protected void fireStateChanged() {
    // A freshly created list can hold no listeners, so returning early loses nothing.
    if (umatListeners == null) {
      umatListeners = new EventListenerList();
      return;
    }
    Object[] listeners = umatListeners.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length-2; i>=0; i-=2) {
      if (listeners[i]==ChangeListener.class) {
        // One ChangeEvent, created on first use, is shared by every later notification.
        if (changeEvent == null)
            changeEvent = new ChangeEvent(this);
        ((ChangeListener)listeners[i+1]).stateChanged(changeEvent);
      }
    }
  }

  /**
   * Printed for -help; the entries are passed as they are to MtSomLvq.printHelp.
   */
  public static String usage[] = {
    "umat - produce EPS/PS picture of a SOM\n",
    "Required options:\n",
    "  -cin              input codebook file\n",
    "Optional parameters:\n",
    "  -o filename       output filename (default is stdout)\n",
    "  -eps              output EPS file (the default)\n",
    "  -ps               output PS file\n",
    "  -portrait         output PS picture in portrait mode\n",
    "  -landscape        output PS picture in landscape mode\n",
    "  -border           draw border around map units\n",
    "  -onlylabs         draw only labels\n",
    "  -nolabs           don't draw labels\n",
    "  -W float          white treshold\n",
    "  -B float          black treshold\n",
    "  -title string     set title (default is input codebook name)\n",
    "  -notitle          do not print title line on PS picture\n",
    "  -font fontname    PS fontname for labels\n",
    "  -fontsize float   fontsize relative to the radius of an unit\n",
    "  -paper type       select paper size for PS output, A4 (default) or A3\n",
    "  -average          average the umatrix\n",
    "  -median           median filter the umatrix\n",
    "  -headerfile fname specify alternative postscript header file\n",
    "  -image integer    produce image data\n",
  };

  /**
   * Function main reads input arguments and calls particular
   * functions to carry out the visualization.
   *
   * Parameters:
   *  args - command line options
   */
  public static void main(String[] args) {

    int argc = args.length;
    MtUmatInfo umatInfo = new MtUmatInfo();
    boolean average = false;
    boolean median = false;
    MtUmatPS umatPS = new MtUmatPS();
    MtSomLvq.globalOptions(argc, args);

    // The last argument to extractParameter is 2 for flags tested only against null, 0 for options
    // with a value and 1 for -cin, the option the usage lists as required.
    if (MtSomLvq.extractParameter(argc, args, "-help", 2) != null) {
      MtSomLvq.printHelp(usage);
      System.exit(0);
    }
    umatPS.setPaperType(0);
    if (MtSomLvq.extractParameter(argc, args, "-border", 2) != null)
      umatPS.setDrawBorder(true);
    if (MtSomLvq.extractParameter(argc, args, "-portrait", 2) != null)
      umatPS.setOrientation(1);
    // Checked after -portrait, so landscape wins when both are given.
    if (MtSomLvq.extractParameter(argc, args, "-landscape", 2) != null)
      umatPS.setOrientation(2);
    String out_name = MtSomLvq.extractParameter(argc, args, "-o", 0);
    if (MtSomLvq.extractParameter(argc, args, "-ps", 2) != null)
      out_name = MtFilenameUtil.setSuffix(out_name, "ps");
    // The -eps check runs last, so its suffix wins if both -ps and -eps appear.
    if (MtSomLvq.extractParameter(argc, args, "-eps", 2) != null)
      out_name = MtFilenameUtil.setSuffix(out_name, "eps");
    umatPS.setOutputFile(out_name);
    // Unset thresholds default to 1.0 for white and 0.0 for black; the font size defaults to -1.
    umatPS.setWhiteThreshold(MtSomLvq.oatof(MtSomLvq.extractParameter(argc, args, "-W", 0), 1.0f));
    umatPS.setBlackThreshold(MtSomLvq.oatof(MtSomLvq.extractParameter(argc, args, "-B", 0), 0.0f));
    String s = MtSomLvq.extractParameter(argc, args, "-font", 0);
    if (s != null)
      umatPS.setPsFontName(s);
    umatPS.setPsFontSize(MtSomLvq.oatof(MtSomLvq.extractParameter(argc, args, "-fontsize", 0), -1.0f));
    String title = MtSomLvq.extractParameter(argc, args, "-title", 0);
    if (MtSomLvq.extractParameter(argc, args, "-notitle", 2) != null)
      umatPS.setNoTitle(true);
    s = MtSomLvq.extractParameter(argc, args, "-paper", 0);
    if (s != null) {
      MtPaperInfo p = MtPaperInfo.getPaperByName(s);
      // An unknown paper name falls back to the paper with id 0, the same type set above.
      if (p == null)
        p = MtPaperInfo.getPaperById(0);
      umatPS.setPaperType(p.id);
    }
    if (MtSomLvq.extractParameter(argc, args, "-average", 2) != null)
      average = true;
    if (MtSomLvq.extractParameter(argc, args, "-median", 2) != null)
      median = true;
    if (MtSomLvq.extractParameter(argc, args, "-onlylabs", 2) != null)
      umatPS.setDrawBlocks(false);
    if (MtSomLvq.extractParameter(argc, args, "-nolabs", 2) != null)
      umatPS.setDrawLabels(false);
    String in_name = MtSomLvq.extractParameter(argc, args, "-cin", 1);
    if ((s = MtSomLvq.extractParameter(argc, args, "-headerfile", 0)) != null)
      umatPS.setPsHeaderFile(s);
    // Only the presence of -image matters; any value after it is not read.
    boolean  imgdata = (MtSomLvq.extractParameter(argc, args, "-image", 0) != null);

    MtUmatrix umat = new MtUmatrix();
    umat.readMap( in_name, false, false);
    if (umat == null) {
      System.err.println("Can't load file\n");
      System.exit(1);
    }
    umat.calc( false, false );
    if ( average )
      umat.average();
    if ( median )
      umat.median();
    umatInfo.umat = umat;
    // Without -title the input file name is used as the title.
    umatInfo.title = (title != null ? title : in_name);

    // produce PS file
    umatPS.setUmatInfo( umatInfo);

    // produce image file
    MtUmat2D umat2D = new MtUmat2D();
    if ( imgdata ) {
      // The image is laid out for a 600-pixel page width and saved under the output name with its
      // suffix changed to jpg, at quality 0.75.
      umat2D.setPageWidth(600);
      umat2D.setUmatInfo(umatInfo);
      try {
        out_name = MtFilenameUtil.changeSuffix(out_name, "jpg");
        MtImageHandler.saveImageInJPEG( umat2D.getUmatImage(), out_name, 0.75f);
      }
      catch (Exception e) {
          e.printStackTrace();
      }
    }

    JFrame f = new JFrame ("ShapesDemo2D");
    MtUmat2DViewer applet = new MtUmat2DViewer();

    f.getContentPane().add ("Center", applet);
    applet.init();
    applet.setImage(umat2D.getUmatImage());

    f.pack();
    // pack sizes the frame first; setSize then overrides that to 550 by 100.
    f.setSize (new Dimension(550, 100));
    f.show();
  }

  private void jbInit() throws Exception {
  }
}
