/*
 * Shows modal color and color-table choosers and returns what the user picked, and holds one file
 * chooser opened at the user's home directory. Each show method builds a fresh chooser, a
 * ColorTracker that listens for OK, and a dialog from JColorChooser.createDialog, then blocks in
 * show until the dialog is hidden. Closer and DisposeOnClose make both the close box and the
 * dialog's own OK and Cancel buttons hide the dialog and then dispose it.
 */
package brivorio.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;

import brivorio.ui.color.MtColorChooser;
import brivorio.ui.color.MtColorTableChooser;

public class MtSharedUi{

/**
 * OK listener that copies the chooser's selection when OK is pressed; the show methods preset its
 * fields, so Cancel returns the initial value.
 */
static class ColorTracker implements ActionListener, Serializable{

	JColorChooser chooser;
	Color color;
	Color [] colors;

	public void actionPerformed(ActionEvent e){
		// A table chooser reports a whole array, any other chooser a single color.
		if(chooser instanceof MtColorTableChooser)
			colors = ((MtColorTableChooser)chooser).getColors();
		else
			color = chooser.getColor();
	}

	public Color getColor(){
		return color;
	}

	public Color [] getColors(){
		return colors;
	}

	public ColorTracker(JColorChooser c){
		chooser = c;
	}

}

static class DisposeOnClose extends ComponentAdapter implements Serializable{

	/**
	 * Disposes the window as soon as it is hidden, so each dialog is released after one use.
	 */
	public void componentHidden(ComponentEvent e){
		Window w = (Window)e.getComponent();
		w.dispose();
	}

}

static class Closer extends WindowAdapter implements Serializable{

	/**
	 * Turns the close box into a hide, which fires componentHidden and so disposal.
	 */
	public void windowClosing(WindowEvent e){
		Window w = e.getWindow();
		w.hide();
	}

}

private MtSharedUi(){
}

public static final JFileChooser J_FILE_CHOOSER = new JFileChooser(System.getProperty("user.home"));

private static JColorChooser	sJColorChooser = null;
private static ColorTracker		sTracker = null;
private static JDialog			sJColorDialog = null;
/**
 * Each call builds its chooser, tracker and dialog over the parent, with the title and the
 * initial color. Returns the color chosen with OK, or the initial color after Cancel.
 */
public static Color showColorChooser(
	Component			parentComponent,
	String				title,
	Color				initialColor
)
	{
	// A null initial color shows white, yet the tracker keeps the null, so Cancel then returns
	// null.
	sJColorChooser = new MtColorChooser((initialColor == null)? Color.white: initialColor);
	sTracker = new ColorTracker(sJColorChooser);
	sTracker.color = initialColor;
	// Modal dialog; the tracker is the OK listener and there is no Cancel listener.
	sJColorDialog = JColorChooser.createDialog(parentComponent, title, true, sJColorChooser, sTracker, null);
	sJColorDialog.addWindowListener(new Closer());
	sJColorDialog.addComponentListener(new DisposeOnClose());

	sJColorDialog.show(); // blocks until user brings dialog down...

	return sTracker.getColor();
	}

private static JColorChooser	sJColorTableChooser = null;
private static ColorTracker		sTableTracker = null;
private static JDialog			sJColorTableDialog = null;
/**
 * Built anew on each call as showColorChooser is. Returns the table chosen with OK, or the initial
 * table after Cancel.
 */
public static Color [] showColorTableChooser(
	Component			parentComponent,
	String				title,
	Color []			initialColorTable
)
	{
	sJColorTableChooser = new MtColorTableChooser(initialColorTable);
	sTableTracker = new ColorTracker(sJColorTableChooser);
	sTableTracker.colors = initialColorTable;
	sJColorTableDialog = JColorChooser.createDialog(parentComponent, title, true, sJColorTableChooser, sTableTracker, null);
	sJColorTableDialog.addWindowListener(new Closer());
	sJColorTableDialog.addComponentListener(new DisposeOnClose());

	sJColorTableDialog.show(); // blocks until user brings dialog down...

	return sTableTracker.getColors();
	}

	public static JColorChooser getNewColorChooser(){
		return new MtColorChooser();
	}

	public static JColorChooser getNewColorTableChooser(){
		return new MtColorTableChooser();
	}

}
