/*
 * Builds a dialog that wires an event of one placed bean to a method of another. Combo boxes pick
 * the source and target modules by name. The Outputs and Inputs panels list the source's event-set
 * methods and the target's methods, and each rebuilds when its combo changes. Ticking a target
 * method fills the table with one row per parameter, pre-bound where the chosen event method's
 * argument fits. OK reads the table and calls connect, which turns each binding text into an
 * MtAdapterHelper. It then registers a proxy listener that calls the target, plus a second proxy
 * that logs traffic on the design's buses.
 */
package brivorio.studio.adapter;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import brivorio.data.converter.MtBasicTypeConverter;
import brivorio.data.converter.MtDataConverter;
import brivorio.data.converter.MtStringToPrimitiveDoubleConverter;
import brivorio.data.converter.MtStringToPrimitiveFloatConverter;
import brivorio.data.converter.MtStringToPrimitiveIntConverter;
import brivorio.data.converter.MtStringToPrimitiveLongConverter;
import brivorio.data.converter.MtStringToPrimitiveShortConverter;
import brivorio.lang.MtClassUtil;
import brivorio.studio.module.design.MtDesign;
import brivorio.studio.module.design.MtInfoBusModel;
import brivorio.studio.module.design.MtModule;
import brivorio.studio.util.MtInputMethodPanel;
import brivorio.studio.util.MtOutputMethod;
import brivorio.studio.util.MtOutputMethodPanel;

/**
 * Connects an event of one placed bean to a method of another. The source's event-set methods
 * and the target's methods are listed side by side; the table binds each parameter of the
 * target method: "argN" for the listener's argument N, "event.getX" for a getter of the event
 * object, "source.getX" for a getter of the source bean, any other text for a constant.
 */
public class MtConnectionDialog extends JDialog {

    private final MtDesign design;
    private final JComboBox sourceBox = new JComboBox();
    private final JComboBox targetBox = new JComboBox();
    private final MtArgumentsModel arguments = new MtArgumentsModel();
    private final JTable table = new JTable(arguments);
    /**
     * Both panels are final but rebuild their lists in place through setTarget when a combo
     * changes.
     */
    private final Outputs outputs;
    private final Inputs inputs;
    /**
     * The last event method selected; only used to suggest default bindings, while ok rereads the
     * ticked event from the panel.
     */
    private MtOutputMethod output;
    /**
     * The target method whose parameters the table currently shows.
     */
    private Method input;

    public MtConnectionDialog(Frame owner, MtDesign design) {
        super(owner, "Connect", false);
        this.design = design;
        arguments.setColumnIdentifiers(new Object[] {"Parameter", "Kind", "Binding"});
        Vector modules = design.getModules();
        for (int i = 0; i < modules.size(); i++) {
            sourceBox.addItem(((MtModule) modules.elementAt(i)).getName());
            targetBox.addItem(((MtModule) modules.elementAt(i)).getName());
        }
        // The design's selected module is offered as the target first.
        if (design.getSelectedModule() != null)
            targetBox.setSelectedItem(design.getSelectedModule().getName());
        // Deselection events are ignored, so output keeps the last selected method even after its
        // box is unticked.
        final ItemListener outputListener = e -> {
            if (e.getStateChange() == ItemEvent.SELECTED)
                output = (MtOutputMethod) e.getItem();
        };
        final ItemListener inputListener = this::inputTicked;
        // beanClass returns null when the design has no modules, and the panels are built with
        // that null.
        outputs = new Outputs(beanClass(sourceBox), outputListener);
        inputs = new Inputs(beanClass(targetBox), inputListener);
        sourceBox.addActionListener(e -> outputs.setTarget(beanClass(sourceBox), outputListener));
        targetBox.addActionListener(e -> inputs.setTarget(beanClass(targetBox), inputListener));

        JPanel choose = new JPanel(new GridLayout(1, 2));
        JPanel left = new JPanel(new BorderLayout());
        left.add(sourceBox, BorderLayout.NORTH);
        left.add(outputs, BorderLayout.CENTER);
        JPanel right = new JPanel(new BorderLayout());
        right.add(targetBox, BorderLayout.NORTH);
        right.add(inputs, BorderLayout.CENTER);
        choose.add(left);
        choose.add(right);
        getContentPane().add(choose, BorderLayout.CENTER);
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(new JScrollPane(table), BorderLayout.CENTER);
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> ok());
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel();
        buttons.add(new JLabel("argN, event.getX, source.getX or a constant"));
        buttons.add(ok);
        buttons.add(cancel);
        bottom.add(buttons, BorderLayout.SOUTH);
        bottom.setPreferredSize(new java.awt.Dimension(600, 160));
        getContentPane().add(bottom, BorderLayout.SOUTH);
        setSize(640, 480);
    }

    /**
     * Finds a module by its name; with duplicate names the first in the design's order wins, and
     * no match gives null.
     */
    private MtModule module(JComboBox box) {
        Vector modules = design.getModules();
        for (int i = 0; i < modules.size(); i++) {
            if (((MtModule) modules.elementAt(i)).getName().equals(box.getSelectedItem()))
                return (MtModule) modules.elementAt(i);
        }
        return null;
    }

    private Class beanClass(JComboBox box) {
        MtModule m = module(box);
        return m == null ? null : m.getBean().getClass();
    }

    /** A ticked method gets its bindings; after an untick, the one still ticked has them. */
    private void inputTicked(ItemEvent e) {
        // Read before deciding, so it reflects the state after the tick or untick.
        String[] ticked = inputs.ticked();
        if (e.getStateChange() == ItemEvent.SELECTED)
            chooseInput(((javax.swing.AbstractButton) e.getItem()).getText());
        else if (ticked.length == 1 && inputs.find(ticked[0]).getMethod() != input)
            chooseInput(ticked[0]);
    }

    /**
     * Replaces all table rows. Parameter i is pre-bound to "arg" + i when the event method's
     * argument i fits after wrapping primitives. For example, an int listener argument fits an
     * Integer or Number parameter, giving "arg0"; otherwise the binding starts empty.
     */
    private void chooseInput(String label) {
        input = inputs.find(label).getMethod();
        arguments.setRowCount(0);
        Class[] types = input.getParameterTypes();
        for (int i = 0; i < types.length; i++) {
            String binding = "";
            if (output != null) {
                Class[] args = output.getMethod().getParameterTypes();
                if (i < args.length && wrap(types[i]).isAssignableFrom(wrap(args[i])))
                    binding = "arg" + i;
            }
            arguments.addRow(new Object[] {types[i].getName(), "", binding});
        }
    }

    private void ok() {
        Object[] event = outputs.ticked();
        // Exactly one event and exactly one target method must be ticked.
        if (event == null || inputs.ticked().length != 1) {
            JOptionPane.showMessageDialog(this, "Choose an event and a method.");
            return;
        }
        // Commits text still being typed in a cell; otherwise that edit would be missed when the
        // bindings are read.
        if (table.isEditing())
            table.getCellEditor().stopCellEditing();
        String[] bindings = new String[arguments.getRowCount()];
        for (int i = 0; i < bindings.length; i++)
            bindings[i] = String.valueOf(arguments.getValueAt(i, 2));
        try {
            // The dialog closes only when the connection succeeds; on failure it stays open with
            // the message.
            connect(module(sourceBox), (EventSetDescriptor) event[0], (Method) event[1],
                    module(targetBox), input, bindings, design.getInfoBusModel());
            dispose();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Can't connect: " + e);
        }
    }

    /**
     * Makes the connection: an MtAdapterHandler behind a proxy of the event set's listener type,
     * registered with the event set's add method, and a second listener that logs each delivery
     * on the design's buses.
     *
     * @return the handler
     */
    public static MtAdapterHandler connect(final MtModule source, EventSetDescriptor esd, final Method listenerMethod,
            final MtModule target, final Method targetMethod, String[] bindings, final MtInfoBusModel buses)
            throws Exception {
        Object src = source.getBean();
        Class[] types = targetMethod.getParameterTypes();
        MtAdapterHelper[] helpers = new MtAdapterHelper[types.length];
        // One helper per target parameter, built from the binding at the same index, so bindings
        // must have at least as many entries as the method has parameters.
        for (int i = 0; i < types.length; i++)
            helpers[i] = helper(bindings[i].trim(), src, listenerMethod, types[i]);
        MtAdapterHandler handler = new MtAdapterHandler();
        handler.setSource(src);
        handler.setTarget(target.getBean());
        handler.setListenerMethod(listenerMethod);
        handler.setTargetMethod(targetMethod);
        handler.setAdapterHelper(helpers);
        handler.setAdderMethodName(esd.getAddListenerMethod().getName());
        Class listenerType = esd.getListenerType();
        // The proxy implements only the event set's listener interface and forwards every call to
        // the handler. It is added through the event set's own add method, so the source calls it
        // like any listener.
        esd.getAddListenerMethod().invoke(src, new Object[] {
            Proxy.newProxyInstance(listenerType.getClassLoader(), new Class[] {listenerType}, handler)});
        // With a bus model, a second listener is added after the adapter, so the source holds two
        // listeners for this connection.
        if (buses != null) {
            // Each call of the chosen listener method logs source, target and method names. The
            // Object methods are answered here so the source can compare, hash and print the
            // proxy; every other call returns null.
            InvocationHandler log = (proxy, m, args) -> {
                if (m.getName().equals(listenerMethod.getName()))
                    buses.logTraffic(source, target, listenerMethod.getName() + " -> " + targetMethod.getName());
                else if (m.getName().equals("equals"))
                    return Boolean.valueOf(proxy == args[0]);
                else if (m.getName().equals("hashCode"))
                    return Integer.valueOf(System.identityHashCode(proxy));
                else if (m.getName().equals("toString"))
                    return "traffic log";
                return null;
            };
            esd.getAddListenerMethod().invoke(src, new Object[] {
                Proxy.newProxyInstance(listenerType.getClassLoader(), new Class[] {listenerType}, log)});
        }
        return handler;
    }

    private static MtAdapterHelper helper(String binding, Object src, Method listenerMethod, Class type)
            throws NoSuchMethodException {
        MtAdapterHelper h = new MtAdapterHelper();
        Class valueType;
        // Only "arg" followed by digits counts; "arg12" reads listener argument 12, and the value
        // type is that argument's declared type.
        if (binding.matches("arg\\d+")) {
            h.setSourceType(MtAdapterHelper.METHOD_ARGUMENT);
            h.setMethodArgIndex(Integer.parseInt(binding.substring(3)));
            valueType = listenerMethod.getParameterTypes()[h.getMethodArgIndex()];
        } else if (binding.startsWith("event.")) {
            // The text after "event." names a public no-argument method of the listener method's
            // first parameter type. "event.getX" looks up getX there, and an unknown name throws
            // NoSuchMethodException.
            Method getter = listenerMethod.getParameterTypes()[0].getMethod(binding.substring(6));
            h.setSourceType(MtAdapterHelper.EVENT_OBJECT);
            h.setEventObjectGetter(getter);
            valueType = getter.getReturnType();
        } else if (binding.startsWith("source.")) {
            // Looked up on the source bean's runtime class, and the bean is stored so the getter
            // can be called on it later.
            Method getter = src.getClass().getMethod(binding.substring(7));
            h.setSourceType(MtAdapterHelper.SOURCE);
            h.setSource(src);
            h.setSourceGetter(getter);
            valueType = getter.getReturnType();
        } else {
            // Any other text, including an empty one, is passed as a String constant and converted
            // like any other value.
            h.setSourceType(MtAdapterHelper.CONSTANT);
            h.setConstant(binding);
            valueType = String.class;
        }
        // The converter bridges the found value's type and the parameter's type, or is null when
        // none applies.
        h.setDataConverter(converter(valueType, type));
        return h;
    }

    /**
     * @return the converter from values of one type to parameters of another, or null where
     *         none is needed or known
     */
    static MtDataConverter converter(Class from, Class to) {
        Class f = wrap(from);
        Class t = wrap(to);
        // No converter is needed when the value already fits after wrapping, or when the target is
        // String.
        if (t.isAssignableFrom(f) || t == String.class)
            return null;
        // A String into a numeric parameter picks the matching converter. For example, a constant
        // "5" for an int parameter wraps int to Integer and gets MtStringToPrimitiveIntConverter.
        if (f == String.class) {
            if (t == Double.class) return new MtStringToPrimitiveDoubleConverter();
            if (t == Float.class) return new MtStringToPrimitiveFloatConverter();
            if (t == Integer.class) return new MtStringToPrimitiveIntConverter();
            if (t == Long.class) return new MtStringToPrimitiveLongConverter();
            if (t == Short.class) return new MtStringToPrimitiveShortConverter();
        }
        MtBasicTypeConverter basic = new MtBasicTypeConverter();
        // The general converter is used only when it reports both types supported; otherwise null
        // is returned, and the value is passed unconverted.
        return (basic.isSourceDataTypeSupported(f) && basic.isTargetDataTypeSupported(t)) ? basic : null;
    }

    /**
     * Primitives become their wrapper classes so that isAssignableFrom can compare int with
     * Integer and the like.
     */
    private static Class wrap(Class c) {
        return c.isPrimitive() ? MtClassUtil.getWrapperClass(c) : c;
    }

    /** The target's methods, found by their labels. */
    private static class Inputs extends MtInputMethodPanel {
        Inputs(Class c, ItemListener l) {
            super(c, l);
        }

        MethodDescriptor find(String label) {
            return getMethodDescriptorForName(label);
        }

        String[] ticked() {
            return getActiveConnectors();
        }
    }

    /** The source's event-set methods. */
    private static class Outputs extends MtOutputMethodPanel {
        Outputs(Class c, ItemListener l) {
            super(c, l);
        }

        /** @return the event set and listener method of the one ticked box, or null */
        Object[] ticked() {
            String[] active = getActiveConnectors();
            if (active.length != 1)
                return null;
            // The label is the event set name and the method name joined at the last dot.
            // "action.actionPerformed" splits into set "action" and method "actionPerformed".
            int dot = active[0].lastIndexOf('.');
            EventSetDescriptor esd = getEventSetDescriptorForName(active[0].substring(0, dot));
            return new Object[] {esd, getMethodForName(esd, active[0].substring(dot + 1))};
        }
    }
}
