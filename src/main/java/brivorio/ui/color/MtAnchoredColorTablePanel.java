package brivorio.ui.color;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

import brivorio.ui.slider.MtMultiSlider;
import brivorio.util.debug.MtDebugManager;

/**
   A <code>JPanel</code> for displaying and editing an array of colors with anchors.


**/
class MtAnchoredColorTablePanel extends JPanel
{


/////////////////////////////////////////////////////////////////
/// static data
/////////////////////////////////////////////////////////////////

   /** {@link MtDebugManager} debug key <code>brivorio.ui.color.MtAnchoredColorTablePanel.Debug</code>. **/
   private static final String DEBUG_KEY = "brivorio.ui.color.MtAnchoredColorTablePanel.Debug";
   /** DEBUG printout? **/
   private static final boolean DEBUG =
         MtDebugManager.getDebugFlag(MtAnchoredColorTablePanel.DEBUG_KEY);


/////////////////////////////////////////////////////////////////
/// Constructors
/////////////////////////////////////////////////////////////////

   MtAnchoredColorTablePanel()
   {
      // A null color array goes straight to MtColorTablePanel, which decides what an empty table
      // looks like.
      this(null);
   }


/////////////////////////////////////////////////////////////////

   MtAnchoredColorTablePanel(
      Color[] colors)
   {
      // JPanel
      this.setLayout(new BorderLayout());

      // slider
      this.slider = new MtMultiSlider(0, 0, 255, new int[]{0, 255});
      // The slider spans 0 to 255 and starts with two anchors, at 0 and 255.
      this.slider.setBounded(true);
      this.slider.setPaintTrack(false);
      this.add(this.slider, BorderLayout.NORTH);

      // color panel
      this.colorTablePanel = new MtColorTablePanel(colors);
      // The slider must be built first: the table is padded by the slider's track buffer so that
      // its cells line up under the anchor thumbs.
      this.colorTablePanel.setPad(this.slider.getTrackBuffer());
      this.add(this.colorTablePanel, BorderLayout.CENTER);
   }


/////////////////////////////////////////////////////////////////
/// public methods
/////////////////////////////////////////////////////////////////

   /**
      Set the colors.

      @param colors array of colors to show

      @see MtColorTablePanel#setColors
   **/
   void setColors(
      Color[] colors)
   {
      this.colorTablePanel.setColors(colors);
      // Repaint the whole panel, not only the table, so the slider is redrawn with the new colors.
      this.repaint();
   }


/////////////////////////////////////////////////////////////////

   /**
      Get the currently displayed colors.

      @return array of currently displayed colors

      @see #setColors
      @see MtColorTablePanel#getColors
   **/
   Color[] getColors()
   {
      return this.colorTablePanel.getColors();
   }


/////////////////////////////////////////////////////////////////

   /**
      Set the number of anchors on the color table.

      @param num number of anchors to put on the color table
   **/
   void setNumberOfAnchors(
      int num)
   {
      // Anchors are the slider thumbs, so the anchor count is the thumb count.
      this.slider.setNumberOfThumbs(num, true);
   }


/////////////////////////////////////////////////////////////////

   /**
      Set the maximum for the anchors.
   **/
   void setMaximum(
      int max)
   {
      this.slider.setMaximum(max);
      // Applying the current thumb count again lays the thumbs out against the new maximum. The
      // count itself does not change.
      this.slider.setNumberOfThumbs(this.slider.getNumberOfThumbs());
   }


/////////////////////////////////////////////////////////////////

   /**
      Get the current set of anchor values.

      @return array of anchor values

      @see #getCurrentAnchor
      @see #getCurrentAnchorValue
   **/
   int[] getAnchors()
   {
      // A new array is built on every call, in thumb index order. It is empty when there are no
      // thumbs.
      int size = this.slider.getNumberOfThumbs();
      int[] anchors = new int[size];
      for(int i = 0; i < size; i++)
      {
         anchors[i] = this.slider.getValueAt(i);
      }
      return anchors;
   }


/////////////////////////////////////////////////////////////////

   /**
      Get the current anchor index.

      @return current anchor

      @see #getAnchors
      @see #getCurrentAnchorValue
   **/
   int getCurrentAnchor()
   {
      return this.slider.getCurrentThumbIndex();
   }


/////////////////////////////////////////////////////////////////

   /**
      Get the current anchor value.

      @return current anchor value

      @see #getAnchors
      @see #getCurrentAnchor
   **/
   int getCurrentAnchorValue()
   {
      // This reads the thumb at the current index, so it follows whichever anchor was last
      // selected on the slider.
      return this.slider.getValueAt(getCurrentAnchor());
   }


/////////////////////////////////////////////////////////////////

   /**
      Add a <code>ChangeListener</code> to the {@link MtMultiSlider}.

      @param l listener to add
   **/
   public void addChangeListener(
      ChangeListener l)
   {
      // Listeners are attached to the slider itself, so events fire on anchor moves and their
      // source is the slider.
      this.slider.addChangeListener(l);
   }


/////////////////////////////////////////////////////////////////

   /**
      Remove a <code>ChangeListener</code> from the {@link MtMultiSlider}.

      @param l listener to remove
   **/
   public void removeChangeListener(
      ChangeListener l)
   {
      this.slider.removeChangeListener(l);
   }


/////////////////////////////////////////////////////////////////
/// private data
/////////////////////////////////////////////////////////////////

   /** color table panel **/
   private transient MtColorTablePanel colorTablePanel;
   /** anchor manipulation slider **/
   private transient MtMultiSlider slider;


}
