package brivorio.bean.editor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * JCheckBox에 해당하는 property가 있을 때
 * 선택 여부에 따라 true, false를 지정할 수 있다
 * @see JCheckBox
 */
public final class MtBooleanEditor extends MtEditorSupport {
    
    /**
     * JCheckBox
     */
    private JCheckBox checkbox;

    /**
     * 생성자
     */
    public MtBooleanEditor() {
        checkbox = new JCheckBox();
        // Every checkbox toggle is written back as Boolean.TRUE or Boolean.FALSE.
        checkbox.addItemListener(new ItemListener() {
            public final void itemStateChanged(final ItemEvent evt) {
                /*
                 * 선택 여부에 따라 property setting
                 */
                if (evt.getStateChange() == ItemEvent.SELECTED) {
                    MtBooleanEditor.this.setValue(Boolean.TRUE);
                } else {
                    MtBooleanEditor.this.setValue(Boolean.FALSE);
                }
            }
        });
        
        final JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(checkbox);
        this.setPanel(panel);
    }

    /**
     * setter
     * @param value Object value
     * value.toString()을 checkbox의 text로
     * 그리고 value의 값을 checkbox에 selected
     */
    public final void setValue(final Object value) {
        super.setValue(value);
        
        if (value != null) {
            try {
                // The checkbox label shows the value's text, e.g. "true" or "false".
                checkbox.setText(value.toString());
                // Only non-null values reach here, and a non-Boolean fails this cast and is
                // printed after the label has already changed.
                if (checkbox.isSelected() != ((Boolean) value).booleanValue()) {
                    checkbox.setSelected(((Boolean) value).booleanValue());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * getter
     * @return Object
     * checkbox의 isSelected() 값을 return
     */
    public final Object getValue() {
        // Reads the checkbox rather than the stored value, so after setValue(null) it returns the
        // box's last state.
        return new Boolean(checkbox.isSelected());
    }

    public final String getJavaInitializationString() {
        return ((Boolean) this.getValue()).booleanValue() ? "true" : "false";
    }
}
