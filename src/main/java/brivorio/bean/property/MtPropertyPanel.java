/*
 * Builds a two-column grid from the bean's BeanInfo: the property's name on the left and, on the
 * right, an editing component or, for properties without a setter, a plain label. Each row listens
 * to its editor, and a change the editor reports calls the setter by reflection and then reads
 * every row again, so any effect one setter has on other properties shows at once. Loading values
 * into editors fires the same change events, and the refreshing flag keeps those from being
 * written back, which would otherwise loop. Editors are made once per setBean and reused by every
 * refresh.
 */
package brivorio.bean.property;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import brivorio.bean.MtBeanInfoFinder;
import brivorio.bean.editor.MtBeanEditor;
import brivorio.bean.editor.MtBooleanEditor;
import brivorio.bean.editor.MtDoubleEditor;
import brivorio.bean.editor.MtEditorSupport;
import brivorio.bean.editor.MtEnumEditor;
import brivorio.bean.editor.MtFloatEditor;

/**
 * A property sheet: one row a property of the bean, with the editor its descriptor asks for. A
 * value changed in an editor is set on the bean, and every row then shows the bean's values again.
 */
public class MtPropertyPanel extends JPanel {

    /**
     * The bean being edited; rows read and write it through their descriptors.
     */
    private Object bean;
    /**
     * Rows in grid order; the current size is the grid row of the next one added.
     */
    private final List rows = new ArrayList();
    /**
     * True while refresh loads values, so events caused by loading are not taken as edits.
     */
    private boolean refreshing = false;

    public MtPropertyPanel() {
        super(new GridBagLayout());
    }

    public Object getBean() {
        return bean;
    }

    /**
     * Shows the bean's properties; null clears the panel.
     */
    public void setBean(Object bean) {
        this.bean = bean;
        // Components and rows are both cleared, so a new bean's rows start again at grid row 0.
        removeAll();
        rows.clear();
        if (bean != null) {
            try {
                BeanInfo info = MtBeanInfoFinder.getBeanInfo(bean.getClass());
                PropertyDescriptor[] pds = info.getPropertyDescriptors();
                // Hidden and write-only properties are left out; a null descriptor array gives no
                // rows.
                for (int i = 0; pds != null && i < pds.length; i++) {
                    if (!pds[i].isHidden() && pds[i].getReadMethod() != null) {
                        addRow(pds[i]);
                    }
                }
            } catch (IntrospectionException e) {
                // An introspection failure shows its message where the rows would be.
                add(new JLabel(e.getMessage()));
            }
        }
        // Loads the current values into the new rows before they are shown.
        refresh();
        revalidate();
        repaint();
    }

    /**
     * The editor of a property: its descriptor's own editor class, the tree's editors for
     * enumerations, booleans, doubles, floats and other objects, else the JDK's editor.
     */
    protected PropertyEditor createEditor(PropertyDescriptor pd) {
        Class type = pd.getPropertyType();
        try {
            // A descriptor's own editor class wins; if it can't be made, the error is printed and
            // the other choices are tried.
            if (pd.getPropertyEditorClass() != null) {
                return (PropertyEditor) pd.getPropertyEditorClass().getDeclaredConstructor().newInstance();
            }
        } catch (Exception e) {
            System.err.println("MtPropertyPanel: " + pd.getName() + ": " + e);
        }
        MtEditorSupport editor = null;
        // A non-empty "enumerationValues" attribute chooses the enumeration editor even for a
        // boolean or numeric property.
        Object enums = pd.getValue("enumerationValues");
        if (enums instanceof Object[] && ((Object[]) enums).length > 0) {
            editor = new MtEnumEditor();
        } else if (type == Boolean.TYPE || type == Boolean.class) {
            editor = new MtBooleanEditor();
        } else if (type == Double.TYPE || type == Double.class) {
            editor = new MtDoubleEditor();
        } else if (type == Float.TYPE || type == Float.class) {
            editor = new MtFloatEditor();
        }
        if (editor != null) {
            editor.init(pd);
            return editor;
        }
        // Other types ask the JDK's registry; a null answer for a primitive, an array or a missing
        // type is passed on and makes the row a read-only label.
        PropertyEditor jdk = (type == null) ? null : PropertyEditorManager.findEditor(type);
        if (jdk != null || type == null || type.isPrimitive() || type.isArray()) {
            return jdk;
        }
        // Any other object type with no registered editor is edited as a bean of its type.
        MtBeanEditor beanEditor = new MtBeanEditor();
        beanEditor.setType(type);
        return beanEditor;
    }

    private void addRow(final PropertyDescriptor pd) {
        // A property without a setter gets no editor, so its row is a read-only label.
        final Row row = new Row(pd, pd.getWriteMethod() == null ? null : createEditor(pd));
        GridBagConstraints c = new GridBagConstraints();
        // The row index is the count before this row is added, so rows stack as 0, 1, 2.
        c.gridy = rows.size();
        c.insets = new Insets(1, 4, 1, 4);
        c.anchor = GridBagConstraints.WEST;
        add(new JLabel(pd.getDisplayName()), c);
        // The editing component goes in column 1 and takes all extra width, while the name stays
        // in column 0.
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        add(row.component, c);
        rows.add(row);
    }

    /**
     * Reads every value of the bean into its row again.
     */
    public void refresh() {
        // Set for the whole pass and reset in finally, so an exception from one row cannot leave
        // edits switched off.
        refreshing = true;
        try {
            for (int i = 0; i < rows.size(); i++) {
                ((Row) rows.get(i)).read();
            }
        } finally {
            refreshing = false;
        }
    }

    private void write(Row row, Object value) {
        // Ignores changes fired while values load; without this, loading a value would call the
        // setter and start another refresh.
        if (refreshing) {
            return;
        }
        try {
            // A failing setter is only reported; the refresh below then shows the value the bean
            // actually holds.
            row.pd.getWriteMethod().invoke(bean, new Object[] {value});
        } catch (Exception e) {
            // Reflection wraps a setter's exception in InvocationTargetException, so its cause is
            // the one printed.
            Throwable t = (e.getCause() != null) ? e.getCause() : e;
            System.err.println("MtPropertyPanel: can't set " + row.pd.getName() + ": " + t);
        }
        // Every row is read again, not just this one, because one setter can change other
        // properties.
        refresh();
    }

    /**
     * One property: its editor and the component that shows it.
     */
    private final class Row implements PropertyChangeListener, ActionListener {
        final PropertyDescriptor pd;
        final PropertyEditor editor;
        final Component component;

        Row(PropertyDescriptor pd, PropertyEditor editor) {
            this.pd = pd;
            this.editor = editor;
            // Only combo boxes and text fields are filled by read; a custom editor's component is
            // left to the editor.
            if (editor == null) {
                component = new JLabel();
            } else if (editor.supportsCustomEditor() && editor.getCustomEditor() != null) {
                component = editor.getCustomEditor();
            } else if (editor.getTags() != null) {
                component = new JComboBox(editor.getTags());
                ((JComboBox) component).addActionListener(this);
            } else {
                component = new JTextField(12);
                ((JTextField) component).addActionListener(this);
            }
            if (editor != null) {
                // The row hears every value change of its editor, including ones made in a custom
                // editor's own component.
                editor.addPropertyChangeListener(this);
            }
        }

        void read() {
            Object value;
            try {
                Method getter = pd.getReadMethod();
                // A failing getter shows as null instead of stopping the refresh.
                value = getter.invoke(bean, new Object[0]);
            } catch (Exception e) {
                value = null;
            }
            if (editor == null) {
                ((JLabel) component).setText(String.valueOf(value));
                return;
            }
            // Setting the editor's value can fire a change event; during refresh the flag keeps it
            // from being written back.
            editor.setValue(value);
            // Setting the selection can fire the combo box's action, which actionPerformed ignores
            // while refreshing.
            if (component instanceof JComboBox) {
                ((JComboBox) component).setSelectedItem(editor.getAsText());
            } else if (component instanceof JTextField) {
                ((JTextField) component).setText(editor.getAsText());
            }
        }

        public void propertyChange(PropertyChangeEvent evt) {
            // Hands the editor's new value to the panel, which sets it on the bean unless a
            // refresh is running.
            write(this, editor.getValue());
        }

        public void actionPerformed(ActionEvent e) {
            // Text or selection set by refresh must not be taken as user input.
            if (refreshing) {
                return;
            }
            String text = (component instanceof JComboBox)
                    ? (String) ((JComboBox) component).getSelectedItem()
                    : ((JTextField) component).getText();
            try {
                // setAsText changes the editor's value, and its change event then writes the value
                // through propertyChange.
                editor.setAsText(text);
            } catch (IllegalArgumentException iae) {
                // Rejected text is replaced by the bean's current value.
                read();
            }
        }
    }
}
