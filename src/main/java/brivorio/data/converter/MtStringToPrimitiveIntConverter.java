/*
 * Parses a String into an int; the Object overload casts its argument to String and boxes what the
 * String overload returns.
 */
package brivorio.data.converter;

import brivorio.data.MtInvalidDataTypeException;
import brivorio.data.MtUnsupportedTypeException;

public final class MtStringToPrimitiveIntConverter extends MtDataConverter {

  protected void setDataTypes() {
    sourceTypes = new Class[1];
    sourceTypes[0] = String.class;

    targetTypes = new Class[1];
    targetTypes[0] = int.class;
  }

  public final Object convert(Object an_obj, Class my_class) throws MtInvalidDataTypeException, MtUnsupportedTypeException {
    return Integer.valueOf(convert((String) an_obj, my_class.getName()));
  }

  public final int convert(String an_obj, String my_class) throws MtInvalidDataTypeException, MtUnsupportedTypeException {
    int result = 0;

    // Parsing through a double accepts decimals and truncates toward zero: "3.9" gives 3, "-3.9"
    // gives -3, and "1e10" clamps to Integer.MAX_VALUE.
    result = Double.valueOf(an_obj).intValue();

    return result;
  }
}
