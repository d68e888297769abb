/*
 * Base of the number editors: a panel with one field whose text is committed through the
 * subclass's setMyValue on Enter or when focus leaves. Text that still equals the current value is
 * not committed again, and text that setMyValue rejects with NumberFormatException is replaced by
 * the current value's text. setValue keeps the field in step with the value set from outside.
 */
package brivorio.bean.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A number editor: a text field whose entered text goes to setMyValue. Text that is no number
 * leaves the value as it was.
 */
public abstract class MtNumberEditor extends MtEditorSupport {

    private final JTextField field = new JTextField();

    public MtNumberEditor() {
        final JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        field.setPreferredSize(MEDIUM_DIMENSION);
        setAlignment(field);
        panel.add(field);
        setPanel(panel);
        // Enter and focus loss both commit, so leaving the field without Enter still applies the
        // text.
        field.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                enter();
            }
        });
        field.addFocusListener(new FocusAdapter() {
            public void focusLost(final FocusEvent e) {
                enter();
            }
        });
    }

    private void enter() {
        // Unchanged text is skipped, so the focus loss that follows an Enter does not set the same
        // value a second time.
        if (field.getText().equals(getAsText())) {
            return;
        }
        try {
            // The text is trimmed on this path, so " 2.5 " is accepted; setAsText passes its text
            // on untrimmed.
            setMyValue(field.getText().trim());
        } catch (NumberFormatException e) {
            // Puts back the current value's text, e.g. typing "abc" over the value 2.5 shows "2.5"
            // again.
            field.setText(getAsText());
        }
    }

    public void setValue(final Object value) {
        super.setValue(value);
        // Keeps the field showing the value even when it changes from outside.
        field.setText(getAsText());
    }

    public String getAsText() {
        final Object value = getValue();
        // A null value shows as an empty field.
        return value == null ? "" : value.toString();
    }

    public void setAsText(final String text) {
        // On this path a NumberFormatException, which is an IllegalArgumentException, reaches the
        // caller.
        setMyValue(text);
    }

    /**
     * Sets the value that the text gives.
     */
    protected abstract void setMyValue(String text);
}
