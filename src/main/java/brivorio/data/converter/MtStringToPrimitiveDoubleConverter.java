/*
 * Parses a String into a double; the Object overload casts its argument to String and boxes the
 * primitive result that the String overload computes.
 */
package brivorio.data.converter;

import brivorio.data.MtInvalidDataTypeException;
import brivorio.data.MtUnsupportedTypeException;

public final class MtStringToPrimitiveDoubleConverter extends MtDataConverter {

  protected void setDataTypes() {
    sourceTypes = new Class[1];
    sourceTypes[0] = String.class;

    targetTypes = new Class[1];
    targetTypes[0] = double.class;
  }

  public final Object convert(Object an_obj, Class my_class) throws MtInvalidDataTypeException, MtUnsupportedTypeException {
    return Double.valueOf(convert((String) an_obj, my_class.getName()));
  }

  public final double convert(String an_obj, String dummy) throws MtInvalidDataTypeException, MtUnsupportedTypeException {
    double result = 0.0;

    // Text such as "1e400" yields Infinity, and malformed text throws NumberFormatException.
    result = Double.parseDouble(an_obj);

    return result;
  }
}
