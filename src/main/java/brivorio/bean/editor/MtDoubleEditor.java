package brivorio.bean.editor;

/**
 * NaN을 처리해주기 위해서 getJavaInitializationString을 따로 구현한다
 * @see java.lang.Double
 * @see brivorio.bean.editor.MtNumberEditor
 */
public final class MtDoubleEditor extends MtNumberEditor {

    /**
     * return new Double
     */
    protected final void setMyValue(final String str) {
        // A string that cannot be parsed throws NumberFormatException to the caller.
        setValue(new Double(str));
    }

    public final String getJavaInitializationString() {
        final Double value = (Double) this.getValue();
        // NaN has no Java literal, so it needs the constant name.
        if (value.isNaN()) {
            return "Double.NaN";
        } else {
            return "" + value;
        }
    }
}
