/*
 * Parses a String into a long; the Object overload casts its argument to String and boxes the
 * String overload's result.
 */
package brivorio.data.converter;

import brivorio.data.MtInvalidDataTypeException;
import brivorio.data.MtUnsupportedTypeException;

public final class MtStringToPrimitiveLongConverter extends MtDataConverter {

  protected void setDataTypes() {
    sourceTypes = new Class[1];
    sourceTypes[0] = String.class;

    targetTypes = new Class[1];
    targetTypes[0] = long.class;
  }

  public final Object convert(Object an_obj, Class my_class) throws MtInvalidDataTypeException, MtUnsupportedTypeException {
    return Long.valueOf(convert((String) an_obj, my_class.getName()));
  }

  public final long convert(String an_obj, String my_class) throws MtInvalidDataTypeException, MtUnsupportedTypeException {
    long result = 0;

    // Decimals truncate toward zero ("2.7" gives 2), values beyond the long range clamp to its
    // limits, and "NaN" gives 0.
    result = Double.valueOf(an_obj).longValue();

    return result;
  }
}
