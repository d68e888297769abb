package brivorio.ui.preference;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;

import brivorio.ui.MtUiUtil;
import brivorio.util.debug.MtDebugManager;
import brivorio.util.property.MtProperties;
import brivorio.util.property.MtPropertyManager;

/**
 *  Profile-based preference class. The default dir for preference settings is user.home property with .preference under it. You could change this by implementing a custom class.
 *
 *  You must implement three methods to create a custom preference class.
 *
 *  <li>  setCurrentProfile(): Load a give profile setup
 *
 *  <li>  updateCurrentProfile(): Update values for a give profile
 *
 *  <li>  createProfilePanels(): Create a content panel
 *
 *
 *@see    javax.swing.JDialog
 *@see    brivorio.ui.preference.MtProfileNameEditor
 *@see    javax.swing.JTabbedPane
 */
public class MtProfilePreference
    extends MtPreference {
  private static final String DEBUG_KEY =
      "brivorio.ui.preference.MtProfilePreference.Debug";
  private static final boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);

  private static final String DEFAULT_PREF_DIR_NAME = ".preference";
  private static final String DEFAULT_ROOT_PROP_NAME =
      "rootPreference.properties";

  private static final String DEFAULT_PROFILE_PREFIX = "profile";

  /**
   * Number of profiles; keys profile.name.0 to profile.name.(num-1) hold their names.
   */
  private static final String PROFILE_PREF_NUM = "profile.preference.num";

  /**
   * Index into the profiles list of the selected profile, stored as a string.
   */
  static final String PROFILE_PREF_CURRENT = "profile.preference.current";

  /**
   * Followed by the profile index, e.g. profile.name.2.
   */
  static final String PROFILE_NAME_KEY = "profile.name.";

  private static final int DEFAULT_WIDTH = 500;
  private static final int DEFAULT_HIGHT = 400;

  private MtProperties mainProperties;
  private String prefRootDir;
  private String prefDirName;
  private String rootPropName;
  private String profilePrefix;
  private String mainPropertyName;
  private String mainDir;
  private JPanel mainPanel;
  private JButton okButton;
  private JButton cancelButton;
  private ActionListener okListener = null;
  private ActionListener cancelListener = null;
  private List profiles;
  private JComboBox profileCombo;
  private MtProfileNameEditor profileNameEditor;

  class CancelListener
      implements ActionListener {
    /**
     * Cancel notifies listeners and hides without writing anything.
     */
    public void actionPerformed(ActionEvent evt) {
      if (cancelListener != null) {
        cancelListener.actionPerformed(evt);
      }
      setVisible(false);
    }
  }

  class OkListener
      implements ActionListener {
    public void actionPerformed(ActionEvent evt) {

      //Update the current setting.
      updateCurrentProfile(profiles,
                           mainProperties.toInt(PROFILE_PREF_CURRENT));

      //Store all setting
      storeProfiles();

      // Listeners run only after storeProfiles returns.
      if (okListener != null) {
        okListener.actionPerformed(evt);
      }
      setVisible(false);
    }
  }

  /**
   *  Constructor - A default preference root dir. and Property files will be used.
   */
  public MtProfilePreference() {
    // Defaults give user.home/.preference/rootPreference.properties with profiles named profile0
    // and so on.
    this(System.getProperty("user.home"),
         DEFAULT_PREF_DIR_NAME,
         DEFAULT_ROOT_PROP_NAME,
         DEFAULT_PROFILE_PREFIX);
  }

  /**
   *  Constructor - A modal JDialog is created by default. This constructor expects a user supplied property dir and other preference settings.
   *
   *@param  rootdir     Root directory
   *@param  prefdir     Preference directory which must be under the root
   *@param  rootProp    Main property file
   *@param  profilePre  Prefix for profile property files
   */
  public MtProfilePreference(String rootdir,
                             String prefdir,
                             String rootProp,
                             String profilePre) {
    super();
    setModal(true);
    setPreferenceRootDir(rootdir);
    setPreferenceDirName(prefdir);
    setRootPropertyFile(rootProp);
    setProfilePrefix(profilePre);
    // initialize needs all four names set first, since it builds paths from them.
    initialize();
  }

  MtProperties getMainProperties() {
    return mainProperties;
  }

  List getProfiles() {
    return profiles;
  }

  protected MtProperties getCurrentProperties() {
    // Assumes the stored current index is below profiles.size().
    int i = mainProperties.toInt(PROFILE_PREF_CURRENT);
    return (MtProperties) profiles.get(i);
  }

  /**
   * Loads necessary options once before show.
   */
  public void setVisible(boolean b) {
    // The current profile is loaded again on every show, so subclass panels reflect the stored
    // values.
    if (b) {
      int i = mainProperties.toInt(PROFILE_PREF_CURRENT);
      setCurrentProfile(profiles, i);
    }
    MtUiUtil.centerComponent(this);
    super.setVisible(b);
  }

  private void setPreferenceRootDir(String rootdir) {
    // Null or empty arguments fall back to defaults here and in the setters below.
    if (rootdir == null || rootdir.length() < 1) {
      prefRootDir = System.getProperty("user.home").intern();
    } else {
      File file = new File(rootdir);
      prefRootDir = file.getPath().intern();
    }
  }

  private void setPreferenceDirName(String dirname) {
    if (dirname == null || dirname.length() < 1) {
      prefDirName = DEFAULT_PREF_DIR_NAME;
    } else {
      prefDirName = dirname.intern();
    }
  }

  private void setRootPropertyFile(String propfilename) {
    if (propfilename == null || propfilename.length() < 1) {
      rootPropName = DEFAULT_ROOT_PROP_NAME;
    } else {
      rootPropName = propfilename.intern();
    }
  }

  private void setProfilePrefix(String prefix) {
    if (prefix == null || prefix.length() < 1) {
      profilePrefix = DEFAULT_PROFILE_PREFIX;
    } else {
      profilePrefix = prefix.intern();
    }
  }

  private void initialize() {
    // If the directory cannot be created, no GUI is built and no profiles are loaded.
    if (setupProfiles() == false) {
      return;
    }

    // The GUI must exist first, since setCurrentProfile selects in profileCombo.
    createGUI();

    int index = mainProperties.toInt(PROFILE_PREF_CURRENT);
    setCurrentProfile(profiles, index);
  }

  private String[] getProfileNames() {
    int size;

    size = profiles.size();
    String[] names = new String[size];
    for (int i = 0; i < size; i++) {
      String key = PROFILE_NAME_KEY + i;
      names[i] = mainProperties.getProperty(key);
    }

    return names;
  }

  protected String getMainDir() {
    return mainDir;
  }

  private boolean setupProfiles() {

    //Create a directory for preference files if it does not exist
    StringBuffer sb = new StringBuffer(prefRootDir);
    sb.append(File.separator).append(prefDirName);
    // For example "/home/u" and ".preference" give "/home/u/.preference".
    mainDir = sb.toString();

    File file = new File(mainDir);
    if (!file.exists()) {
      try {
        // mkdirs reports ordinary failure by returning false; only a SecurityException reaches the
        // alert.
        file.mkdirs();
      } catch (SecurityException e) {
        JOptionPane.showMessageDialog(null,
                                      "Failed to create the necessary directories.",
                                      "Alert", JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }

    //Load root property file
    sb.append(File.separator).append(rootPropName);
    // sb still holds mainDir, so this is mainDir plus separator plus rootPropName.
    mainPropertyName = sb.toString();

    //Try to load properties
    readProperties(mainPropertyName);

    return true;
  }

  private void readProperties(String propFile) {
    int prof_num = 0;
    profiles = Collections.synchronizedList(new ArrayList());

    try {
      // Any load failure, including a missing file, resets to a single default profile.
      mainProperties = (MtProperties) MtPropertyManager.load(propFile);
      prof_num = mainProperties.toInt(PROFILE_PREF_NUM);
    } catch (Exception ex) { //Failed to load root preferences.
      //Initialize the properties
      mainProperties = new MtProperties();
      mainProperties.setProperty(PROFILE_PREF_NUM, "1");
      mainProperties.setProperty(PROFILE_PREF_CURRENT, "0");

      //Create a default profile
      String profilename = profilePrefix + "0";
      MtProperties prof = createDefaultProperties(profilename);
      if (prof != null) {
        // prof_num stays 0 when the profile file could not be written; an in-memory profile is
        // used instead.
        prof_num = 1;
        mainProperties.setProperty(PROFILE_NAME_KEY + 0, profilename);
        try {
          // A write failure is ignored; the in-memory defaults are still used.
          mainProperties.store(propFile);
        } catch (IOException ioe) {}
      } else {
        mainProperties.setProperty(PROFILE_NAME_KEY + 0, profilename);
        profiles.add(new MtProperties());
      }
    }

    registerProfiles(mainProperties, prof_num);

    //Create profile name editor dialog.
    profileNameEditor = new MtProfileNameEditor(this);
  }

  String getFileNameFor(String profname) {
    // For example name "work" gives mainDir/work.properties.
    return mainDir + File.separator + profname + PROP_SUFFIX;
  }

  public MtProperties createDefaultProperties(String profname) {
    MtProperties prop = new MtProperties();
    prop.setProperty("test.key", "test.value");

    String file = getFileNameFor(profname);

    try {
      prop.store(file);
    } catch (IOException ioe) {
      // Null tells the caller the profile file could not be written.
      prop = null;
    }

    return prop;
  }

  private void registerProfiles(Properties prop, int num) {
    for (int i = 0; i < num; i++) {
      String key = PROFILE_NAME_KEY + i;

      String profilename = prop.getProperty(key);
      // List position i always matches name key i.
      String path = mainDir + File.separator + profilename + PROP_SUFFIX;
      MtProperties profile = (MtProperties) MtPropertyManager.load(path);
      profiles.add(profile);
    }
  }

  private void createGUI() {

    //Create main panel first
    Container pane = getContentPane();
    pane.setLayout(new BorderLayout());

    mainPanel = new JPanel(new BorderLayout());
    pane.add(mainPanel, BorderLayout.CENTER);
    pane.add(createProfileSelector(), BorderLayout.NORTH);
    pane.add(createButtonPanel(), BorderLayout.SOUTH);

    createProfilePanels(mainPanel);
  }

  private JPanel createProfileSelector() {
    JPanel panel = new JPanel();
    panel.add(new JLabel("Profile: "));

    String[] names = getProfileNames();
    profileCombo = new JComboBox(names);
    profileCombo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JComboBox cb = (JComboBox) e.getSource();
        int size;

        // Do nothing if there is no selected item
        if (cb.getItemCount() <= 0) {
          return;
        }

        // Get the current profile from the selection.
        size = profiles.size();
        int index = cb.getSelectedIndex();
        // A negative index means nothing is selected; fall back to the first profile.
        if (index < 0 && size > 0) {
          index = 0;
        }
        if (DEBUG) {
          System.out.println("index = " + index);
          System.out.println("profiles.size = " + profiles.size());
        }
        setCurrentProfile(profiles, index);
        // The selection becomes current in memory; it reaches disk only on Ok.
        mainProperties.setProperty(PROFILE_PREF_CURRENT, "" + index);
      }
    });
    panel.add(profileCombo);

    JButton button = new JButton("Edit Profile");
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String[] names;
        int size;

        //Remember currently selected item.
        int index = profileCombo.getSelectedIndex();

        //Let user conduct a task
        profileNameEditor.setVisible(true);
        // The editor moves the current profile when one above it is deleted.
        index = mainProperties.toInt(PROFILE_PREF_CURRENT);

        //Update all properties
        size = profiles.size();
        // The editor is modal, so all adds and deletes are done by now; the count key follows the
        // list size.
        mainProperties.setProperty(PROFILE_PREF_NUM, "" + size);

        //Update profile names.
        profileCombo.getItemCount();
        names = getProfileNames();
        profileCombo.removeAllItems();
        for (int i = 0; i < names.length; i++) {
          profileCombo.addItem(names[i]);
        }

        //Set back to the currents
        if (index > names.length - 1) {
          // The previous selection may have been deleted; fall back to the first profile.
          index = 0;
        }
        profileCombo.setSelectedIndex(index);
      }
    });
    panel.add(button);

    return panel;
  }

  protected void setCurrentProfile(List list, int i) {
    // Only selects the combo entry; subclasses override this to load the profile's values into
    // their panels.
    profileCombo.setSelectedIndex(i);
  }

  protected void createProfilePanels(Container container) {
    JTabbedPane tPane = new JTabbedPane();
    JLabel label = new JLabel("test");
    tPane.addTab("One", null, label, "Does nothing");

    tPane.setSelectedIndex(0);

    container.add(tPane);
    validate();
    pack();
  }

  /**
   * Creates a panel contains Ok and Cancel buttons.
   */
  private JPanel createButtonPanel() {
    JPanel panel = new JPanel();

    okButton = MtUiUtil.createButton("Ok", new OkListener(), KeyEvent.VK_O);
    panel.add(okButton);

    cancelButton = MtUiUtil.createButton("Cancel", new CancelListener(),
                                         KeyEvent.VK_C);
    panel.add(cancelButton);

    JPanel p2 = new JPanel(new BorderLayout());
    p2.add(panel, BorderLayout.CENTER);
    p2.add(new JSeparator(), BorderLayout.NORTH);

    return p2;
  }

  /**
   * Subclass hook called on Ok before saving; does nothing here.
   */
  protected void updateCurrentProfile(List list, int i) {}

  private void storeProfiles() {
    int size = profiles.size();
    for (int i = 0; i < size; i++) {
      MtProperties prop = (MtProperties) profiles.get(i);
      String key = PROFILE_NAME_KEY + i;
      String profilename = mainProperties.getProperty(key);
      // Each file is named by the profile name at the same index; a failure is printed and the
      // rest are still written.
      String file = mainDir + File.separator + profilename + ".properties";
      try {
        prop.store(file);
      } catch (IOException ioe) {
        ioe.printStackTrace();
      }
    }

    try {
      // The main file is written last.
      mainProperties.store(mainPropertyName);
    } catch (IOException ioe) {
      ioe.printStackTrace();
    }
  }

  /**
   * Add a listener for Ok events.
   */
  public synchronized void addOkListener(ActionListener l) {
    // AWTEventMulticaster chains listeners; a null field means none are registered.
    okListener = AWTEventMulticaster.add(okListener, l);
  }

  /**
   * Remove Ok listener.
   */
  public synchronized void removeOkListener(ActionListener l) {
    okListener = AWTEventMulticaster.remove(okListener, l);
  }

  /**
   * Add a listener for Cancel events.
   */
  public synchronized void addCancelListener(ActionListener l) {
    cancelListener = AWTEventMulticaster.add(cancelListener, l);
  }

  /**
   * Remove Cancel listener.
   */
  public synchronized void removeCancelListener(ActionListener l) {
    cancelListener = AWTEventMulticaster.remove(cancelListener, l);
  }

  /**
   * For profile name editor test
   */
  public static void main(String[] args) {
    // Expects root dir, preference dir, main property file and profile prefix, in that order.
    MtProfilePreference pp = new MtProfilePreference(args[0], args[1], args[2], args[3]);

    pp.setVisible(true);
  }

}
