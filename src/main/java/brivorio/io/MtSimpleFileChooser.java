/*
 * A Swing panel that combines a file-name field, an Open/Save combo box and a Select button, and
 * opens a JFileChooser limited to chosen extensions. Select reads the combo's mode and shows the
 * matching dialog. On approval it passes the path to setCurrentPath, which records the file and
 * notifies action listeners with getFile, then property listeners with currentPath. The Swing
 * parts are transient: initialize builds them at construction and again in readObject, which then
 * reapplies the serialized extensions and mode.
 */
package brivorio.io;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

public class MtSimpleFileChooser extends JPanel implements java.io.Serializable, ActionListener {

    private static final long serialVersionUID = -3137409209778203055L;
    private transient JTextField textfield;
    private transient JComboBox combo;
    private transient JButton selectButton;
    private transient JFileChooser chooser;
    private transient java.io.File selectedFile;
    /**
     * Never null after initialize; once installed, an empty set gives a filter that passes only
     * directories.
     */
    private String[] fileExtensions = new String[0];
    private String description = "";
    private String currentPath;
    private static final String MODES[] = {"Open", "Save"};
    private static final int OPEN_MODE = 0;
    private static final int SAVE_MODE = 1;
    /**
     * 0 is open and 1 is save; the value also indexes MODES to pick the combo label.
     */
    private int mode = OPEN_MODE;
    public static final String COMMAND_GET_FILE = "getFile";

    public MtSimpleFileChooser() {
        initialize();
        currentPath = "";
    }

    public MtSimpleFileChooser(String[] exts) {
        this();
        setFileExtensions(exts);
    }

    private void initialize() {
        setLayout(new java.awt.BorderLayout());
        JPanel filenamePanel = new JPanel();
        filenamePanel.setLayout(new java.awt.BorderLayout());
        filenamePanel.add(new JLabel("File Name:", SwingConstants.RIGHT),
                java.awt.BorderLayout.WEST);
        textfield = new JTextField();
        filenamePanel.add(textfield, java.awt.BorderLayout.CENTER);
        add(filenamePanel, java.awt.BorderLayout.NORTH);
        combo = new JComboBox(MODES);
        combo.setSelectedIndex(OPEN_MODE);
        combo.setEditable(false);
        add(combo, java.awt.BorderLayout.WEST);
        selectButton = new JButton("Select");
        selectButton.addActionListener(this);
        add(selectButton, java.awt.BorderLayout.EAST);
        // These guards matter after deserialization, when readObject calls initialize on fields
        // that defaultReadObject may have left null.
        if (fileExtensions == null) {
            fileExtensions = new String[0];
        }
        if (description == null) {
            description = "";
        }
        selectedFile = null;
        chooser = new JFileChooser();
    }

    public final String getCurrentPath() {
        return currentPath;
    }

    /**
     * Open mode accepts the path only if it exists on disk, while save mode always accepts it. An
     * accepted path fires getFile and then a currentPath change; a rejected one blanks the field,
     * nulls the selection and fires nothing.
     */
    public final void setCurrentPath(String path) {
        String oldPath = currentPath;
        java.io.File file = new java.io.File(path);
        int mode = getMode();
        displayCurrentPath(path);
        if (file.exists()) {
            chooser.setSelectedFile(file);
        }
        if ((mode == OPEN_MODE && file.exists()) ||
                (mode == SAVE_MODE)) {
            selectedFile = file;
            fireActionPerformed(COMMAND_GET_FILE);
            // oldPath was captured before displayCurrentPath overwrote currentPath, so the change
            // event carries the previous value.
            firePropertyChange("currentPath", oldPath, currentPath);
        } else {
            displayCurrentPath("");
            selectedFile = null;
        }
    }

    private void displayCurrentPath(String path) {
        currentPath = path;
        textfield.setText(currentPath);
    }

    public final int getMode() {
        return mode;
    }

    public final void setMode(int mode) {
        // Any value other than 0 means save, so 5 is stored as 1.
        this.mode = ((mode == OPEN_MODE) ? OPEN_MODE : SAVE_MODE);
        combo.setSelectedItem(MODES[this.mode]);
    }

    public final String[] getFileExtensions() {
        return fileExtensions;
    }

    /**
     * Clears the chooser's filters and installs one filter holding all extensions and the current
     * description, so repeated calls replace rather than add; exts must not be null because
     * copyArray clones it.
     */
    public final void setFileExtensions(String[] exts) {
        fileExtensions = (String[]) copyArray(exts);
        chooser.resetChoosableFileFilters();
        MtExtensionFileFilter filter =
                new MtExtensionFileFilter(fileExtensions);
        filter.setDescription(description);
        chooser.addChoosableFileFilter(filter);
        chooser.setFileFilter(filter);
    }

    private Object[] copyArray(Object[] from) {
        Object[] to = from.clone();
        System.arraycopy(from, 0, to, 0, from.length);
        return to;
    }

    public final String getDescription() {
        return description;
    }

    /**
     * The description lives inside the filter object, so the filter is rebuilt to show the new
     * text.
     */
    public final void setDescription(String description) {
        this.description = description;
        setFileExtensions(fileExtensions);
    }

    /**
     * Extensions are reapplied only when non-empty, so an empty set stays unfiltered as after
     * construction; setMode resyncs the rebuilt combo.
     */
    private void readObject(java.io.ObjectInputStream s)
            throws ClassNotFoundException, java.io.IOException {
        s.defaultReadObject();
        initialize();
        if (fileExtensions.length > 0) {
            setFileExtensions(fileExtensions);
        }
        setMode(mode);
    }

    /**
     * Every event first copies the combo's choice into mode. Approval routes the path through
     * setCurrentPath, so open mode still drops a missing file. Any other dialog result only
     * displays the chooser's current directory and clears the selection, without firing.
     */
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        String modeStr = (String) combo.getSelectedItem();
        int mode = modeStr.equals(MODES[OPEN_MODE]) ? OPEN_MODE :
                SAVE_MODE;
        setMode(mode);
        if (obj == selectButton) {
            int state = JFileChooser.CANCEL_OPTION;
            if (mode == OPEN_MODE) {
                state = chooser.showOpenDialog(null);
            } else {
                state = chooser.showSaveDialog(null);
            }
            if (state == JFileChooser.APPROVE_OPTION) {
                java.io.File f = chooser.getSelectedFile();
                String filepath = (f == null) ? "" : f.getAbsolutePath();
                textfield.setText(filepath);
                setCurrentPath(filepath);
            } else {
                java.io.File f = chooser.getCurrentDirectory();
                String filepath = (f == null) ? "" : f.getAbsolutePath();
                displayCurrentPath(filepath);
                selectedFile = null;
            }
        }
    }

    /**
     * Null until a path is accepted, and null again after a rejected path or a dialog that was not
     * approved.
     */
    public final java.io.File getFile() {
        return this.selectedFile;
    }

    public final String getAbsolutePath() {
        return this.selectedFile.getAbsolutePath();
    }

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    private void fireActionPerformed(String command) {
        Object[] listeners = listenerList.getListenerList();
        ActionEvent e = null;
        // The listener list holds (class, listener) pairs; notify last to first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ActionListener.class) {
                if (e == null) {
                    // Created only if some action listener exists, then shared by all of them.
                    e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
                }
                ((ActionListener) listeners[i + 1]).actionPerformed(e);
            }
        }
    }

    /**
     * Shows the panel alone in a frame; closing it exits the JVM.
     */
    public static void main(String[] args) {
        javax.swing.JFrame frame = new javax.swing.JFrame("MtSimpleFileChooser");
        frame.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(new MtSimpleFileChooser());
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * FileFilter to filter based on extensions
     */
    class MtExtensionFileFilter extends FileFilter {

        /**
         * Compared case-sensitively and without the dot, so txt matches notes.txt but not
         * NOTES.TXT.
         */
        private ArrayList extensions;
        private String description;

        MtExtensionFileFilter() {
            super();
            extensions = new ArrayList();
        }

        MtExtensionFileFilter(String ext) {
            this();
            extensions.add(ext);
        }

        MtExtensionFileFilter(String[] exts) {
            this();
            for (int i = 0; i < exts.length; i++) {
                extensions.add(exts[i]);
            }
        }

        public final void addExtension(String ext) {
            extensions.add(ext);
        }

        public final void removeExtension(String ext) {
            extensions.remove(ext);
        }

        /**
         * Directories always pass so the user can navigate; a file passes only if its text after
         * the last dot equals a listed extension.
         */
        public final boolean accept(java.io.File f) {
            if (f.isDirectory()) {
                return true;
            }
            String extension = getExtension(f.getName());
            if (extension != null) {
                for (int i = 0; i < extensions.size(); i++) {
                    if (extension.equals(extensions.get(i))) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * With no dot lastIndexOf gives -1, so the whole name is returned: README yields README,
         * and archive.tar.gz yields gz.
         */
        private String getSuffix(String filename) {
            return filename.substring(filename.lastIndexOf(".") + 1);
        }

        private String getExtension(String filename) {
            return getSuffix(filename);
        }

        public final String getDescription() {
            return description;
        }

        public final void setDescription(String description) {
            this.description = description;
        }
    }
}
