package brivorio.bean.editor;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditorSupport;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * MtPropertyEditor의 딱 하나 요소에 해당하는 에디터
 * property에 getter와 setter가 있다면 get, setValue할 수 있고,
 * JComponent를 get, setCustomEditor()로 붙이고 뗄 수 있다
 * 값을 String으로 변환하여 저장해야 할 경우, getJavaInitializationString method를 호출해서 쓴다
 */
public class MtEditorSupport extends PropertyEditorSupport {
    
    /**
     * SMALL dimension size
     */
    protected static final Dimension SMALL_DIMENSION = new Dimension(50, 20);
    /**
     * dimension size
     */
    protected static final Dimension MEDIUM_DIMENSION = new Dimension(120, 20);
    /**
     * custom editor panel
     */
    private JPanel panel;

    /**
     * method
     * @return Component panel
     * @see #panel
     */
    public Component getCustomEditor() {
        // Null until a subclass calls setPanel.
        return panel;
    }

    /**
     * method
     * @return boolean true
     */
    public final boolean supportsCustomEditor() {
        // Always true, so callers ask for getCustomEditor even when no panel has been set.
        return true;
    }

    /**
     * setter
     * @param c JComponent c
     * 위치 조절하기 위해서
     */
    protected final void setAlignment(final JComponent c) {
        // 0.5f centres the component on both axes inside the BoxLayout panels.
        c.setAlignmentX(0.5f);
        c.setAlignmentY(0.5f);
    }

    /**
     * init
     * propertyDescriptor 값을 받는 메서드
     * 에디터를 목적에 맞게 구성하기 위해서
     * @param propertyDescriptor PropertyDescriptor propertyDescriptor
     */
    public void init(final PropertyDescriptor propertyDescriptor) {}
    
    /**
     * setter
     * @param panel JPanel panel
     * @see #panel
     */
    protected void setPanel(final JPanel panel) {
        // Subclasses set this once, in a constructor or init.
        this.panel = panel;
    }
    
    /**
     * getter
     * @return JPanel panel
     * @see #panel
     */
    protected JPanel getPanel() {
        return panel;
    }
}
