/*
 * Starts the bean studio. main registers the resource: protocol package, reads the palette config
 * and then builds the windows on the Swing event thread. open lays out a toolbar, one tab per
 * palette folder holding that folder's loadable beans, a box frame backed by an MtDesign, and a
 * property frame. The shared MtDesign ties these together: its change events retarget the property
 * panel whenever the selection moves. customize and the Connect and InfoBus buttons act on that
 * same design.
 */
package brivorio.studio;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.BeanInfo;
import java.beans.Customizer;
import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import brivorio.bean.MtBeanClassLoader;
import brivorio.bean.MtBeanInfoFinder;
import brivorio.studio.adapter.MtConnectionDialog;
import brivorio.studio.module.design.MtDesign;
import brivorio.studio.module.design.MtGUIBox;
import brivorio.studio.module.design.MtGUIBoxFrame;
import brivorio.studio.module.design.MtModule;
import brivorio.studio.module.palette.MtPaletteFolder;
import brivorio.studio.module.palette.MtPaletteFolderPane;
import brivorio.studio.module.palette.MtPaletteObject;
import brivorio.studio.module.palette.MtXMLPaletteConfigReader;
import brivorio.studio.module.property.MtPropertyPanel;
import brivorio.ui.window.MtWindowCloseAdapter;

/**
 * The bean studio: a main frame with the palette, the design box and the property panel.
 * Usage: MtStudio [paletteConfig.xml]; without an argument it reads the palette config that
 * ships with it.
 */
public class MtStudio {

    /**
     * Relative to MtStudio's package, so it is looked up as
     * brivorio/studio/resources/paletteConfig.xml.
     */
    private static final String DEFAULT_CONFIG = "resources/paletteConfig.xml";

    /**
     * Set once in main, before the windows exist; read by getPaletteConfigName.
     */
    private static String paletteConfigName;
    /**
     * Never assigned here, so the frames get a null icon unless another class sets it.
     */
    private static Image studioIconImage;

    public static Image getStudioIconImage() {
        return studioIconImage;
    }

    /**
     * @return the path of the palette config file
     */
    public static String getPaletteConfigName() {
        return paletteConfigName;
    }

    public static void main(String[] args) {
        // resource: URLs of the palette files name class-path resources.
        String handlers = System.getProperty("java.protocol.handler.pkgs");
        // The JVM searches each listed package for a handler subpackage named after the protocol.
        // Appending with "|" keeps packages already configured, and this must run before the first
        // resource: URL is built, because handlers are cached once found.
        System.setProperty("java.protocol.handler.pkgs",
                handlers == null ? "brivorio.lang.loader" : handlers + "|brivorio.lang.loader");

        final Vector palettes;
        if (args.length > 0) {
            paletteConfigName = args[0];
            palettes = MtXMLPaletteConfigReader.read(paletteConfigName);
        } else {
            URL config = MtStudio.class.getResource(DEFAULT_CONFIG);
            // A file URL is shown as a plain path; any other URL, such as a jar: one, is kept as
            // its full string.
            paletteConfigName = "file".equals(config.getProtocol())
                    ? new File(config.getFile()).getPath() : config.toString();
            palettes = MtXMLPaletteConfigReader.read(config);
        }
        // Swing components are created on the event thread; config reading above happens before
        // that, on the main thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // A config that reads as null yields an empty window rather than a failure in the
                // tab loop.
                open(palettes == null ? new Vector() : palettes);
            }
        });
    }

    /**
     * Shows the customizer that the module's bean descriptor names, handed the module's bean; the
     * property panel follows the changes it tells of.
     */
    private static void customize(JFrame owner, MtModule module, MtPropertyPanel props) {
        try {
            // c is null both when no module is selected and when the bean's descriptor names no
            // customizer; the check below tells the two apart for the message.
            Class c = (module == null) ? null : MtBeanInfoFinder.getBeanInfo(module.getBean().getClass())
                    .getBeanDescriptor().getCustomizerClass();
            if (c == null) {
                JOptionPane.showMessageDialog(owner, module == null ? "Select a bean first."
                        : module.getName() + " has no customizer.");
                return;
            }
            // The customizer class needs a public no-argument constructor.
            Customizer customizer = (Customizer) c.getDeclaredConstructor().newInstance();
            customizer.setObject(module.getBean());
            // Each change the customizer reports re-reads the property panel so it shows the
            // bean's new values.
            customizer.addPropertyChangeListener(e -> props.refresh());
            JDialog dialog = new JDialog(owner, "Customize " + module.getName());
            // The customizer is added as a Swing child, so its class must also be a Component or
            // this cast throws into the catch below.
            dialog.getContentPane().add((Component) customizer);
            dialog.pack();
            dialog.setVisible(true);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(owner, "Can't customize " + module.getName() + ": " + e);
        }
    }

    private static void open(Vector palettes) {
        final MtDesign design = new MtDesign();
        final MtPropertyPanel props = new MtPropertyPanel();
        // The box frame sits at (0, 240) with size 500x400; the property frame below is placed at
        // x 510 so the two stand side by side.
        MtGUIBoxFrame boxFrame = new MtGUIBoxFrame(design, 0, 240, 500, 400);
        MtGUIBox box = boxFrame.getTopGUIBox();

        JFrame frame = new JFrame("Studio");
        frame.setIconImage(getStudioIconImage());
        JMenuBar menuBar = new JMenuBar();
        JMenu file = new JMenu("File");
        JMenuItem exit = new JMenuItem("Exit");
        exit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.exit(0);
            }
        });
        file.add(exit);
        menuBar.add(file);
        frame.setJMenuBar(menuBar);
        // A final copy so the toolbar lambdas can capture the frame.
        final JFrame owner = frame;
        JToolBar toolBar = new JToolBar();
        JButton connect = new JButton("Connect...");
        connect.setToolTipText("Connect an event of a bean to a method of another");
        connect.addActionListener(e -> new MtConnectionDialog(owner, design).setVisible(true));
        toolBar.add(connect);
        JButton infoBus = new JButton("InfoBus...");
        infoBus.setToolTipText("The buses of the design and their traffic");
        infoBus.addActionListener(e -> {
            JFrame view = new JFrame("InfoBus");
            view.getContentPane().add(design.createInfoBusView());
            view.pack();
            view.setVisible(true);
        });
        toolBar.add(infoBus);
        JButton customize = new JButton("Customize...");
        customize.setToolTipText("Open the customizer of the selected bean");
        customize.addActionListener(e -> customize(owner, design.getSelectedModule(), props));
        toolBar.add(customize);
        frame.getContentPane().add(toolBar, BorderLayout.NORTH);

        JTabbedPane tabs = new JTabbedPane();
        // Each folder of each palette becomes one tab, in config order.
        for (int p = 0; p < palettes.size(); p++) {
            Vector folders = ((MtPaletteObject) palettes.elementAt(p)).getFolders();
            for (int f = 0; f < folders.size(); f++) {
                MtPaletteFolder folder = (MtPaletteFolder) folders.elementAt(f);
                MtPaletteFolderPane pane = new MtPaletteFolderPane(folder);
                Vector beans = folder.getBeans();
                for (int b = 0; b < beans.size(); b++) {
                    // Each entry is an array whose first element is the bean class name; elements
                    // 1 and 2 are passed to addItem unchanged.
                    String[] bean = (String[]) beans.elementAt(b);
                    Class cls = MtBeanClassLoader.getBeanClassLoader().getBeanClass(bean[0]);
                    // An unloadable bean is reported and left out, so the rest of the folder still
                    // loads.
                    if (cls == null) {
                        System.err.println("Studio: bean " + bean[0] + " is not available");
                        continue;
                    }
                    Image img = null;
                    try {
                        // A missing icon or a BeanInfo failure only costs the icon; the item is
                        // still added with a null icon.
                        img = MtBeanInfoFinder.getBeanInfo(cls).getIcon(BeanInfo.ICON_COLOR_16x16);
                    } catch (Exception e) {
                        System.err.println("Studio: " + bean[0] + ": " + e);
                    }
                    pane.addItem(bean[0], bean[1], bean[2], img == null ? null : new ImageIcon(img), box);
                }
                tabs.addTab(pane.getLabel(), pane);
            }
        }
        frame.getContentPane().add(tabs, BorderLayout.CENTER);
        new MtWindowCloseAdapter(frame, MtWindowCloseAdapter.EXIT_ON_CLOSE);
        frame.setSize(700, 200);
        frame.setVisible(true);

        JFrame propFrame = new JFrame("Properties");
        propFrame.setIconImage(getStudioIconImage());
        propFrame.getContentPane().add(new JScrollPane(props));
        propFrame.setBounds(510, 240, 360, 400);
        propFrame.setVisible(true);
        // Also fires when a module is added. The panel is retargeted only when the selected bean
        // differs from the one it shows, so unrelated design changes don't reset it.
        design.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (props.getBean() != (design.getSelectedModule() == null ? null
                        : design.getSelectedModule().getBean())) {
                    props.setTarget(design.getSelectedModule());
                }
            }
        });
    }
}
