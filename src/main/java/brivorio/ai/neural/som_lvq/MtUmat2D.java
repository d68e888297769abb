/*
 * Draws a U-matrix into an ARGB BufferedImage. setUmatInfo first lets imageSize compute the steps,
 * unit radius, origin and image size from the page width and the lattice type, writing them into
 * the given MtUmatInfo. print2D then fills one gray tile per U-matrix cell, writes each map unit's
 * label count and then its labels or a dot, and listeners are notified last. Gray values pass
 * through setGrayLevel, which stretches them between the black and white thresholds, and text
 * colours come from getLabelColor so they contrast with the tile beneath. The image, graphics
 * context and tile paths are kept between calls in transient fields and are recreated lazily when
 * missing.
 */
package brivorio.ai.neural.som_lvq;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.io.Serializable;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Renders the U-matrix of a map, with its labels, into an image.
 */

public final class MtUmat2D implements Serializable {

    private static final long serialVersionUID = 9042768492576401293L;

    // Data
    private boolean drawBorder = false;
    /**
     * Page size in pixels; imageSize derives the image height from the lattice, not from
     * pageHeight.
     */
    private int pageWidth = 595;
    private int pageHeight= 841;
    /**
     * Fractions of the 0..1 gray range; setGrayLevel clamps to them and stretches the span between
     * them to full black-to-white.
     */
    private float whiteThreshold = 1.0f;
    private float blackThreshold = 0.0f;
    /**
     * Size 1 acts as a multiplier of the unit radius in drawLabel and drawLabels, so labels grow
     * with the map units.
     */
    private Font font = new Font ("Dialog", Font.PLAIN, 1);
    private int leftMargin = 36;
    private int rightMargin = 36;
    private int topMargin = 36;
    private int bottomMargin = 36;
    private boolean drawLabels = true;
    private boolean drawBlocks = true;

    /**
     * Dot radius as a fraction of the unit radius, used by drawDot.
     */
    private float ballrad = 0.2f;
    private transient BufferedImage umatImage;
    private transient Graphics2D umatGraphics;
    private transient GeneralPath hexaPath = new GeneralPath();
    private transient GeneralPath rectPath = new GeneralPath();
    /**
     * Points at either hexaPath or rectPath, as chosen by determineTopology; calcXoff tests which
     * one it is.
     */
    private transient GeneralPath blockPath; /* U-block shape */

    protected transient EventListenerList listenerList;
    protected transient ChangeEvent changeEvent;

    private static float cos30 = (float)Math.cos(Math.PI/6);
    private static float sin30 = (float)Math.sin(Math.PI/6);

    private GeneralPath getHexaPath( GeneralPath path, float radius) {
      // Vertices go clockwise from the top of a pointed-top hexagon centred on the origin. Its
      // width is 2*radius*cos30, so with imageSize's radius = xstep/sqrt(3) and xstep 30, the
      // radius is 17.32 and the width exactly 30, and neighbours touch.
      float rCos30 = radius*cos30;
      float rSin30 = radius*sin30;
      float [] xPoints = {0, rCos30, rCos30, 0, -rCos30, -rCos30};
      float [] yPoints = {-radius, -rSin30, rSin30, radius, rSin30, -rSin30};
      return getPath(path, xPoints, yPoints);
    }

    private GeneralPath getRectPath( GeneralPath path, float xstep) {
      // Square of side xstep centred on the origin; the side equals the step, so squares tile
      // without gaps.
      float s2 = xstep/2;
      float xPoints[] = {-s2, s2, s2, -s2};
      float yPoints[] = {-s2, -s2, s2, s2};
      return getPath(path, xPoints, yPoints);
    }

    private GeneralPath getPath( GeneralPath path, float xPoints[], float yPoints[]) {
      // Reset first, because the same path object is rebuilt for every map and would otherwise
      // collect old outlines.
      path.reset();
      path.moveTo(xPoints[0],yPoints[0]);
      for (int i=1; i < xPoints.length; i++)
        path.lineTo( xPoints[i], yPoints[i]);
      path.closePath();
      return path;
    }

    public final BufferedImage getUmatImage() {
      return this.umatImage;
    }

    public final void setDrawBorder(boolean b) {
      drawBorder = b;
    }

    public final boolean getDrawBorder() {
      return drawBorder;
    }

    public final void setPageWidth(int width) {
      this.pageWidth = width;
    }

    public final int getPageWidth() {
      return this.pageWidth;
    }

    public final void setPageHeight(int height) {
      this.pageHeight = height;
    }

    public final int getPageHeight() {
      return this.pageHeight;
    }

    public final void setWhiteThreshold(float threshold) {
      this.whiteThreshold = threshold;
    }

    public final float getWhiteThreshold() {
      return this.whiteThreshold;
    }

    public final void setBlackThreshold(float threshold) {
      this.blackThreshold = threshold;
    }

    public final float getBlackThreshold() {
      return this.blackThreshold;
    }

    public final void setFont(Font font) {
      this.font = font;
    }

    public final Font getFont() {
      return this.font;
    }

    public final void setLeftMargin(int margin) {
      this.leftMargin = margin;
    }

    public final int getLeftMargin() {
      return this.leftMargin;
    }

    public final void setRightMargin(int margin) {
      this.rightMargin = margin;
    }

    public final int getRightMargin() {
      return this.rightMargin;
    }

    public final void setTopMargin(int margin) {
      this.topMargin = margin;
    }

    public final int getTopMargin() {
      return this.topMargin;
    }

    public final void setBottomMargin(int margin) {
     this.bottomMargin = margin;
    }

    public final int getBottomMargin() {
      return this.bottomMargin;
    }

    public final void setDrawLabels( boolean b) {
      this.drawLabels = b;
    }

    public final boolean getDrawLabels() {
      return this.drawLabels;
    }

    public final void setDrawBlocks(boolean b) {
      this.drawBlocks = b;
    }

    public final boolean getDrawBlocks() {
      return this.drawBlocks;
    }

    private final void prepareImageAndGraphics(int width, int height) {
      // The image and its graphics are replaced only when the size changes; otherwise the image
      // is cleared, so nothing of the previous map stays under the new drawing.
      if ( umatImage == null || umatImage.getWidth(null) != width
          || umatImage.getHeight(null) != height ) {
        umatImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        umatGraphics = umatImage.createGraphics();
      } else {
        // The background is fully transparent, so clearing leaves no colour from the last drawing
        // in the ARGB image.
        umatGraphics.setBackground(new Color(0, 0, 0, 0));
        umatGraphics.clearRect(0, 0, width, height);
      }
    }

    private final void determineTopology( int topol) {
        // The paths are transient, so they are null after deserialization and are recreated here.
        if (hexaPath == null)
          hexaPath = new GeneralPath();
        if (rectPath == null)
          rectPath = new GeneralPath();
      // Any value other than TOPOL_RECT, including unknown ones, gets hexagons.
      switch (topol ) {
      case MtSomLvq.TOPOL_RECT:
        blockPath = rectPath;
        break;
      default:
        blockPath = hexaPath;
        break;
      }
    }

    /*****************************************************************************
       Function print2D draws the U-matrix blocks of the map, whose shape
       depends on the topology (square or hexagon), then the number of labels
       of each unit and finally the labels of the units.
    *****************************************************************************/
    private final int print2D( MtUmatInfo umatInfo)
    {
      MtUmatrix umat = umatInfo.umat;
      // Layout values come from imageSize, which must have filled umatInfo first; the image size
      // is rounded up to whole pixels.
      int width  = (int)Math.ceil(umatInfo.width);
      int height = (int)Math.ceil(umatInfo.height);
      float xstep = umatInfo.xstep;
      float ystep = umatInfo.ystep;
      float radius = umatInfo.radius;
      float xoff = umatInfo.x0;
      float yoff = umatInfo.y0;
      MtEntry dtmp;

      prepareImageAndGraphics( width, height );
      // Must run before any calcXoff call, since calcXoff tests blockPath to decide whether rows
      // are shifted.
      determineTopology( umat.topol );

      umatGraphics.setFont( font );

      // Both outlines are rebuilt for this map's sizes, though blockPath uses only one.
      getHexaPath( hexaPath, radius);
      getRectPath( rectPath, xstep);

      if ( drawBlocks ) {
        for( int y=0; y<umat.uydim; y++ ) {
          // On the hexagonal lattice the row shift from calcXoff repeats every four rows: 0,
          // xstep/2, xstep, xstep/2.
          xoff = umatInfo.x0 + calcXoff(y, xstep);
          // U-values are multiplied by 100 and truncated to an int, then divided by 100 in
          // setGrayLevel: 0.374 becomes 37, and then a gray of 0.37 at the default thresholds.
          for ( int x=0; x<umat.uxdim; x++ )  /* Draw U-matrix Pictures */
            drawBlock(umatGraphics, blockPath, (int)(100*umat.nuvalue[x][y]),
                xoff + xstep*x, yoff, drawBorder);
          yoff += ystep;
        }
      }
      yoff = umatInfo.y0;

      /* Draw the number of labels of each unit */
      MtEntryPtr p = new MtEntryPtr();
      // Entries are read in row order, x fastest, one per map unit; the loop needs at least
      // mxdim*mydim of them, since dtmp is used without a null check.
      dtmp = umat.codes.rewind(p);
      for(int y = 0; y < umat.mydim; y++ )
      {
        // Map unit (x, y) sits on U-matrix cell (2x, 2y), hence the doubled steps and doubled row
        // index. That index is always even, so hexagonal map rows shift alternately by 0 and xstep.
        xoff = umatInfo.x0 + calcXoff(y*2, xstep);
        for(int x = 0; x < umat.mxdim; x++ )
        {
          int numlabs = dtmp.num_labs;
          // Counts of zero or more are drawn with colour 100, which setGrayLevel maps to white at
          // default thresholds and getLabelColor turns into black text.
          if ( numlabs >= 0 )
            drawLabel( umatGraphics, String.valueOf(numlabs), 100, xoff + 2*xstep*x, yoff, radius);
          dtmp = umat.codes.nextEntry(p);
        }
        yoff += 2*ystep;
      }

      /* Draw labels to the right neurons */
      if ( drawLabels ) {
        String labels[];
        yoff = umatInfo.y0;
        p = new MtEntryPtr();
        dtmp = umat.codes.rewind(p);
        for(int y=0; y < umat.mydim; y++ )
        {
          xoff = umatInfo.x0 + calcXoff(y*2,xstep);
          for(int x=0; x<umat.mxdim; x++ )
          {
            int numlabs = dtmp.num_labs;
            float color = 100;
            // Without blocks the background is taken as white, giving black text; otherwise the
            // text contrasts with the tile at the unit's U-matrix cell (2x, 2y).
            if (drawBlocks == false )
              color = 100.0f;
            else
              color = umat.nuvalue[2*x][2*y]*100;
            // A unit with no labels gets a dot; one label goes through drawLabel, and more go
            // through drawLabels as a stacked block.
            if ( numlabs != 0 ) {
              String s[] = new String [numlabs];
              if ( numlabs != 1) {
                for ( int i=0; i<numlabs; i++ ) {
                  // Labels are looked up one by one, and the first null cuts the list there: with
                  // three labels and a null second one, only the first is drawn.
                  s[i] = MtLabelDB.findConvToLab(dtmp.getEntryLabels(i));
                  if ( s[i] == null ) {
                    numlabs = i;
                    break;
                  }
                }
                // Only the labels before the first one without a string are drawn.
                drawLabels(umatGraphics, java.util.Arrays.copyOf(s, numlabs), (int)color, xoff + 2*xstep*x, yoff, radius);
              } else {
                labels = new String[1];
                // A single label is drawn only if the lookup finds a string for it.
                labels[0] = MtLabelDB.findConvToLab(dtmp.getEntryLabel());
                if ( labels[0] != null )
                  drawLabel( umatGraphics, labels[0], (int)color, xoff + 2*xstep*x, yoff, radius);
              }
            }
            else
              drawDot( umatGraphics, color, radius, xoff + 2*xstep*x, yoff);
            dtmp = umat.codes.nextEntry(p);
          }
          yoff += 2*ystep;
        }
      }
      return 0;
    }

    private void imageSize( MtUmatInfo umatInfo, int width) {

      MtUmatrix umat = umatInfo.umat;

      // Zero or negative widths fall back to 595.
      if ( width <= 0 ) // default size
        width = 595;
      umatInfo.width = width;

      switch( umat.topol ) {
      case MtSomLvq.TOPOL_HEXA:
        /* Calculate steps, radius and size for the hexagonal layout */
        umatInfo.xstep = (int)(width/(umat.uxdim+1));
        umatInfo.ystep = (float)(umatInfo.xstep*Math.sqrt(3.0)*0.5);
        umatInfo.radius = (float)(umatInfo.xstep/Math.sqrt(3.0));
        umatInfo.height = (float)((umat.uydim - 1)*umatInfo.ystep + 2.0*umatInfo.radius);
        umatInfo.x0 = umatInfo.xstep*0.5f;
        // The first row's hexagon tops touch the top edge of the image.
        umatInfo.y0 = umatInfo.radius;
        break;
      case MtSomLvq.TOPOL_RECT:
        // Float division: width 600 and uxdim 20 give 30-pixel squares, centres starting at 15,
        // and an image 30*uydim high.
        umatInfo.xstep = (float)width/umat.uxdim;
        umatInfo.ystep = umatInfo.xstep;
        umatInfo.height = umat.uydim*umatInfo.ystep;
        umatInfo.x0 = umatInfo.xstep*0.5f;
        umatInfo.y0 = umatInfo.ystep*0.5f;
        umatInfo.radius = umatInfo.xstep*0.5f;
        break;
      // Other topologies only print a message and leave the layout fields unchanged.
      default:
        System.err.println("unknown topology " + umat.topol);
        break;
      }
    }

    public void setUmatInfo( MtUmatInfo umatInfo) {
      // The layout is written into the given umatInfo, so the caller's object carries the sizes
      // used for the image.
      imageSize( umatInfo, pageWidth);
      print2D( umatInfo);
      fireStateChanged();
    }

    /* Set the text colour */
    private float getLabelColor(float gray) {
      // Gives black text on light grays and white text on dark ones, with 0.5 as the cut.
      return (gray >= 0.5 ? 0.0f : 1.0f);
    }

    private float setGrayLevel(float gray) {
      // With black 0.2 and white 0.8, an input of 50 gives (0.5-0.2)/0.6 = 0.5, 10 clamps to 0.2
      // and gives 0, and 90 clamps to 0.8 and gives 1.
      gray = gray/100;
      /* Under black-threshold -> black */
      gray = gray <= this.blackThreshold ? this.blackThreshold : gray;
      /* Over white-threshold -> white */
      gray = gray >= this.whiteThreshold ? this.whiteThreshold : gray;
      /* Normalize between thresholds */
      gray = (gray-this.blackThreshold)/(this.whiteThreshold-this.blackThreshold);
      return gray;
    }

    private void drawDot(Graphics2D g, float color, float radius, float x, float y ) {
      float gray = setGrayLevel(color);
      gray = getLabelColor(gray);
      g.setPaint( new Color(gray, gray, gray) );
      // The diameter is 0.4 times the unit radius, and the dot is centred on (x, y).
      float width = (2*radius*ballrad);
      float off = radius*ballrad;
      g.fill( new Ellipse2D.Float(x-off, y-off, width, width) );
    }

    /**
     * draws a label (a single one, not a stacked one)
     */
    private void drawLabel( Graphics2D g, String label, int color, float x, float y, float radius)
    {
      float gray = setGrayLevel(color);
      gray = getLabelColor(gray);
      g.setPaint( new Color(gray, gray, gray) );
      // The font size is a multiple of the unit radius.
      float height = this.font.getSize()*radius;
      g.setFont( this.font.deriveFont( height) );
      FontMetrics fMetrics = g.getFontMetrics();
      int width = fMetrics.stringWidth(label);
      // The baseline lies half a font height below the centre, which roughly centres the text
      // vertically.
      g.drawString( label, x-(float)width/2, y+(float)height/2 );
    }

    private void drawLabels(Graphics2D g, String labels[], int color, float x, float y, float radius )
    {
      float gray = setGrayLevel(color);
      gray = getLabelColor(gray);
      g.setPaint( new Color(gray, gray, gray) );
      float height = this.font.getSize()*radius;
      g.setFont( this.font.deriveFont( height) );
      // Centres the block on the unit: its first baseline lies one line below its top.
      y += height - (height*labels.length + height*0.25*(labels.length-1))/2;
      FontMetrics fMetrics = g.getFontMetrics();
      // Lines are 1.25 heights apart: for three labels at height 15 the block is 52.5 high, y
      // moves by -11.25, and the baselines fall at -11.25, 7.5 and 26.25 from the centre.
      for ( int i=0; i<labels.length; i++ ) {
        int width = fMetrics.stringWidth(labels[i]);
        g.drawString( labels[i], x-width/2, y+height*1.25f*i );
      }
    }

    /**
     * draws a single u-matrix block or tile
     */
    private void drawBlock(Graphics2D g, GeneralPath path, int gray, float x, float y, boolean drawBorder)
    {
      float fgray = setGrayLevel(gray);
      g.setPaint( new Color(fgray, fgray, fgray) );
      // Paths are built around the origin, so the graphics are moved to the tile centre and moved
      // back afterwards, leaving later drawing untranslated.
      g.translate( x, y );
      g.fill( path );

      if ( drawBorder ) {
        // The border uses the text colour that contrasts with the tile's gray.
        fgray = getLabelColor(fgray);
        g.setPaint( new Color(fgray, fgray, fgray) );
        g.draw( path );
      }

      g.translate( -x, -y );
    }

    private float fmod(float x, float y)
    {
      // Works like C fmod, but a negative remainder is raised by |y|: fmod(6, 4) = 2 and fmod(-1,
      // 4) = 3. A zero divisor returns x unchanged.
      float modp = x;
      if( y != 0 )
      {
         int rmult = (int)(x/y);
        modp = x - y * rmult;
        if(modp < 0)
          modp += Math.abs(y);
      }
      return modp;
    }

    private float calcXoff(float y, float xstep)
    {
      // Only the hexagonal lattice staggers its rows.
      if (blockPath == rectPath)
        return 0;
      float ymod = fmod((float)y, (float)4);
      // Remainders 0, 1, 2 and 3 give 0, 1, 2 and 1 half-steps: row 6 gives 2, a shift of one full
      // xstep.
      float off = (ymod == 3 ? 1 : ymod);
      return (xstep/2)*off;
    }

    public void addChangeListener(ChangeListener l) {
      // The list is transient, so it is recreated here after deserialization.
      if (listenerList == null)
        listenerList = new EventListenerList();
      listenerList.add(ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l) {
      if (listenerList == null)
        listenerList = new EventListenerList();
      listenerList.remove(ChangeListener.class, l);
    }

    // Notify all listeners that the state has changed.
    private void fireStateChanged() {
      // A freshly created list holds no listeners, so returning early loses nothing.
      if (listenerList == null) {
        listenerList = new EventListenerList();
        return;
      }
      Object[] listeners = listenerList.getListenerList();
      // Process the listeners last to first, notifying
      // those that are interested in this event
      for (int i = listeners.length-2; i>=0; i-=2) {
        // Pairs of class and listener are walked from the end; one lazily created ChangeEvent is
        // shared by all notifications.
        if (listeners[i]==ChangeListener.class) {
          if (changeEvent == null)
            changeEvent = new ChangeEvent(this);
          ((ChangeListener)listeners[i+1]).stateChanged(changeEvent);
        }
      }
    }
}
