/*
 * Declares how description text is set, together with the window that shows it, and read back.
 */
package brivorio.ui.tooltip;

import java.awt.Component;

public interface MtDescription
{
	void setDescriptionText(String text, Component descWindow);
	String getDescriptionText();
}
