/*
 * Base editor for tuples of three numbers: subclasses convert between the tuple and three doubles
 * and name its Java type, while this class parses and formats "x, y, z" text, keeps a 16-column
 * field in step with the value and writes Java source that rebuilds the value. Text that doesn't
 * parse leaves the value as it was and puts its text back in the field.
 */
package brivorio.j3d.bean.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

import brivorio.bean.editor.MtEditorSupport;

/**
 * An editor of a vecmath tuple of three numbers, as the text "x, y, z".
 */
abstract class MtTuple3Editor extends MtEditorSupport {

    private final JTextField field = new JTextField(16);

    MtTuple3Editor() {
        JPanel panel = new JPanel();
        panel.add(field);
        setPanel(panel);
        field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Enter commits the text; a parse error resets the field to the current value
                // instead of leaving the listener.
                try {
                    setAsText(field.getText());
                } catch (IllegalArgumentException iae) {
                    field.setText(getAsText());
                }
            }
        });
    }

    /** @return the tuple of the three numbers */
    abstract Object create(double x, double y, double z);

    /** @return the three numbers of the tuple */
    abstract double[] numbers(Object tuple);

    /** @return the tuple's class name and the suffix of its literals */
    abstract String[] javaType();

    public void setValue(Object value) {
        super.setValue(value);
        // The field follows every new value, including the one setAsText sets.
        field.setText(getAsText());
    }

    public String getAsText() {
        if (getValue() == null)
            return "";
        double[] v = numbers(getValue());
        // Example: Point3f(1, 2.5, 0) shows as "1.0, 2.5, 0.0".
        return format(v[0]) + ", " + format(v[1]) + ", " + format(v[2]);
    }

    public void setAsText(String text) {
        // Splits on commas only and trims each part, so "1,2, 3" works but "1 2 3" is one part and
        // fails; split drops trailing empty parts, so "1,2,3," is accepted.
        String[] parts = text.split(",");
        if (parts.length != 3)
            throw new IllegalArgumentException("x, y, z expected: " + text);
        try {
            setValue(create(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                    Double.parseDouble(parts[2].trim())));
        } catch (NumberFormatException e) {
            // Thrown again as IllegalArgumentException, the failure type PropertyEditor's
            // setAsText uses for bad text.
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    public String getJavaInitializationString() {
        // Needs a non-null value; e.g. Point3f(1, 2, 3) gives "new javax.vecmath.Point3f(1.0f,
        // 2.0f, 3.0f)".
        double[] v = numbers(getValue());
        String[] type = javaType();
        return "new " + type[0] + "(" + format(v[0]) + type[1] + ", " + format(v[1]) + type[1] + ", "
                + format(v[2]) + type[1] + ")";
    }

    private String format(double d) {
        // With suffix "f" the number is printed as a float so the text matches the stored value;
        // any other suffix prints the full double.
        return javaType()[1].equals("f") ? String.valueOf((float) d) : String.valueOf(d);
    }
}
