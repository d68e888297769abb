/*
 * Builds borders: etched titled borders, a 4-pixel empty border, and one shared flat button
 * border. The flat border asks its subclass for FLAT, RAISED or LOWERED per component and, unless
 * the answer is FLAT, draws a one-pixel bevel whose top-left and bottom-right colors swap between
 * raised and lowered.
 */
package brivorio.ui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicBorders;

public final class MtBorderFactory {

public static class FlatButtonBorder extends AbstractFlatBorder{

	public FlatButtonBorder(Color darkShadow, Color highlight) {
		super(darkShadow, highlight);
	}
	
	/**
	 * Selected buttons stay lowered; rollover raises, or lowers while the button is pressed and
	 * armed; anything else, including components that are not buttons, is FLAT and draws nothing.
	 */
	protected int getBorderType(Component c){
        boolean isRollover = false;
		boolean isPressed = false;
		boolean isSelected = false;
		if(c instanceof AbstractButton){
			AbstractButton b = (AbstractButton)c;
			ButtonModel model = b.getModel();
			isRollover = model.isRollover();
			isPressed = model.isPressed() && model.isArmed();
			isSelected = model.isSelected();
		}

		if(isSelected)
			return LOWERED;
		if(isRollover)
			return (!isPressed) ? RAISED : LOWERED;

		return FLAT;
	}
	
}

public abstract static class AbstractFlatBorder extends AbstractBorder{

	protected Color darkShadow;
	protected Color highlight;

	protected AbstractFlatBorder(Color darkShadow, Color highlight) {
		this.darkShadow = darkShadow;
		this.highlight = highlight;
	}

	public final int FLAT = 0;
	public final int RAISED = 1;
	public final int LOWERED = 2;

	protected abstract int getBorderType(Component c);

	public void paintBorder(
		Component c,
		Graphics g,
		int x, int y,
		int width, int height
	){
        // FLAT matches no case, so nothing is drawn.
        switch(getBorderType(c)){
            case RAISED:
                paintFlatBorder(g, false, x, y, width, height, darkShadow, highlight);
                break;
            case LOWERED:
                paintFlatBorder(g, true, x, y, width, height, darkShadow, highlight);
                break;
        }
    }
	
    protected void paintFlatBorder
    (Graphics g,
     boolean isLowered,
     int x,
     int y,
     int w,
     int h,
     Color darkShadow,
     Color highlight) {

        Color oldColor = g.getColor();

        // Translating lets the lines use 0-based coordinates; the translation and the color are
        // both undone at the end, so the caller's Graphics is left unchanged.
        g.translate(x, y);

        if (isLowered)
            g.setColor(darkShadow);
        else
            g.setColor(highlight);

        // Left and top edges; for w=10, h=5 these are (0,0)-(0,4) and (1,0)-(8,0).
        g.drawLine(0, 0, 0, h - 1);
        g.drawLine(1, 0, w - 2, 0);

        if (isLowered)
            g.setColor(highlight);
        else
            g.setColor(darkShadow);

        // Bottom and right edges in the other color: (0,4)-(9,4) and (9,4)-(9,0) for the same
        // size.
        g.drawLine(0, h - 1, w - 1, h - 1);
        g.drawLine(w - 1, h - 1, w - 1, 0);

        g.translate(-x, -y);
        g.setColor(oldColor);
    }
	
}

private MtBorderFactory() {
	
}

public static Border createBorder(String name, int justification, int position){
	Border border = BorderFactory.createEtchedBorder();
	return BorderFactory.createTitledBorder(border, name, justification, position);
} 

public static Border createBorder(String name){
	return MtBorderFactory.createBorder(name, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP);
} 

public static Border createBorder(){
	return BorderFactory.createEmptyBorder(4, 4, 4, 4);
}

private static Border flatButtonBorder = null;

public static Border createFlatButtonBorder(){
	// Built once and shared by every caller, with colors read from UIManager at that first call;
	// the margin border inside adds each button's own margin as insets.
	if(flatButtonBorder == null){
		flatButtonBorder = new CompoundBorder(
			new FlatButtonBorder(UIManager.getColor("controlShadow"), UIManager.getColor("controlLtHighlight")),
			new BasicBorders.MarginBorder()
		);
	}
	return flatButtonBorder;
}

}
