package brivorio.math;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import javax.swing.event.EventListenerList;

import brivorio.util.debug.MtDebugManager;

/**
 * A normalize arithmetic operation JavaBean without a GUI.
 * <p>
 *
 */

public class MtNormalizer implements Serializable {

  /**
   * The debug key for the runtime debug helper for the MtNormalizer class
   */
  private final static String DEBUG_KEY = "brivorio.data.MtNormalizer.Debug";

  /**
   * The debug variable controlling the display of debugging statements
   */
  private final static boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);

  /**
   * normalizer listeners
   */
  private transient EventListenerList listenerList = new EventListenerList();

  /**
   * model changed evnet object
   */
  private transient ActionEvent myEvent;

  /**
   * Length mode: assume data set is a vector.
   * normalize the length of the vector to one.
   */
  final public static int LENGTH = 0;

  /**
   * Range mode: normalize data values to a range
   */
  final public static int RANGE = 1;

  /**
   * Normalizing mode.
   * <p>
   * LENGTH: The data set is a vector, the length of this vector is normalized to one.
   * RANGE: Data are scaling or move to a fixed range.
   */
  private int mode;

  /**
   * Data set normalized with the defined minimum and maximum.
   */
  private transient double[] normalizedData;

  /**
   * Defines the minimum value for normalization.
   */
  private double minimum;

  /**
   * Defines the maximum value for normalization.
   */
  private double maximum;

  /**
   * Build a new MtNormalizer and initialize the variables.
   */
  public MtNormalizer() {

    initialize();
  }

  /**
   * Initialize the default values of the MtNormalizer.
   */
  private void initialize() {

    mode = RANGE;
    minimum = 0.0;
    maximum = 1.0;
  }

  /**
   * Restore the serialized state and create a new, empty listener list.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    listenerList = new EventListenerList();
  }

  /**
   * Set the model.
   *
   * @param m LENGTH - normalize vector length to 1.
   *          RANGE - normalize the values to a specific value range (0-1 is default).
   */
  public void setMode(int m) {

    mode = m;
  }

  /**
   *  return the model
   *
   * @return model number.
   */
  public int getMode() {
    return mode;
  }

  /**
   * Set the minimum value of the normalizer.
   * Used for the range mode.
   *
   * @param min the minimum value.
   */
  public void setMinimum(double min) {
    minimum = min;
  }

  /**
   * Return the minimum value of the normalizer.
   *
   * @return minimum value of normalizer.
   */
  public double getMinimum() {
    return minimum;
  }

  /**
   * Set the maximum value of the normalizer.
   * Used for the range mode.
   *
   * @param max the maximum value.
   */
  public void setMaximum(double max) {
    maximum = max;
  }

  /**
   * Return the maximum value of the normalizer.
   *
   * @return maximum value of normalizer.
   */
  public double getMaximum() {
    return maximum;
  }

  /**
   * Set the array of normalizing values.
   *
   * @param sourceArray the source data arrray.
   */
  public void setData(double[] sourceArray) {

    // A null sourceArray throws NullPointerException here. Each call allocates a new result array,
    // so arrays returned earlier keep their old values.
    int length = sourceArray.length;
    normalizedData = new double[length];

    // Every mode other than RANGE, unknown values included, is handled as LENGTH.
    switch (mode) {
      case RANGE:
        // minimum and maximum are read at this point; changing them later has no effect until
        // setData is called again.
        normalizeRange(sourceArray, normalizedData, minimum, maximum);
        break;
      case LENGTH:
      default:
        normalizeLength(sourceArray, normalizedData);
        break;
    }

    // inform listeners
    fireNormalizerChanged();
  }

  /**
   * Normalize the array as a vector to the length one.
   *
   * @param sourceArray     the array of data to normalize.
   * @param normalizedArray the array of the normalized data.
   */
  private void normalizeLength(double[] sourceArray, double[] normalizedArray) {
    // Copy first so that sourceArray itself is never handed to MtVecMath.normalize.
    System.arraycopy(sourceArray, 0, normalizedArray, 0, sourceArray.length);
    MtVecMath.normalize(normalizedArray);

  }

  /**
   * Normalizes the data in the source array to the new range.
   *
   * @param sourceArray     the array containing the data to be rescaled
   * @param normalizedArray the array which the normalized data will be written.
   * @param min             the minimum value for the new range.
   * @param max             the maximum value for the new range.
   */
  private void normalizeRange(double[] sourceArray, double[] normalizedArray, double min, double max) {

    // Negative when min exceeds max, which reverses the mapping.
    double normalizedRange = max - min;
    // Double.MIN_VALUE would not do here, as it is the smallest positive double. On an empty array
    // no element is read or written.
    double sourceMax = -Double.MAX_VALUE;
    double sourceMin = Double.MAX_VALUE;
    double sourceRange;
    double scale;

    // find source range
    for (int ii = 0; ii < sourceArray.length; ++ii) {
      if (sourceArray[ii] < sourceMin) {
        sourceMin = sourceArray[ii];
      }
      if (sourceArray[ii] > sourceMax) {
        sourceMax = sourceArray[ii];
      }
    }

    // project source array to the range min to max
    sourceRange = sourceMax - sourceMin;
    // If all source values are equal, sourceRange is 0 and scale becomes infinite, or NaN when min
    // equals max as well.
    scale = normalizedRange / sourceRange;
    for (int ii = 0; ii < sourceArray.length; ++ii) {
      // Example: source {2, 4, 6} with min 10 and max 20 gives sourceMin 2, sourceRange 4, scale
      // 2.5, so the results are 10, 15, 20.
      normalizedArray[ii] = min + (sourceArray[ii] - sourceMin) * scale;
    }
  }

  /**
   * Return the normalized data.
   *
   * @return normalized data.
   */
  public double[] getNormalizedData() {
    // Returns the internal array, not a copy; null until setData has been called.
    return normalizedData;
  }

  /**
   * add the listener to the listener list.
   *
   * @param l        listener
   */
  public void addNormalizerListener(ActionListener l) {

    // The Class is looked up once and cached; firing matches list entries against it with ==.
    listenerList.add( (actionListenerClass == null ? actionListenerClass = loadClass("java.awt.event.ActionListener"): actionListenerClass), l);
  }

  /**
   * remove the listener to the listener list.
   *
   * @param l        listener
   */
  public void removeNormalizerListener(ActionListener l) {

    listenerList.remove( (actionListenerClass == null ? actionListenerClass = loadClass("java.awt.event.ActionListener"): actionListenerClass), l);
  }

  /**
   * inform the listeners that something has changed
   */
  public void fireNormalizerChanged() {

    // Entries alternate class and listener, so stepping by two from the end notifies the most
    // recently added listener first.
    Object[] listeners = listenerList.getListenerList();
    String command = "normalized";

    // for each listener
    for (int ii = listeners.length - 2; ii>=0; ii-=2) {
      if (listeners[ii] ==  ( (actionListenerClass == null ? actionListenerClass = loadClass("java.awt.event.ActionListener"): actionListenerClass))){
        // One event is created on first use and then reused for all listeners and all later
        // notifications.
        if (myEvent == null)
          myEvent = new ActionEvent(this,ActionEvent.ACTION_PERFORMED, command);

        ( (ActionListener)listeners[ii+1]).actionPerformed(myEvent);
      }
    }
  }
/**
 *  Get an object for a class by name.
 */
static Class loadClass (String className) {
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	}
}
  /** Cache of the class java.awt.event.ActionListener. */
  static Class actionListenerClass;

}
