/*
 * Holds a fixed list of 82 CIE xy chromaticity points that MtCIExyChromaticityDiagram joins
 * pairwise, in index order, to draw the outline of the visible gamut. The constructor fills every
 * slot, so an instance is ready to use as soon as it exists. The array is package-visible and open
 * to change, so editing a point changes the outline drawn by the diagram holding that instance.
 * The last point repeats the first, which closes the outline.
 */
package brivorio.ui.color;

import java.awt.geom.Point2D;

/**
   Internal class to hold coordinates of the CIE xy chromaticity diagram
   used in MtCIExyChromaticityDiagram.


**/
final class MtCIExyChromaticityData
{

   /**
    * All 82 slots are filled in index order. The diagram reads indices 0 through 81 and expects no
    * null slot. Adding a point therefore needs matching changes to the array length and to the
    * diagram's loop bound of 81.
    */
   MtCIExyChromaticityData()
   {
      // Each point is x then y. The diagram multiplies x by its width to get a column, and 1 - y
      // by its height to get a row. With a width and height of 200, this point lands at column 35
      // (34.82 rounded) and row 199 (199.0 truncated after adding 0.5).
      this.xy[0] = new Point2D.Float(0.1741F, 0.0050F);
      this.xy[1] = new Point2D.Float(0.1740F, 0.0050F);
      this.xy[2] = new Point2D.Float(0.1738F, 0.0049F);
      this.xy[3] = new Point2D.Float(0.1736F, 0.0049F);
      this.xy[4] = new Point2D.Float(0.1733F, 0.0048F);
      this.xy[5] = new Point2D.Float(0.1730F, 0.0048F);
      this.xy[6] = new Point2D.Float(0.1726F, 0.0048F);
      this.xy[7] = new Point2D.Float(0.1721F, 0.0048F);
      this.xy[8] = new Point2D.Float(0.1714F, 0.0051F);
      this.xy[9] = new Point2D.Float(0.1703F, 0.0058F);
      this.xy[10] = new Point2D.Float(0.1689F, 0.0069F);
      this.xy[11] = new Point2D.Float(0.1669F, 0.0086F);
      this.xy[12] = new Point2D.Float(0.1644F, 0.0109F);
      this.xy[13] = new Point2D.Float(0.1611F, 0.0138F);
      this.xy[14] = new Point2D.Float(0.1566F, 0.0177F);
      this.xy[15] = new Point2D.Float(0.1510F, 0.0227F);
      this.xy[16] = new Point2D.Float(0.1440F, 0.0297F);
      this.xy[17] = new Point2D.Float(0.1355F, 0.0399F);
      this.xy[18] = new Point2D.Float(0.1241F, 0.0578F);
      // Neighbouring points here lie far apart. The diagram bridges each gap with a straight
      // segment, visiting one column at a time and filling the rows between.
      this.xy[19] = new Point2D.Float(0.1096F, 0.0868F);
      this.xy[20] = new Point2D.Float(0.0913F, 0.1327F);
      this.xy[21] = new Point2D.Float(0.0687F, 0.2007F);
      this.xy[22] = new Point2D.Float(0.0454F, 0.2950F);
      this.xy[23] = new Point2D.Float(0.0235F, 0.4127F);
      this.xy[24] = new Point2D.Float(0.0082F, 0.5384F);
      this.xy[25] = new Point2D.Float(0.0039F, 0.6548F);
      this.xy[26] = new Point2D.Float(0.0139F, 0.7502F);
      this.xy[27] = new Point2D.Float(0.0389F, 0.8120F);
      this.xy[28] = new Point2D.Float(0.0743F, 0.8338F);
      this.xy[29] = new Point2D.Float(0.1142F, 0.8262F);
      this.xy[30] = new Point2D.Float(0.1547F, 0.8059F);
      this.xy[31] = new Point2D.Float(0.1929F, 0.7816F);
      this.xy[32] = new Point2D.Float(0.2296F, 0.7543F);
      this.xy[33] = new Point2D.Float(0.2658F, 0.7243F);
      this.xy[34] = new Point2D.Float(0.3016F, 0.6923F);
      this.xy[35] = new Point2D.Float(0.3373F, 0.6589F);
      this.xy[36] = new Point2D.Float(0.3731F, 0.6245F);
      this.xy[37] = new Point2D.Float(0.4087F, 0.5896F);
      this.xy[38] = new Point2D.Float(0.4441F, 0.5547F);
      this.xy[39] = new Point2D.Float(0.4788F, 0.5202F);
      this.xy[40] = new Point2D.Float(0.5125F, 0.4866F);
      this.xy[41] = new Point2D.Float(0.5448F, 0.4544F);
      this.xy[42] = new Point2D.Float(0.5752F, 0.4242F);
      this.xy[43] = new Point2D.Float(0.6029F, 0.3965F);
      this.xy[44] = new Point2D.Float(0.6270F, 0.3725F);
      this.xy[45] = new Point2D.Float(0.6482F, 0.3514F);
      this.xy[46] = new Point2D.Float(0.6658F, 0.3340F);
      this.xy[47] = new Point2D.Float(0.6801F, 0.3197F);
      this.xy[48] = new Point2D.Float(0.6915F, 0.3083F);
      this.xy[49] = new Point2D.Float(0.7006F, 0.2993F);
      this.xy[50] = new Point2D.Float(0.7079F, 0.2920F);
      this.xy[51] = new Point2D.Float(0.7140F, 0.2859F);
      this.xy[52] = new Point2D.Float(0.7190F, 0.2809F);
      this.xy[53] = new Point2D.Float(0.7230F, 0.2770F);
      this.xy[54] = new Point2D.Float(0.7260F, 0.2740F);
      this.xy[55] = new Point2D.Float(0.7283F, 0.2717F);
      this.xy[56] = new Point2D.Float(0.7300F, 0.2700F);
      this.xy[57] = new Point2D.Float(0.7311F, 0.2689F);
      this.xy[58] = new Point2D.Float(0.7320F, 0.2680F);
      this.xy[59] = new Point2D.Float(0.7327F, 0.2673F);
      this.xy[60] = new Point2D.Float(0.7334F, 0.2666F);
      this.xy[61] = new Point2D.Float(0.7340F, 0.2660F);
      this.xy[62] = new Point2D.Float(0.7344F, 0.2656F);
      this.xy[63] = new Point2D.Float(0.7346F, 0.2654F);
      // From index 64 through 80 the points are identical, so those segments draw nothing. Their
      // start and end columns match, and the drawing loop for that case runs zero times.
      this.xy[64] = new Point2D.Float(0.7347F, 0.2653F);
      this.xy[65] = new Point2D.Float(0.7347F, 0.2653F);
      this.xy[66] = new Point2D.Float(0.7347F, 0.2653F);
      this.xy[67] = new Point2D.Float(0.7347F, 0.2653F);
      this.xy[68] = new Point2D.Float(0.7347F, 0.2653F);
      this.xy[69] = new Point2D.Float(0.7347F, 0.2653F);
      this.xy[70] = new Point2D.Float(0.7347F, 0.2653F);
      this.xy[71] = new Point2D.Float(0.7347F, 0.2653F);
      this.xy[72] = new Point2D.Float(0.7347F, 0.2653F);
      this.xy[73] = new Point2D.Float(0.7347F, 0.2653F);
      this.xy[74] = new Point2D.Float(0.7347F, 0.2653F);
      this.xy[75] = new Point2D.Float(0.7347F, 0.2653F);
      this.xy[76] = new Point2D.Float(0.7347F, 0.2653F);
      this.xy[77] = new Point2D.Float(0.7347F, 0.2653F);
      this.xy[78] = new Point2D.Float(0.7347F, 0.2653F);
      this.xy[79] = new Point2D.Float(0.7347F, 0.2653F);
      this.xy[80] = new Point2D.Float(0.7347F, 0.2653F);
      // Repeating the first point makes the final segment run back to the start. This closes the
      // outline, so a row through the interior can cross it exactly twice, which is what the fill
      // step looks for.
      this.xy[81] = new Point2D.Float(0.1741F, 0.0050F);
   }


/////////////////////////////////////////////////////////////////
/// public data
/////////////////////////////////////////////////////////////////

   /** Data series to draw boundary of gamut of colors visible to the human eye **/

   Point2D.Float xy[] = new Point2D.Float[82];
}
