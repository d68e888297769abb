/*
 * Rasterizes the chromaticity outline into a row-major ARGB pixel array of width times height
 * ints. compute clears the array and draws the outline with a marker color, recording each
 * column's highest and lowest boundary rows. It then calls reBuildImage, which colors each row
 * lying between two boundary crossings from the chromaticity of its pixels. isInRange then tells
 * whether a point falls between the recorded rows of its column. compute must run before isInRange
 * can return true, and the array passed in must hold at least width times height ints.
 */
package brivorio.ui.color;

/**
   Internal class to compute the CIE xy chromaticity diagram for
   display in MtCIExyChromaticityDiagramLabel.
*/


final class MtCIExyChromaticityDiagram
{


/////////////////////////////////////////////////////////////////
/// Constructors
/////////////////////////////////////////////////////////////////

   MtCIExyChromaticityDiagram(
      int newWidth,
      int newHeight)
   {

      // These sizes also define the pixel array layout that compute and reBuildImage assume: row
      // j, column i is at j * width + i.
      this.width = newWidth;
      this.height = newHeight;
      // Holds one pair per column, the lowest and highest boundary rows found. compute fills it
      // through updateRange.
      this.range = new short[this.width][2];

   } 

/////////////////////////////////////////////////////////////////
/// package methods
/////////////////////////////////////////////////////////////////

   void compute(
      int[] pixels)
   {

      int i1;
      int i2;
      int i;
      int j;
      int j1;
      int j2 = 0;
      float s1;
      float s2;
      float t1;
      float t2;
      float slope;

      // Clears the image and resets each column's range to an empty interval, with minimum 10000
      // above maximum -10000. The first boundary pixel found then sets both ends, and a column the
      // outline never reaches stays out of range.
      for(i = 0; i < this.width; i++)
      {
         this.range[i][0] = 10000;
         this.range[i][1] = -10000;
         for(j = 0; j < this.height; j++)
         {
            pixels[j * this.width + i] = 0;
         }
      }

      // Walks the 81 segments between consecutive points, from 0–1 through 80–81.
      for(j = 0; j < 81; j++)
      {
         // Maps chromaticity to pixels: x scales to a column, and 1 - y to a row, so a larger y
         // sits higher on screen. With a width and height of 200, the point (0.5, 0.75) gives s
         // 100 and t 50.
         s1 = this.width * this.data.xy[j].x;
         s2 = this.width * this.data.xy[j + 1].x;
         t1 = this.height * (1.0F - this.data.xy[j].y);
         t2 = this.height * (1.0F - this.data.xy[j + 1].y);

         // The number of rows the segment moves per column, used to find the segment's row at each
         // column it passes.
         slope = (t2 - t1) / (s2 - s1);

         // Adding 0.5 before the cast rounds non-negative values to the nearest column: s 34.82
         // becomes column 35.
         i1 = (int)(s1 + 0.5F);
         i2 = (int)(s2 + 0.5F);

         // draw the boundary segment between consecutive data points

         if(i1 < i2)
         {
            // Left-to-right segments visit columns i1 through i2 inclusive. The other branch
            // visits i1 down to i2 + 1, and a segment starting and ending in the same column
            // visits none.
            for(i = i1; i <= i2; i++)
            {
               // j2 keeps its value across columns and across segments, so each column's run goes
               // from the row reached at the previous column to the row at this one. This fills
               // steep stretches vertically: rows 40 and then 47 at neighbouring columns mark rows
               // 40 through 47 in the second column.
               j1 = j2;
               j2 = (int)(t1 + slope * (i - s1) + 0.5F);

               // Zero is j2's starting value, so this skips the first column visited, which has no
               // earlier row to join. It also skips any run that touches a computed row of 0,
               // since pixels are addressed as jj - 1.
               if((j1 != 0) && (j2 != 0))
               {
                  if(j1 < j2)
                  {
                     for(int jj = j1; jj <= j2; jj++)
                     {
                        // mark boundary pixel
                        pixels[(jj - 1) * this.width + (i - 1)] = toRGB(1, 1, 1);
                        // Each marked pixel also widens its column's range; updateRange converts
                        // the 1-based i and jj itself.
                        updateRange(i, jj);
                     }
                  }
                  else
                  {
                     for(int jj = j2; jj <= j1; jj++)
                     {
                        // mark boundary pixel
                        pixels[(jj - 1) * this.width + (i - 1)] = toRGB(1, 1, 1);
                        updateRange(i, jj);
                     }
                  }
               }
            }
         }
         else
         {
            for(i = i1; i > i2; i--)
            {
               j1 = j2;
               j2 = (int)(t1 + slope * (i - s1) + 0.5F);

               if((j1 != 0) && (j2 != 0))
               {
                  if(j1 < j2)
                  {
                     for(int jj = j1; jj <= j2; jj++)
                     {
                        // mark boundary pixel
                        pixels[(jj - 1) * this.width + (i - 1)] = toRGB(1, 1, 1);
                        updateRange(i, jj);
                     }
                  }
                  else
                  {
                     for(int jj = j2; jj <= j1; jj++)
                     {
                        // mark boundary pixel
                        pixels[(jj - 1) * this.width + (i - 1)] = toRGB(1, 1, 1);
                        updateRange(i, jj);
                     }
                  }
               }
            }
         }
      }

      // fill in the colors inside the boundary
      this.reBuildImage(pixels);
   }

/////////////////////////////////////////////////////////////////

   void reBuildImage(
      int pixels[])
   {
      // Build image
      float xc;
      float yc;
      float zc;
      int itest;
      int jtest;
      int ired;
      int igreen;
      int iblue;

      // color the pixels of each row that crosses the boundary exactly twice,
      // starting at the first boundary crossing

      for(int j = 1; j <= this.height; j++)
      {
         // jtest counts, along this row, the right ends of boundary runs. A right end is a marker
         // pixel whose red byte is 1, followed by a pixel whose red byte is 0.
         jtest = 0;
         for(int i = 1; i <= this.width; i++)
         {
            int index = (j - 1) * this.width + (i - 1);
            // The marker toRGB(1, 1, 1) is 0xFF010101. Masking it with 0xFF0000 leaves 0x010000,
            // while a cleared pixel leaves 0.
            if(((pixels[index] & 0xFF0000) == 0x010000) &&
               ((pixels[index + 1] & 0xFF0000) == 0))
            {
               jtest++;
            }
         }

         // Only rows with exactly two such edges are filled. Rows that touch the outline once, or
         // cross it more often, keep only their boundary pixels.
         if(jtest == 2)
         {
            itest = 0;
            for(int i = 1; i <= this.width; i++)
            {
               int index = (j - 1) * this.width + (i - 1);
               if(((pixels[index] & 0xFF0000) == 0x010000) &&
                  ((pixels[index + 1] & 0xFF0000) == 0))
               {
                  itest++;
               }

               // itest is 1 from the first edge until the second edge is counted. The fill
               // therefore runs from the first edge pixel, which gets overwritten, up to the pixel
               // before the second edge.
               if(itest == 1)
               {
                  // Reverses the mapping used in compute: column i gives x = i / width, row j
                  // gives y = 1 - j / height, and z = 1 - x - y. On a 200 by 200 image, i 100 and
                  // j 50 give x 0.5, y 0.75 and z -0.25.
                  xc = (float)i / this.width;
                  yc = 1.0F - (float)j / this.height;
                  zc = 1.0F - (xc + yc);

                  // Chromaticity to color
                  xyz2rgb(xc, yc, zc);
                  // Scales each component by 255 and truncates, so 0.5 becomes 127.
                  ired = (int)(R * 255.0);
                  igreen = (int)(G * 255.0);
                  iblue = (int)(B * 255.0);

                  pixels[index] = toRGB(ired, igreen, iblue);
               }
            }
         }
      }
   }


   private int toRGB(int red, int green, int blue)
   {
      // Packs an opaque ARGB int: alpha 0xFF, then the red, green and blue bytes. The components
      // are not masked, so each must already lie in 0–255 to stay within its byte.
      return 0xff000000 | red << 16 | green << 8 | blue;
   }

   /**
    * Takes a 1-based column and row, as compute uses them, and stores 0-based values: i 5 and j 30
    * update range[4] with row 29.
    */
   private void updateRange(int i, int j)
   {
      // adjust the ranges...
      i--;
      j--;  // done as range coordinate (on array) for edge detection
      // The rows are stored as short, so they must stay below 32768.
      if(this.range[i][0] > j)
         this.range[i][0] = (short)j;
      if(this.range[i][1] < j)
         this.range[i][1] = (short)j;
   }


/////////////////////////////////////////////////////////////////
/// private methods
/////////////////////////////////////////////////////////////////

   private void xyz2rgb(
      float x,
      float y,
      float z)
   {
      // CIExyToRGB fills _colortmp with the three components. They are copied into R, G and B for
      // reBuildImage to read.
      MtColorUtil.CIExyToRGB(x, y, this._colortmp);
      this.R = this._colortmp[0];
      this.G = this._colortmp[1];
      this.B = this._colortmp[2];
   }


/////////////////////////////////////////////////////////////////

   boolean isInRange(
      int i,
      int j)
   {
      // trap
      //
      if( i<0 || i>=this.width )
      {
         // Columns outside 0 to width - 1 have no range. Otherwise the point is in range when j
         // lies between the column's lowest and highest boundary rows, inclusive. A column the
         // outline never reached stays false, because its minimum is above its maximum.
         return(false);
      }

      // go
      //
      return(j >= this.range[i][0] && j <= this.range[i][1]);
   }


/////////////////////////////////////////////////////////////////
/// private data
/////////////////////////////////////////////////////////////////

   MtCIExyChromaticityData data = new MtCIExyChromaticityData();
   
   /** Dimensions; send in by application in ctor **/
   private int width = 200;
   /**
    * The single constructor overwrites both of these defaults.
    */
   private int height = 200;

   /** Lowest and highest boundary row of the gamut for each column **/
   private short range[][];
   /** RGB Data and temp stuff **/
   private float R;
   private float G;
   private float B;
   /**
    * A scratch buffer that every xyz2rgb call reuses and overwrites.
    */
   float _colortmp[] = new float[3];
}
