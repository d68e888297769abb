/*
 * Lets a studio module add its own entries to a given menu bar and toolbar.
 */
package brivorio.studio.module;

import javax.swing.JMenuBar;
import javax.swing.JToolBar;

public interface MtStudioModule {
	public void setupMenuBar(JMenuBar menubar);
	public void setupToolBar(JToolBar toolbar);
}
