package brivorio.ui.preference;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import brivorio.ui.MtUiUtil;
import brivorio.util.debug.MtDebugManager;
import brivorio.util.property.MtProperties;

/**
 * Entry editor for Profile Preference UI
 *
 * @see    javax.swing.JDialog
 */

class MtProfileNameEditor
    extends JDialog {
  private static final String DEBUG_KEY =
      "brivorio.ui.preference.MtProfileNameEditor.Debug";
  private static final boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);

  class CloseListener
      implements ActionListener {
    public void actionPerformed(ActionEvent evt) {
      setVisible(false);
    }
  }

  class DelListener
      implements ActionListener {
    public void actionPerformed(ActionEvent evt) {
      int size;
      int i;
      int current;
      int count;
      String key;
      String oldkey;
      String profname;
      String oldname;

      //Confirm that we have more than 1 data.
      count = profiles.size();
      // The last remaining profile cannot be deleted here, so the list is never left empty by this
      // editor.
      if (count == 1) {
        return;
      }

      //Figure out which one is selected.
      i = dataList.getSelectedIndex();
      if (i < 0) { //Nothing is selected.
        return;
      }

      //Remove the selected entry from the properties.
      key = MtProfilePreference.PROFILE_NAME_KEY + i;

      // The name is read before its key is removed, since the file path is built from it.
      profname = mainProperties.getProperty(key);
      String file = parent.getFileNameFor(profname);
      File delFile = new File(file);
      delFile.delete();
      mainProperties.remove(key);
      // This is the parent's own list, so the removal is seen there too.
      profiles.remove(i);

      //Rearrange remaining items.
      size = profiles.size();
      // Names must stay at keys 0..size-1 in list order. Deleting index 1 of 4 moves name 2 to key
      // 1 and name 3 to key 2, then drops key 3.
      for (int j = i; j < size; j++) {
        key = MtProfilePreference.PROFILE_NAME_KEY + j;
        oldkey = MtProfilePreference.PROFILE_NAME_KEY + (j + 1);
        oldname = mainProperties.getProperty(oldkey);
        mainProperties.setProperty(key, oldname);
        mainProperties.remove(oldkey);
      }

      //Finaly, check the current value
      key = MtProfilePreference.PROFILE_PREF_CURRENT;
      current = mainProperties.toInt(key);
      // A profile deleted above the current one moves the current one up; clamp the current
      // index when it pointed at the old last entry.
      if (i < current) {
        current--;
      }
      if (current >= size) {
        current = size - 1;
      }
      mainProperties.setProperty(key, "" + current);

      //Finaly, update the list
      updateList();
    }
  }

  class RenameListener
      implements ActionListener {
    public void actionPerformed(ActionEvent evt) {
      String key;
      String newname;
      String profname;

      //Figure out which one is selected.
      int i = dataList.getSelectedIndex();
      if (i < 0) { //Nothing is selected.
        return;
      }

      //Create Key for property
      key = MtProfilePreference.PROFILE_NAME_KEY + i;

      //Get a new name to replace
      newname = JOptionPane.showInputDialog(
          "Please type a name of the new profile.");
      if (newname == null) {
        return;
      }

      //Check if the new name conflicts with current ones.
      if (nameTaken(newname)) {
        return;
      }

      //Try to rename file.
      profname = mainProperties.getProperty(key);
      String oldfile = parent.getFileNameFor(profname);
      File oldFile = new File(oldfile);
      String newfile = parent.getFileNameFor(newname);
      File newFile = new File(newfile);
      // Profile files are found by name, so the file is moved to the new name before the key
      // changes.
      oldFile.renameTo(newFile);

      //Store the new name for the selected entry.
      mainProperties.setProperty(key, newname);

      //Finaly, update the list
      updateList();
    }
  }

  class AddListener
      implements ActionListener {
    public void actionPerformed(ActionEvent evt) {
      int count;
      String key;
      String newname;

      //The new profile goes after the existing ones.
      count = profiles.size();
      // Appending at index count keeps the name keys contiguous with the list.
      key = MtProfilePreference.PROFILE_NAME_KEY + count;

      //Get a new name to add
      newname = JOptionPane.showInputDialog(
          "Please type a name of the new profile.");
      if (newname == null) {
        return;
      }

      //Check if the new name conflicts with current ones.
      if (nameTaken(newname)) {
        return;
      }

      //Add properties for a new profile.
      mainProperties.setProperty(key, newname);
      // Creates the new profile and writes its file before it joins the list.
      MtProperties newProfile = parent.createDefaultProperties(newname);
      profiles.add(count, newProfile);

      //Finaly, update the list
      updateList();
    }
  }

  MtProfileNameEditor(MtProfilePreference pref) {
    super();
    // Modal, so the parent's Edit handler waits until this dialog is closed.
    setModal(true);

    parent = pref;
    // Both are the parent's own objects, returned as fields; every edit here changes the parent's
    // state directly.
    mainProperties = parent.getMainProperties();
    profiles = parent.getProfiles();
    initialize();
  }

  private void initialize() {
    Container pane = getContentPane();
    pane.setLayout(new BorderLayout());

    pane.add(createListPanel(), BorderLayout.CENTER);
    pane.add(createButtonPanel(), BorderLayout.EAST);

    pack();
  }

  private JScrollPane createListPanel() {
    dataList = new JList();
    dataList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    updateList();

    JScrollPane scrollPane = new JScrollPane(dataList);
    scrollPane.setPreferredSize(new Dimension(200,
                                              50));

    return scrollPane;
  }

  /**
   * Warns when another profile already has this name.
   */
  private boolean nameTaken(String newname) {
    if (!mainProperties.contains(newname)) {
      return false;
    }
    Object[] options = new Object[] {
               "OK", };
    String message = "The profile name \"" + newname + "\" is already exist.";
    JOptionPane.showOptionDialog(null,
                                 message,
                                 "Warning",
                                 JOptionPane.DEFAULT_OPTION,
                                 JOptionPane.WARNING_MESSAGE,
                                 null,
                                 options,
                                 options[0]);
    return true;
  }

  private void updateList() {
    String key;
    // One name per profile, read from keys 0..count-1.
    int count = profiles.size();

    String[] names = new String[count];
    for (int i = 0; i < count; i++) {
      key = MtProfilePreference.PROFILE_NAME_KEY + i;
      names[i] = mainProperties.getProperty(key);
    }
    dataList.setListData(names);
  }

  private JPanel createButtonPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new GridLayout(4, 1));

    addButton = MtUiUtil.createButton("Add", new AddListener(), KeyEvent.VK_A);
    panel.add(addButton);

    renameButton = MtUiUtil.createButton("Rename", new RenameListener(),
                                         KeyEvent.VK_R);
    panel.add(renameButton);

    delButton = MtUiUtil.createButton("Delete", new DelListener(),
                                      KeyEvent.VK_D);
    panel.add(delButton);

    closeButton = MtUiUtil.createButton("Close", new CloseListener(),
                                        KeyEvent.VK_L);
    panel.add(closeButton);

    return panel;
  }

  /**
   * Centers the component on the screen.
   */
  public void setVisible(boolean b) {
    // Centering first, so the dialog appears at its final position.
    MtUiUtil.centerComponent(this);
    super.setVisible(b);
  }

  private transient JButton addButton;
  private transient JButton renameButton;
  private transient JButton delButton;
  private transient JButton closeButton;

  private MtProfilePreference parent;
  private transient MtProperties mainProperties;
  private transient List profiles;

  private transient JList dataList;
}
