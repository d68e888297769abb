/*
 * Extends JSlider to hold several thumb values in an array and redirects getValue and setValue to
 * the thumb selected by the last mouse press. The nested UI paints every thumb and turns presses
 * and drags into thumb selection and setValue calls. setValue clamps the value, records the old
 * value, and then fires the slider's change event. The JSlider model keeps only the first value
 * given at construction; after that, the array is what the UI and callers read.
 */
package brivorio.ui.slider;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * A slider with one thumb a value. The current thumb is the one last pressed; getValue and
 * setValue work on it, and its listeners hear each of its changes, with its value before the
 * change in getValueBeforeStateChange. A bounded slider keeps each thumb between its neighbours.
 */
public class MtMultiSlider extends JSlider {

    /**
     * This stays null until the constructor has returned from super(...), so calls made while
     * JSlider is being built (for example, to getValue, setValue or the UI) take the null
     * branches.
     */
    private int[] values;
    private int current = 0;
    private int valueBeforeStateChange;
    private boolean bounded = false;

    public MtMultiSlider() {
        this(HORIZONTAL, 0, 100, new int[] {0, 100});
    }

    public MtMultiSlider(int orientation, int min, int max, int[] values) {
        // With an empty array, the model starts at min.
        super(orientation, min, max, values.length > 0 ? values[0] : min);
        // The array is copied, so later changes to the caller's array don't move the thumbs.
        this.values = (int[]) values.clone();
    }

    public void updateUI() {
        // The UI is replaced with MultiSliderUI on every look-and-feel change, so the multi-thumb
        // painting and mouse handling are kept.
        setUI(new MultiSliderUI(this));
    }

    /**
     * Only thumb moves reach the change listeners, not changes of the range.
     */
    protected ChangeListener createChangeListener() {
        // JSlider would otherwise pass each model change on to the listeners. This empty listener
        // means that only fireStateChanged in setValue reaches them.
        return e -> { };
    }

    public boolean isBounded() {
        return bounded;
    }

    public void setBounded(boolean bounded) {
        boolean old = this.bounded;
        this.bounded = bounded;
        firePropertyChange("bounded", old, bounded);
    }

    /**
     * @return the inset in pixels of the track from each end of the slider
     */
    public int getTrackBuffer() {
        // This cast assumes the UI set by updateUI; a different UI installed with setUI would
        // throw ClassCastException.
        return ((MultiSliderUI) getUI()).getTrackBuffer();
    }

    public int getNumberOfThumbs() {
        return values.length;
    }

    /**
     * Spreads n thumbs evenly from the minimum to the maximum.
     */
    public void setNumberOfThumbs(int n) {
        setNumberOfThumbs(n, true);
    }

    /**
     * Makes n thumbs: spread evenly from the minimum to the maximum, or else keeping the values
     * there are, inside the range, and putting new thumbs at the maximum.
     */
    public void setNumberOfThumbs(int n, boolean spread) {
        int[] old = values;
        // The spread example: n = 3 over 0..100 gives 0, 50, 100. The long cast keeps i × range
        // from overflowing with large ranges. The kept example: old {10, 200}, range 0..100, n = 3
        // gives 10, 100, 100. No change event is fired, only a property change.
        values = new int[n];
        for (int i = 0; i < n; i++) {
            if (spread)
                values[i] = (n == 1) ? getMinimum()
                        : getMinimum() + (int) ((long) i * (getMaximum() - getMinimum()) / (n - 1));
            else
                values[i] = (i < old.length) ? Math.max(getMinimum(), Math.min(getMaximum(), old[i])) : getMaximum();
        }
        // The selection goes back to the first thumb because the old index may be beyond the new
        // length.
        current = 0;
        firePropertyChange("numberOfThumbs", old.length, n);
        repaint();
    }

    public int getValueAt(int thumb) {
        return values[thumb];
    }

    public int getCurrentThumbIndex() {
        return current;
    }

    public int getValueBeforeStateChange() {
        return valueBeforeStateChange;
    }

    /**
     * @return the value of the current thumb
     */
    public int getValue() {
        // Reads the thumb chosen by the last press, which is thumb 0 until a press or
        // setNumberOfThumbs.
        return values == null ? super.getValue() : values[current];
    }

    /**
     * Moves the current thumb, inside the range and, when bounded, between its neighbours.
     */
    public void setValue(int value) {
        if (values == null) {
            super.setValue(value);
            return;
        }
        int low = getMinimum(), high = getMaximum();
        // When bounded, the neighbours' values become the limits, so thumbs can touch but never
        // cross. For example, with {20, 50, 80}, current 1 and setValue(90), the result is 80.
        if (bounded) {
            if (current > 0)
                low = values[current - 1];
            if (current < values.length - 1)
                high = values[current + 1];
        }
        value = Math.max(low, Math.min(high, value));
        // A value that ends up unchanged after clamping fires nothing, so listeners only hear real
        // moves.
        if (value == values[current])
            return;
        // The old value is stored before firing so that listeners can read it through
        // getValueBeforeStateChange.
        valueBeforeStateChange = values[current];
        values[current] = value;
        fireStateChanged();
        repaint();
    }

    /**
     * Paints every thumb and lets the mouse pick and drag the nearest one.
     */
    static class MultiSliderUI extends BasicSliderUI {

        MultiSliderUI(JSlider slider) {
            super(slider);
        }

        int getTrackBuffer() {
            // trackBuffer is BasicSliderUI's protected inset, exposed here for
            // MtMultiSlider.getTrackBuffer.
            return trackBuffer;
        }

        private int position(int value) {
            return slider.getOrientation() == HORIZONTAL ? xPositionForValue(value) : yPositionForValue(value);
        }

        public void paintThumb(Graphics g) {
            MtMultiSlider s = (MtMultiSlider) slider;
            if (s.values == null) {
                super.paintThumb(g);
                return;
            }
            // BasicSliderUI paints the thumb at thumbRect, so the rectangle is moved over each
            // value in turn. It is then restored, because layout and hit testing go on reading it.
            Rectangle saved = new Rectangle(thumbRect);
            for (int i = 0; i < s.values.length; i++) {
                if (slider.getOrientation() == HORIZONTAL)
                    thumbRect.x = position(s.values[i]) - thumbRect.width / 2;
                else
                    thumbRect.y = position(s.values[i]) - thumbRect.height / 2;
                super.paintThumb(g);
            }
            thumbRect.setBounds(saved);
        }

        protected TrackListener createTrackListener(JSlider slider) {
            return new TrackListener() {
                // Chooses the thumb whose pixel position is nearest the press; on a tie the lower
                // index wins because of the strict less-than. Overriding without calling super
                // means a press never pages the value the way BasicSliderUI would.
                public void mousePressed(MouseEvent e) {
                    MtMultiSlider s = (MtMultiSlider) MultiSliderUI.this.slider;
                    int at = s.getOrientation() == HORIZONTAL ? e.getX() : e.getY();
                    int best = 0;
                    for (int i = 1; i < s.values.length; i++) {
                        if (Math.abs(position(s.values[i]) - at) < Math.abs(position(s.values[best]) - at))
                            best = i;
                    }
                    s.current = best;
                    s.requestFocusInWindow();
                }

                public void mouseDragged(MouseEvent e) {
                    MtMultiSlider s = (MtMultiSlider) MultiSliderUI.this.slider;
                    // The pixel position is turned into a value, and setValue applies the range
                    // and neighbour limits.
                    s.setValue(s.getOrientation() == HORIZONTAL ? valueForXPosition(e.getX())
                            : valueForYPosition(e.getY()));
                }

                // Left empty so that BasicSliderUI's release handling doesn't run.
                public void mouseReleased(MouseEvent e) {
                }
            };
        }
    }
}
