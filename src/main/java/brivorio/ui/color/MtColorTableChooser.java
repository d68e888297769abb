/*
 * Edits a colour table of sizeOfTable entries by moving anchors on a MtAnchoredColorTablePanel and
 * picking colours through the inherited selection model. Picking a colour writes it at the current
 * anchor's index. Dragging an anchor copies its colour to the anchor's new index. In both cases
 * MtLinearColorInterpolator refills the table from the anchors and the strip is redrawn. The two
 * text fields resize the table or change the anchor count when Enter is pressed. The colors array
 * is handed to the strip panel by reference and edited in place, so each change passes it back to
 * the panel to repaint.
 */
package brivorio.ui.color;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import brivorio.ui.slider.MtMultiSlider;
import brivorio.util.debug.MtDebugManager;

public class MtColorTableChooser extends MtColorChooser {
    private static final String DEBUG_KEY = "brivorio.ui.color.MtColorTableChooser.Debug";

    private static final boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);

    private transient MtAnchoredColorTablePanel colorTablePanel;

    private transient JTextField tableSizeField;

    private transient JTextField anchorNumField;

    private transient MtLinearColorInterpolator interpolator;

    private Color[] colors;

    private int sizeOfTable;

    private int numberOfAnchors;

    private transient ChangeListener selectionListener;

    public MtColorTableChooser() {
        initialize();
    }

    public MtColorTableChooser(Color[] c) {
        this();
        if (c != null) { // may set to null to get default colors (kind of yukky,
            // but ok...)
            setColors(c);
        }
    }

    public MtColorTableChooser(ColorSelectionModel model) {
        this();
        setSelectionModel(model);
    }

    private void initialize() {
        selectionListener = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // The current anchor's value is used directly as an index into colors, so it must
                // lie between 0 and sizeOfTable - 1.
                int idx = colorTablePanel.getCurrentAnchorValue();
                ColorSelectionModel model = (ColorSelectionModel) e.getSource();
                colors[idx] = model.getSelectedColor();
                int[] anchors = colorTablePanel.getAnchors();
                interpolator.interpolate(colors, anchors);
                colorTablePanel.setColors(colors);
            }
        };
        getSelectionModel().addChangeListener(selectionListener);
        // Order matters here: the preview panel creates the strip and both text fields, and
        // setSizeOfTable and setNumberOfAnchors write to them.
        setPreviewPanel(createPreviewPanel());
        // Because colors is still null, this first call fills all 256 entries with black, so the
        // interpolator created afterwards is not needed yet.
        setSizeOfTable(256); // that will create colors array...
        setNumberOfAnchors(2); // that will set up anchors...
        interpolator = new MtLinearColorInterpolator();
    }

    private JPanel createPreviewPanel() {
        JPanel previewPanel = new JPanel();
        previewPanel.setLayout(new BorderLayout());
        colorTablePanel = new MtAnchoredColorTablePanel();
        colorTablePanel.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                MtMultiSlider slider = (MtMultiSlider) e.getSource();
                // old is the anchor's value before the drag and idx is its new value. The colour
                // moves from old to idx, and interpolation then rebuilds the entries between the
                // anchors.
                int old = slider.getValueBeforeStateChange();
                int idx = slider.getValue();
                // move color at old position to new position...
                colors[idx] = colors[old];
                // redo everything...
                int[] anchors = colorTablePanel.getAnchors();
                interpolator.interpolate(colors, anchors);
                colorTablePanel.setColors(colors);
            }
        });
        previewPanel.add(colorTablePanel, BorderLayout.NORTH);

        JPanel fieldPanel = new JPanel(); // default layout is ok
        fieldPanel.add(new JLabel("Size of Table: "));
        tableSizeField = new JTextField(5);
        tableSizeField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Text that is not an integer makes parseInt throw NumberFormatException, and the
                // table stays as it was.
                setSizeOfTable(Integer.parseInt(tableSizeField.getText()));
            }
        });
        fieldPanel.add(tableSizeField);
        fieldPanel.add(new JLabel("# of Anchors: "));
        anchorNumField = new JTextField(3);
        anchorNumField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setNumberOfAnchors(Integer.parseInt(anchorNumField.getText()));
            }
        });
        fieldPanel.add(anchorNumField);
        previewPanel.add(fieldPanel, BorderLayout.CENTER);
        return previewPanel;
    }

    public void setColors(Color[] c) {
        // c must not be null. The internal array is reused when the lengths match and replaced
        // otherwise. The entries are copied, so later writes to c's slots do not reach the table.
        if (colors.length != c.length) {
            colors = new Color[c.length];
        }
        System.arraycopy(c, 0, colors, 0, c.length);
        showColors();
    }

    /**
     * Hands the table on to the strip, the size field and the slider.
     */
    private void showColors() {
        // sizeOfTable follows the array length; for example, 64 colours set the slider maximum to
        // 63 and the size field to "64".
        sizeOfTable = colors.length;
        colorTablePanel.setMaximum(sizeOfTable - 1);
        tableSizeField.setText(sizeOfTable + "");
        colorTablePanel.setColors(colors);
    }

    /**
     * The table follows the colours chosen in the model that is set.
     */
    public void setSelectionModel(ColorSelectionModel model) {
        ColorSelectionModel old = getSelectionModel();
        super.setSelectionModel(model);
        // selectionListener is null until initialize runs, so an earlier call only swaps the
        // model. After that, the listener moves from the old model to the new one.
        if (selectionListener != null) {
            old.removeChangeListener(selectionListener);
            model.addChangeListener(selectionListener);
        }
    }

    public Color[] getColors() {
        // Returns a copy, so writes into the result leave the table and the strip unchanged.
        Color[] result = new Color[colors.length];
        System.arraycopy(colors, 0, result, 0, result.length);
        return result;
    }

    public void setPixelColors(int[][] ca) {
        if (colors.length != ca.length) {
            colors = new Color[ca.length];
        }
        for (int i = 0; i < colors.length; i++) {
            // Each row holds red, green, blue and alpha, each from 0 to 255; for example, {255, 0,
            // 0, 255} gives opaque red. Rows need at least four entries, and out-of-range values
            // make the Color constructor throw IllegalArgumentException. No interpolation runs, so
            // the entries are shown as given.
            colors[i] = new Color(ca[i][0], ca[i][1], ca[i][2], ca[i][3]);
        }
        showColors();
    }

    public int[][] getPixelColors() {
        int size = colors.length;
        int[][] result = new int[size][4];
        for (int i = 0; i < size; i++) {
            // Every entry must be non-null here.
            result[i][0] = colors[i].getRed();
            result[i][1] = colors[i].getGreen();
            result[i][2] = colors[i].getBlue();
            result[i][3] = colors[i].getAlpha();
        }
        return result;
    }

    public int getSizeOfTable() {
        return sizeOfTable;
    }

    /**
     * Set the number of steps in the preview slider...
     */
    public void setSizeOfTable(int num) {
        sizeOfTable = num;
        colorTablePanel.setMaximum(sizeOfTable - 1);
        tableSizeField.setText(sizeOfTable + "");

        Color[] newArray = new Color[sizeOfTable];
        // Only the two end colours survive a resize. Going from 256 to 16 entries, old entries 0
        // and 255 become new entries 0 and 15. The interpolator fills the rest from the anchors,
        // which are read after the new maximum has been set. Once a table exists, a size below 1
        // fails on these index writes or at array creation.
        if (colors != null && colors[0] != null && colors[colors.length - 1] != null) {
            newArray[0] = colors[0];
            newArray[sizeOfTable - 1] = colors[colors.length - 1];
            int[] anchors = colorTablePanel.getAnchors();
            interpolator.interpolate(newArray, anchors);
        } else {
            // Reached when there is no table yet or either end entry is null.
            for (int i = 0; i < sizeOfTable; i++) {
                newArray[i] = Color.black;
            }
        }
        colors = newArray;
        colorTablePanel.setColors(colors);
    }

    public void setNumberOfAnchors(int num) {
        numberOfAnchors = num;
        // Only the anchors change here; the table is not re-interpolated until the next colour
        // pick or anchor move.
        colorTablePanel.setNumberOfAnchors(numberOfAnchors);
        anchorNumField.setText(numberOfAnchors + "");
    }

    public int getNumberOfAnchors() {
        return numberOfAnchors;
    }
}
