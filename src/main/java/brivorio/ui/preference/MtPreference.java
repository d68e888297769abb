package brivorio.ui.preference;

import javax.swing.JDialog;

import brivorio.util.debug.MtDebugManager;

/**
 *  Preference class that is based on JDialog. A modal dialog is used by default.
 *
 *@see    javax.swing.JDialog
 */
public class MtPreference extends JDialog{

  private static final String DEBUG_KEY =
    "brivorio.ui.preference.MtPreference.Debug";
  private static final boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);

  protected static final String PROP_SUFFIX = ".properties";



  /**
   * Constructor - a modal JDialog is created by default.
   */
  public MtPreference(){
    super();
    // Modal, so setVisible(true) blocks the caller until the dialog is hidden again.
    setModal(true);
  }


}
