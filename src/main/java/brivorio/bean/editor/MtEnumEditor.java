package brivorio.bean.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * propertyDescriptor에 enumerationValues가 있는 경우에
 * 해당 property를 enum으로 만들기 위해 쓰는 에디터
 */
public final class MtEnumEditor extends MtEditorSupport implements ActionListener {

    /**
     * combo box
     */
    public JComboBox combobox;

    /**
     * method
     * @see javax.swing.JComboBox#setSelectedItem
     * @param value Object value
     */
    public final void setValue(Object value) {
    	// The stored value changes even when no combo item matches it.
    	super.setValue(value);
        
        // combobox exists only after init has seen enumerationValues.
        EnumeratedItem item = (EnumeratedItem) combobox.getSelectedItem();
        // A null value, or one equal to the current selection, leaves the combo untouched.
        if (value == null || value.equals(item.getValue())) {
            //đừng làm gì cả.
            return;
        }
        
        // bên combo box có dữ liệu ko ???
        for (int i = 0; i < combobox.getItemCount(); i++) {
            item = (EnumeratedItem) combobox.getItemAt(i);
            if (item.getValue().equals(value)) {           
                // quên action event ..
                combobox.removeActionListener(this);
                combobox.setSelectedItem(item);
                combobox.addActionListener(this);
                return;
            }
        }
    }

    /**
     * return String
     */
    public final String getJavaInitializationString() {
        // Gives the Integer's decimal text, or "null" when no value is set.
        return "" + getValue();
    }

    /**
     * method
     * @param descriptor PropertyDescriptor descriptor
     * @see javax.swing.JComboBox#addItem
     */
    public final void init(PropertyDescriptor descriptor) {
        // kiếm enumerate trong descriptor
        final Object[] array = (Object[]) descriptor.getValue("enumerationValues");

        // tạo một combobox ??
        if (array != null) {
            // The panel is built on the first init and later inits reuse the same combobox.
            if (combobox == null) {
                combobox = new JComboBox();
                JPanel panel = new JPanel();
                panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
                panel.add(combobox);
                this.setPanel(panel);
            } else {
                // The listener is detached before clearing, because removing the selected item
                // fires an action event.
                combobox.removeActionListener(this);
                combobox.removeAllItems();
            }

            // enumerationValues is read as triples of name, Integer value and initialization
            // string, and the third entry is skipped.
            for (int i = 0; i < array.length; i += 3) {
                combobox.addItem(new EnumeratedItem((Integer) array[i + 1], (String) array[i]));
            }

            // Attached only after filling, so selecting the first added item does not call
            // setValue.
            combobox.addActionListener(this);
        }
    }

    /**
     * method
     * @see #combobox
     * @see #getValue
     * @see #setValue
     * @param evt ActionEvent evt
     */
    public final void actionPerformed(final ActionEvent evt) {
        EnumeratedItem item = (EnumeratedItem) combobox.getSelectedItem();

        // nếu item có một property ko null
        // giá trị của nó ko bằng với giá trị hiện tại của propertyeditor
        if ((item != null) && !getValue().equals(item.getValue())) {
            setValue(item.getValue());
        }
    }

    /**
     * toString returns the name, so the combo shows names while the value is the Integer.
     */
    final class EnumeratedItem {
        private Integer value;
        private String name;

        /**
         * getter
         * @return Integer value
         */
        public final Integer getValue() {
            return value;
        }

        /**
         * getter
         * @return String
         */
        public final String toString() {
            return name;
        }

        public EnumeratedItem(final Integer value, final String name) {
            this.value = value;
            this.name = name;
        }
    }

}//end class
