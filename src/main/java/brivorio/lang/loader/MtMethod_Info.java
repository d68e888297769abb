/*
 * Models a method_info entry of a class file, read from the DataInput by the MtFM_Info
 * constructor. Its text puts the label, the inherited text and the closing bracket on separate
 * lines.
 */
package brivorio.lang.loader;

import java.io.DataInput;
import java.io.IOException;

final class MtMethod_Info
  extends MtFM_Info {

    /*
     *
     * Constractors
     *
     */

   MtMethod_Info(DataInput dataInput) throws IOException {
     super(dataInput);
   }

  /*
   *
   * Methods
   *
   */

  // This member method overrides java.lang.Object#toString()
  public String toString(){
    return 
          "mehtod_info : [" + MtConstantPoolAnalyzer.lineSeparator + 
          super.toString() + MtConstantPoolAnalyzer.lineSeparator +
          "]";
  }
}
