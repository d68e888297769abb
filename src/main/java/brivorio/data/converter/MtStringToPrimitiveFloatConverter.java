/*
 * Parses a String into a float; the Object overload casts its argument to String and boxes the
 * result of the String overload.
 */
package brivorio.data.converter;

import brivorio.data.MtInvalidDataTypeException;
import brivorio.data.MtUnsupportedTypeException;

public final class MtStringToPrimitiveFloatConverter extends MtDataConverter {

  protected void setDataTypes() {
    sourceTypes = new Class[1];
    sourceTypes[0] = String.class;

    targetTypes = new Class[1];
    targetTypes[0] = float.class;
  }

  public final Object convert(Object an_obj, Class my_class) throws MtInvalidDataTypeException, MtUnsupportedTypeException {
    return Float.valueOf(convert((String) an_obj, my_class.getName()));
  }

  public final float convert(String an_obj, String dummy) throws MtInvalidDataTypeException, MtUnsupportedTypeException {
    float result = 0;

    // The text is parsed as a double and then narrowed, so "1e39" becomes Infinity and "0.1"
    // becomes the nearest float.
    result = Double.valueOf(an_obj).floatValue();

    return result;
  }
}
