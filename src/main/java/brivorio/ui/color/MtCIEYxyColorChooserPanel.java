/*
 * Lets the user pick a color by its CIE Yxy coordinates, using a chromaticity diagram for x and y,
 * a vertical slider for Y in hundredths, and three text fields. Every input is handled by
 * updateCIEYxy, which pushes the triple into all widgets and converts it to RGB for the chooser's
 * selection model. The isAdjusting flag stops the listener events fired by those updates from
 * starting another update. updateChooser goes the other way, converting the model color into Yxy.
 * buildChooser must run before either of them, because it creates the widgets they use.
 */
package brivorio.ui.color;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
   Color chooser panel for selecting a color by its CIE Yxy coordinates.

   @see MtCIExyChromaticityDiagramLabel
**/
public class MtCIEYxyColorChooserPanel extends AbstractColorChooserPanel
{
   
   
/////////////////////////////////////////////////////////////////
/// static data
/////////////////////////////////////////////////////////////////
      
   /** Maximum range of Y values for slider, in hundredths **/
   static final int MAX_Y_VALUE_RANGE = 130;
   /** Initial Y value for slider **/
   static final int MAX_Y_VALUE = 100;
   /** Minimum Y value for slider **/
   static final int MIN_Y_VALUE = 0;   
   /** layout specification data **/
   static final int TEXTFIELD_SIZE = 5;
     
   
/////////////////////////////////////////////////////////////////
/// Instance fields
/////////////////////////////////////////////////////////////////
            
   /** Storage of the Yxy values **/
   float Yxy[] = new float[3];   
   /** The CIExy diagram **/
   MtCIExyChromaticityDiagramLabel xyDiagram;
   /** A slider for the hundredths of the Y value **/
   JSlider slider;
   /** Value Y output in slider stepwise increments or continuous? **/
   boolean isUpdatingOften = false;

   /** flag for widget triggered repaint update **/
   boolean isAdjusting = false;
      
   /**
    * Each field shows its value as six characters of text. Pressing Enter in one field parses only
    * that field and takes the other two values from the slider and the diagram.
    */
   JTextField textFieldY;
   JTextField textFieldx;
   JTextField textFieldy;
   

/////////////////////////////////////////////////////////////////
/// public methods
/////////////////////////////////////////////////////////////////

   /**
      @return "CIEYxy"
   **/
   public String getDisplayName()
   {
      // Used as the tab title for this panel inside a JColorChooser.
      return("CIEYxy");
   }
   
   public Icon getSmallDisplayIcon()
   { 
      return null;    
   }   
   
   public Icon getLargeDisplayIcon()
   { 
      return null;    
   }  
   
   /** 
       Updates the panel from the color selected in the model.
    **/
   public void updateChooser()
   {
      // updateCIEYxy changes the selection model, which calls this method again through the
      // chooser's model listener. The flag makes that nested call do nothing, so the model color
      // is not converted back while the widgets are still being set.
      if(!isAdjusting) // Set to true when a widget triggers an update 
      {
         Color color = this.getColorFromModel();
         float rgb[] = new float[3];
         // Fills rgb with the color's components in its own color space, as floats from 0 to 1 for
         // ordinary sRGB colors.
         color.getColorComponents(rgb);
         float xyz[] = new float[3];
         // The conversion writes into the shared Yxy field in the order Y, x, y, which is the
         // order updateCIEYxy takes its arguments.
         MtColorUtil.RGBToCIEYxy(rgb[0], rgb[1], rgb[2], Yxy); 
         
         // Going through updateCIEYxy also writes the converted color back into the model. The
         // selection therefore becomes the RGB color reached by a round trip through Yxy.
         updateCIEYxy(Yxy[0], Yxy[1], Yxy[2]);
      }
   }
   
   /** Builds the chooser contents **/
   protected void buildChooser()
   {     
      // The superclass calls this when the panel is installed into a chooser. It must run before
      // updateChooser or any listener, because they use the widgets it creates.
      setLayout(new BorderLayout());
      JComponent spp = buildCIEYxyPalettePanel();
      add(spp, BorderLayout.CENTER);
       
   }   
   
   /**
      Build the palette panel.
   */
   private JComponent buildCIEYxyPalettePanel()
   {
      JPanel panel = new JPanel();  

      xyDiagram = new MtCIExyChromaticityDiagramLabel();
      this.addCIExyDiagramListeners(); 
      panel.add(xyDiagram);   
      
      // The slider counts in hundredths of Y. Its range of 0 to 130 covers Y from 0 to 1.3, and it
      // starts at 100, which is Y 1.0. For example, the thumb at 45 gives Y 0.45.
      slider = new JSlider(JSlider.VERTICAL, MIN_Y_VALUE, MAX_Y_VALUE_RANGE, MAX_Y_VALUE); 
      // Labels sit at every multiple of 10 so that they line up with the major ticks.
      slider.setLabelTable(SLIDER_LABEL_TABLE);
      slider.setMajorTickSpacing(10);
      slider.setMinorTickSpacing(5);
      slider.setPaintTrack(true);
      slider.setPaintTicks(true);
      slider.setPaintLabels(true);   
      
      // Set the slider's height; otherwise it is too short!
      Dimension prefSize = slider.getPreferredSize();     
      // Keeps the width the slider asks for and fixes only its height, at 200 pixels.
      slider.setPreferredSize( new Dimension(prefSize.width, 200) );   
      this.addSliderListeners(); 
      panel.add(slider);         
      
      JPanel fieldPanel = new JPanel();
      fieldPanel.setLayout(new BoxLayout(fieldPanel, BoxLayout.Y_AXIS));
        
      JPanel myPanel = new JPanel();   
      myPanel.add(new JLabel("Y: "));
      textFieldY = new JTextField(TEXTFIELD_SIZE);
      myPanel.add(textFieldY);
      fieldPanel.add(myPanel);
      
      myPanel = new JPanel();   
      myPanel.add(new JLabel("x: "));
      textFieldx = new JTextField(TEXTFIELD_SIZE);
      myPanel.add(textFieldx);      
      fieldPanel.add(myPanel);
      
      myPanel = new JPanel();   
      myPanel.add(new JLabel("y: "));
      textFieldy = new JTextField(TEXTFIELD_SIZE);
      myPanel.add(textFieldy);        
      fieldPanel.add(myPanel); 

      addTextFieldListeners();
      panel.add(fieldPanel);
      
      return panel;
   }
   
   
   /** Add slider listeners **/
   private void addSliderListeners()
   {
      // Change event
      slider.addChangeListener(new ChangeListener() 
      { 
         public void stateChanged(ChangeEvent e)
         {
            // Y read from the slider is always a multiple of 0.01. The x and y values come from
            // the diagram unchanged.
            int sliderValue = slider.getValue();
            int sliderRange = 100;
            float value = ((float)sliderValue) / sliderRange;
            
            updateCIEYxy(value,
                         xyDiagram.getCIEx(),
                         xyDiagram.getCIEy());
         }
      });
      
   }
   
   
   /** Add listeners to the CIExy diagram **/
   private void addCIExyDiagramListeners()
   {
      // Change event
      xyDiagram.addChangeListener(new ChangeListener() 
      { 
         public void stateChanged(ChangeEvent e)
         {
            // Takes x and y from the diagram that fired the event and Y from the slider, so moving
            // the point on the diagram keeps the current Y in hundredths.
            MtCIExyChromaticityDiagramLabel diagram = 
                 (MtCIExyChromaticityDiagramLabel)e.getSource();
            int sliderValue = slider.getValue();
            int sliderRange = 100;
            float value = ((float)sliderValue) / sliderRange;
            
            updateCIEYxy(value,
                         diagram.getCIEx(),
                         diagram.getCIEy());
         }
      });
   }
   
   /** Add listeners to the text fields **/
   private void addTextFieldListeners()
   {
      // On text field enter...
      textFieldY.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            try 
            {
               // The typed Y is used as is, with no rounding and no range check. A later edit of x
               // or y rereads Y from the slider and so drops any digits beyond hundredths.
               float Y = Float.parseFloat(textFieldY.getText());
               updateCIEYxy(Y, 
                            xyDiagram.getCIEx(),
                            xyDiagram.getCIEy());
            } 
            
            catch (NumberFormatException e) 
            { 
               // invalid input is ignored
            } 
         }
      });
      
      textFieldx.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            try 
            { 
               // Y comes from the slider, not the Y field: with the slider at 72, Y is 0.72 even
               // if the field shows 0.7234.
               float x = Float.parseFloat(textFieldx.getText());
               int sliderValue = slider.getValue();
               int sliderRange = 100; 
               float Y = ((float)sliderValue) / sliderRange;
               
               updateCIEYxy(Y, 
                            x,
                            xyDiagram.getCIEy());
            } 
            catch (NumberFormatException e) 
            { 
               // invalid input is ignored
            } 
       
         }
      });
      
      textFieldy.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            try 
            { 
               float y = Float.parseFloat(textFieldy.getText());
               int sliderValue = slider.getValue();
               int sliderRange = 100; 
               float Y = ((float)sliderValue) / sliderRange;
               
               updateCIEYxy(Y, 
                            xyDiagram.getCIEx(),
                            y);
            } 
            catch (NumberFormatException e) 
            { 
               // invalid input is ignored
            } 
         }
      }); 
               
   }   
      
   /** Formats a number as a string padded or truncated to the given length **/
   private String numero(double d, int i)
   {
      // Appends 18 spaces and then keeps the first i characters, so short numbers are padded and
      // long ones are cut, not rounded. For example, 0.5 gives "0.5   " and 0.123456789 gives
      // "0.1234". The padded text is at least 18 characters long, so "Error" comes back only for i
      // below zero or above that length.
      String s = new String(String.valueOf(d));
      s = s + "                  ";
      try
      {
         return s.substring(0,i);
      }
      catch (Exception ex)
      {
         return "Error";
      }
   }    
  
   /**
    * Nearly every input reaches the widgets and the model through this method. Setting the slider
    * fires its ChangeListener, and setting the model calls updateChooser. While isAdjusting is
    * true those nested calls return without work, so one edit produces one update and no loop.
    */
   protected void updateCIEYxy(float Y, float x, float y)
   {
      if (!isAdjusting)
      {
         isAdjusting = true;
         try
         {
         xyDiagram.setCIExy(x, y);
         xyDiagram.repaint();
         // Converts Y back to slider hundredths by truncation: Y 0.456 becomes 45.
         slider.setValue((int)(Y * 100.0f));
         textFieldY.setText(numero(Y, 6));
         textFieldx.setText(numero(x, 6));
         textFieldy.setText(numero(y, 6));
         
         Color color = getColorInRGB(Y, x, y);
         getColorSelectionModel().setSelectedColor(color);
         }
         finally
         {
         // Cleared in finally so that an exception, for example from a Color component outside
         // 0..1, cannot leave the flag set. A stuck flag would block every later update and every
         // call to updateChooser.
         isAdjusting = false;  
         }
      }
           
   }
   

/////////////////////////////////////////////////////////////////
/// private data
/////////////////////////////////////////////////////////////////

   private transient float[] _tmpRGB = new float[3];
      
   /** Slider label hashtable **/
   static final Hashtable SLIDER_LABEL_TABLE = new Hashtable();
   
   /**
    * Fills the label table once, when the class loads, before any instance builds its slider.
    */
   static
   {
      // LABEL TABLE FOR JSLIDER; must initialize here from static block...
      SLIDER_LABEL_TABLE.put(new Integer(0), 
                  new JLabel("0"));
           SLIDER_LABEL_TABLE.put(new Integer(10),
                  new JLabel("0.1"));              
           SLIDER_LABEL_TABLE.put(new Integer(20),
                  new JLabel("0.2"));              
           SLIDER_LABEL_TABLE.put(new Integer(30),
                  new JLabel("0.3")); 
           SLIDER_LABEL_TABLE.put(new Integer(40),
                  new JLabel("0.4"));              
           SLIDER_LABEL_TABLE.put(new Integer(50),
                  new JLabel("0.5")); 
          SLIDER_LABEL_TABLE.put(new Integer(60),
                  new JLabel("0.6"));              
           SLIDER_LABEL_TABLE.put(new Integer(70),
                  new JLabel("0.7"));              
           SLIDER_LABEL_TABLE.put(new Integer(80),
                  new JLabel("0.8")); 
           SLIDER_LABEL_TABLE.put(new Integer(90),
                  new JLabel("0.9"));              
           SLIDER_LABEL_TABLE.put(new Integer(100),
                  new JLabel("1.0"));
           SLIDER_LABEL_TABLE.put(new Integer(110),
                  new JLabel("1.1"));
           SLIDER_LABEL_TABLE.put(new Integer(120),
                  new JLabel("1.2"));
        SLIDER_LABEL_TABLE.put(new Integer(130),
                  new JLabel("1.3"));
   }
   
   /** get CIEYxy Color in RGB coordinates **/
   private Color getColorInRGB(float Y, float x, float y)
   {
      // Reuses the _tmpRGB buffer, so each call overwrites the last result. The Color constructor
      // used here requires each float to lie between 0 and 1.
      MtColorUtil.CIEYxyToRGB(Y, x, y, _tmpRGB);

      return(new Color(_tmpRGB[0], _tmpRGB[1], _tmpRGB[2])); 
   }   
   
   
   /**
      Main method for testing.   
   */
   public static void main(final String[] args)
   {
      // Builds a JColorChooser, keeps its built-in panels, appends this panel as the last tab and
      // shows it in a frame.
      final MtCIEYxyColorChooserPanel chooser = new MtCIEYxyColorChooserPanel();
      final JFrame frame = new JFrame();
   
      // Add color choosers to the dialog...
      final JColorChooser tcc = new JColorChooser();
         tcc.setBorder(BorderFactory.createTitledBorder(
         "Choose Text Color"));
      
      final AbstractColorChooserPanel[] original_panels = tcc.getChooserPanels();
      // The new array is one slot longer, so the existing panels keep their positions.
      final AbstractColorChooserPanel[] panels = 
            new AbstractColorChooserPanel[original_panels.length + 1];
            
      // add the existing panels to the chooser...
      for(int i = 0; i < original_panels.length; i++)
         panels[i] = original_panels[i];
   
      // add the CIE Yxy chooser to the chooser...
      panels[original_panels.length] = chooser;
   
      // Setting the panels installs each one into the chooser. Installing runs buildChooser and
      // then updateChooser on this panel.
      tcc.setChooserPanels(panels);
   
      // straightforward to create dialog, popup and use it here:
      final Container contentPane = frame.getContentPane();
      contentPane.add(tcc, BorderLayout.SOUTH);
   
      frame.pack();
      frame.setVisible(true);
   }   
   
      
}
