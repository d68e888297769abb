package brivorio.bean.editor;

/**
 * MtDoubleEditor와 동일한 로직
 * @see java.lang.Float
 * @see brivorio.bean.editor.MtNumberEditor
 */
public final class MtFloatEditor extends MtNumberEditor {

    /**
     * return new Float
     * @param value String value
     */
    protected final void setMyValue(final String value) {
        setValue(new Float(value));
    }

    public final String getJavaInitializationString() {
        final Float value = (Float) this.getValue();
        if (value.isNaN()) {
            // NaN has no Java literal, so it needs the constant name.
            return "Float.NaN";
        } else {
            // The F suffix keeps the literal a float, e.g. 1.5 becomes "1.5F".
            return "" + value + "F";
        }
    }
}
