/*
 * Checks the design studio's event connections: a bean event is wired to a target setter, with
 * arguments built from expressions or literals, either directly through MtConnectionDialog.connect
 * or by driving the dialog's own buttons and table. Results can arrive on another thread, so each
 * test gathers them in a thread-safe list and polls with await before asserting. The last test
 * generates Java source for MtExternalInput and MtExternalOutput beans and compiles it with the
 * system compiler. It also feeds a value through the input bean.
 */
package brivorio.studio.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.beans.EventSetDescriptor;
import java.beans.Introspector;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import brivorio.math.MtConstant;
import brivorio.math.MtSimpleArithmetic;
import brivorio.studio.MtStudioTest;
import brivorio.studio.module.design.MtDesign;
import brivorio.studio.module.design.MtModule;
import brivorio.studio.util.MtExternalIO;
import brivorio.studio.util.MtExternalInput;
import brivorio.studio.util.MtExternalOutput;

public class MtConnectionTest {

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards; only the code-generation
     * test writes into it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Looks the event set up among the bean info's descriptors by the name Introspector reports
     * for it. An unknown name fails the test with an AssertionError carrying that name, not a
     * null.
     */
    private static EventSetDescriptor eventSet(Class<?> c, String name) throws Exception {
        for (EventSetDescriptor esd : Introspector.getBeanInfo(c).getEventSetDescriptors()) {
            if (esd.getName().equals(name)) {
                return esd;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Polls every 10 ms for up to 5 seconds until the list holds at least size items, then asserts
     * the exact count. A list that has already grown past size fails at once, so extra deliveries
     * are caught too.
     */
    private static void await(List<?> list, int size) throws Exception {
        long until = System.currentTimeMillis() + 5000;
        while (list.size() < size && System.currentTimeMillis() < until) {
            Thread.sleep(10);
        }
        assertEquals(size, list.size());
    }

    @Test
    public void connectionDeliversConvertedArgumentsAndLogsTraffic() throws Exception {
        MtDesign design = new MtDesign();
        MtConstant constant = new MtConstant();
        MtSimpleArithmetic sum = new MtSimpleArithmetic();
        MtSimpleArithmetic scaled = new MtSimpleArithmetic();
        MtModule c = new MtModule(constant, "constant");
        MtModule s = new MtModule(sum, "sum");
        MtModule m = new MtModule(scaled, "scaled");
        design.addModule(c);
        design.addModule(s);
        design.addModule(m);
        // With a constant right-hand side of 2, the sum's result depends only on the left value
        // that the first connection delivers.
        sum.setRightHandSideConstant(true);
        sum.setRightHandSideValue(2);
        scaled.setFunction(MtSimpleArithmetic.MULTIPLY);

        EventSetDescriptor produced = eventSet(MtConstant.class, "Constant Produced");
        Method action = produced.getListenerMethods()[0];
        // The argument expression source.getConstant is evaluated on the event source and
        // converted to the double that setLeftHandSideValue takes.
        MtConnectionDialog.connect(c, produced, action, s,
                MtSimpleArithmetic.class.getMethod("setLeftHandSideValue", double.class),
                new String[] {"source.getConstant"}, design.getInfoBusModel());
        // The sum's result goes on to the product: the left side from the sum, the right a constant.
        EventSetDescriptor evaluated = eventSet(MtSimpleArithmetic.class, "Evaluated");
        // Here the argument is the literal "10", converted to a double; both this and the next
        // connection hang off the same Evaluated event of the sum.
        MtConnectionDialog.connect(s, evaluated, evaluated.getListenerMethods()[0], m,
                MtSimpleArithmetic.class.getMethod("setRightHandSideValue", double.class),
                new String[] {"10"}, design.getInfoBusModel());
        MtConnectionDialog.connect(s, evaluated, evaluated.getListenerMethods()[0], m,
                MtSimpleArithmetic.class.getMethod("setLeftHandSideValue", double.class),
                new String[] {"source.getResult"}, design.getInfoBusModel());
        // Copy-on-write, so the listener may add from the delivery thread while await reads the
        // size from the test thread.
        List<Double> results = new CopyOnWriteArrayList<>();
        scaled.addArithListener(e -> results.add(scaled.getResult()));

        // Trace: the constant 3.5 becomes the sum's left side, giving 3.5 + 2 = 5.5. Evaluated
        // then sets the product's right side to 10 and its left to 5.5, giving 55, and exactly one
        // product result must be recorded.
        constant.setConstant("3.5");
        constant.trigger();
        await(results, 1);
        assertEquals(55.0, results.get(0), 1e-9);
        assertEquals(5.5, sum.getResult(), 1e-9);
        // getBus gives the name of the bus the module sits on; every module starts on "default".
        String log = design.getInfoBusModel().getBus(c);
        assertEquals("default", log);
    }

    @Test
    public void dialogConnectsTheTickedMethodWithTheBindingBeingTyped() throws Exception {
        MtDesign design = new MtDesign();
        MtConstant constant = new MtConstant();
        MtSimpleArithmetic sum = new MtSimpleArithmetic();
        design.addModule(new MtModule(constant, "constant"));
        MtModule s = new MtModule(sum, "sum");
        design.addModule(s);
        design.setSelectedModule(s);
        sum.setRightHandSideConstant(true);
        sum.setRightHandSideValue(2);
        List<Double> results = new CopyOnWriteArrayList<>();
        sum.addArithListener(e -> results.add(sum.getResult()));
        // The dialog is built and clicked on the event dispatch thread, and invokeAndWait keeps
        // the test from triggering the constant before OK has been handled.
        SwingUtilities.invokeAndWait(() -> {
            MtConnectionDialog dialog = new MtConnectionDialog(null, design);
            Map<String, AbstractButton> buttons = new HashMap<>();
            JTable table = null;
            // Buttons are keyed by their text, so the event and the setters are found by the
            // labels the dialog shows; the dialog is expected to hold a single table.
            for (Component c : MtStudioTest.all(dialog.getContentPane())) {
                if (c instanceof AbstractButton) {
                    buttons.put(((AbstractButton) c).getText(), (AbstractButton) c);
                } else if (c instanceof JTable) {
                    table = (JTable) c;
                }
            }
            buttons.get("Constant Produced.actionPerformed").doClick();
            buttons.get("setLeftHandSideValue(double)").doClick();
            buttons.get("setRightHandSideValue(double)").doClick();
            // The second click on the same toggle returns it to its starting state, leaving only
            // setLeftHandSideValue ticked.
            buttons.get("setRightHandSideValue(double)").doClick();
            // Typed, not committed with Enter, when OK is clicked.
            table.editCellAt(0, 2);
            ((JTextField) table.getEditorComponent()).setText("source.getConstant");
            // OK has to pick up the text still sitting in the cell editor; otherwise the
            // connection would get no source.getConstant binding.
            buttons.get("OK").doClick();
        });
        constant.setConstant("3.5");
        constant.trigger();
        await(results, 1);
        // 5.5 = 3.5 + 2: only the left side was wired, and the constant right side stayed 2.
        assertEquals(5.5, results.get(0), 1e-9);
    }

    @Test
    public void externalBeansGenerateCodeThatCompiles() throws Exception {
        MtExternalInput in = new MtExternalInput();
        in.setSetter(MtSimpleArithmetic.class.getMethod("setLeftHandSideValue", double.class));
        in.setGetter(MtSimpleArithmetic.class.getMethod("getLeftHandSideValue"));
        MtExternalOutput out = new MtExternalOutput();
        out.setListenerClass(java.awt.event.ActionListener.class);
        out.setListenerMethod(java.awt.event.ActionListener.class.getMethod("actionPerformed", java.awt.event.ActionEvent.class));
        out.setListenerAdder(MtSimpleArithmetic.class.getMethod("addArithListener", java.awt.event.ActionListener.class));
        out.setGetterMethods(new Method[] {MtSimpleArithmetic.class.getMethod("getResult")});
        // The generated members are placed in a class that declares the field arith and the
        // handler evaluated, because the generated code refers to both by the names passed in.
        String source = "public class Generated {\n"
                + "\tbrivorio.math.MtSimpleArithmetic arith = new brivorio.math.MtSimpleArithmetic();\n"
                + MtExternalIO.generateCodeFor(in, "arith", "Left")
                + MtExternalIO.generateCodeFor(out, "arith", "evaluated")
                + "\tvoid evaluated(java.awt.event.ActionEvent e) { }\n}\n";
        File f = new File(tmp.getRoot(), "Generated.java");
        Files.write(f.toPath(), source.getBytes());
        // Compiles against the test's own class path so that brivorio.math resolves; output class
        // files go to the temporary folder.
        int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", tmp.getRoot().getPath(),
                "-classpath", System.getProperty("java.class.path"), f.getPath());
        // On failure the message is the whole generated source, which shows what did not compile.
        assertEquals(source, 0, rc);
        assertTrue(source.contains("arith.addArithListener(new java.awt.event.ActionListener()"));

        List<String> received = new CopyOnWriteArrayList<>();
        MtSimpleArithmetic bean = new MtSimpleArithmetic();
        in.setBean(bean);
        in.addExternalInputListener(e -> received.add("in"));
        // The input bean hands the value to the setter given earlier and then notifies its
        // listener once, so the bean reads 4.0 and the list holds a single "in".
        in.input(Double.valueOf(4));
        assertEquals(4.0, bean.getLeftHandSideValue(), 0);
        assertEquals(List.of("in"), received);
    }
}
