/*
 * Parses a String into a short; the Object overload casts its argument to String and boxes the
 * String overload's result.
 */
package brivorio.data.converter;

import brivorio.data.MtInvalidDataTypeException;
import brivorio.data.MtUnsupportedTypeException;

public final class MtStringToPrimitiveShortConverter extends MtDataConverter {

  protected void setDataTypes() {
    sourceTypes = new Class[1];
    sourceTypes[0] = String.class;

    targetTypes = new Class[1];
    targetTypes[0] = short.class;
  }


  public final Object convert(Object an_obj, Class my_class) throws MtInvalidDataTypeException, MtUnsupportedTypeException {
    return Short.valueOf(convert((String) an_obj, my_class.getName()));
  }

  public final short convert(String an_obj, String my_class) throws MtInvalidDataTypeException, MtUnsupportedTypeException {
    short result = 0;

    // The double is narrowed through int, so out-of-range values wrap rather than clamp: "40000"
    // gives -25536, while "2.7" gives 2.
    result = Double.valueOf(an_obj).shortValue();

    return result;
  }
}
