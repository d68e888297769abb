package brivorio.bean.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSlider;

import brivorio.bean.factory.MtFactory;
import brivorio.bean.factory.MtFactoryManager;
import brivorio.bean.property.MtPropertyEditor;

/**
 * bean 값을 편집하거나 새로 만들 수 있는 에디터
 * @see brivorio.bean.property.MtPropertyEditor
 * @see JComboBox
 */
public final class MtBeanEditor extends MtEditorSupport {
    
    /**
     * menu item
     */
    private static final String[] menuItems = new String[] {
        "Edit", "null"
    };
    /**
     * null일 때 보여줄 menu item
     */
    private static final String[] menuItemsNull = new String[] {
        "Create"
    };
    /**
     * menu
     * @see #menuItems
     */
    private JComboBox menu = new JComboBox(menuItems);
    /**
     * menu
     * @see #menuItemsNull
     */
    private JComboBox menuNull = new JComboBox(menuItemsNull);
    /**
     * value가 null이 아닐 때 보여줄 custom 에디터
     */
    private MtPropertyEditor propertyEditor;
    /**
     * Create 할 때 인스턴스를 만들 class
     * @see #setType
     */
    private Class type;
    /**
     * menu를 담은 panel
     * @see #menu
     * @see #menuNull
     */
    private JPanel panel;

    /**
     * 생성자
     */
    public MtBeanEditor() {
        //동일한 action listener를 붙이지 위해 잠시 변수에 담아
        final MenuActionListener menuListener = new MenuActionListener();
        // One listener serves both boxes and tells them apart only by the selected label, so the
        // labels in menuItems and menuItemsNull must stay distinct.
        menu = new JComboBox(menuItems);
        menu.addActionListener(menuListener);
        menuNull = new JComboBox(menuItemsNull);
        menuNull.addActionListener(menuListener);
        
        // The panel stays empty until the first setValue call chooses which box to show.
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        setPanel(panel);
    }

    /**
     * setter
     * @param type Class class
     * Create 할 때 인스턴스를 만들 class를 지정한다
     */
    public void setType(final Class type) {
        this.type = type;
    }

    /**
     * setter
     * @param bean Object bean
     * value가 null일 때와 아닐 때로 나눠서 처리한다
     */
    public void setValue(final Object bean) {
        // The value is stored first so that getValue in the listener sees it and property change
        // listeners are notified before the panel is rebuilt.
        super.setValue(bean);
        
        // Cleared each time so the panel holds exactly one box: Create when the value is null,
        // Edit/null otherwise.
        panel.removeAll();
        if (bean == null) {
            /*
             * null
             */
            MtBeanEditor.this.setAlignment(menuNull);
            panel.add(menuNull);
        } else {
            /*
             * not null
             */
            MtBeanEditor.this.setAlignment(menu);
            panel.add(menu);
        }
        panel.revalidate();
        panel.repaint();
    }

    /*
     * javadoc hidden
     */
    public final String getJavaInitializationString() {
        this.getValue();
        return null;
    }

    /**
     * main
     * @param args String[] args
     */
    public static final void main(final String[] args) {
        final JFrame f = new JFrame();
        f.addWindowListener(new WindowAdapter() {
            public final void windowClosing(final WindowEvent e) {
                // Closing the editor frame ends the whole demo, including the slider frame.
                System.exit(0);
            }
        });
        final MtBeanEditor editor = new MtBeanEditor();
        editor.setType(JSlider.class);
        f.getContentPane().add(editor.getCustomEditor());
        f.pack();
        f.show();
        
        final JSlider slider = new JSlider();
        // Setting a non-null bean after pack swaps in the Edit/null box.
        editor.setValue(slider);
        
        final JFrame frame = new JFrame();
        frame.getContentPane().add(slider);
        frame.pack();
        frame.show();
    }
    
    /**
     * listener
     * @see ActionListener
     */
    private class MenuActionListener implements ActionListener {
        
        /**
         * method
         * @param evt ActionEvent evt
         */
        public final void actionPerformed(final ActionEvent evt) {
            final JComboBox cb = (JComboBox) evt.getSource();
            final String menuString = (String) cb.getSelectedItem();
            
            // Dispatch is by label text, so renaming a menu item also changes which branch runs.
            if (menuString.equals(menuItems[0])) {
                // The property editor is built once on the first Edit and reused for every later
                // edit.
                if (propertyEditor == null) {
                    /*
                     * 1. create custom editor
                     */
                    propertyEditor = new MtPropertyEditor();
                    propertyEditor.setModal(true);
                }
                /*
                 * 2. set bean
                 */
                propertyEditor.setBean(MtBeanEditor.this.getValue());
                /*
                 * 3. show
                 */
                propertyEditor.setVisible(true);
            } else if (menuString.equals(menuItems[1])) {
                // Choosing "null" clears the value, which swaps the panel back to the Create box.
                MtBeanEditor.this.setValue(null);
            } else if (menuString.equals(menuItemsNull[0])) {
                Object value = null;
                try {
                    // A factory registered for type wins over the no-argument constructor, and
                    // setType must be called before Create is chosen.
                    final MtFactory factory = MtFactoryManager.findFactory(type);
                    if (factory != null) {
                        value = factory.getInstance();
                    } else {
                        value = type.newInstance();
                    }
                } catch (Exception e) {
                    //인스턴스를 만들 수 없을 경우
                    System.out.println("This Class " + type.getName() + " represents an abstract class, an interface, an array class, a primitive type," +
                            " or void; or the class has no nullary constructor; or the instantiation failed for some other reason.");
                }
                // If creation failed, value is still null and the Create box stays in place.
                MtBeanEditor.this.setValue(value);
            }
        }
    }
}
