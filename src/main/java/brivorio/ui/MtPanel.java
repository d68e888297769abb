/*
 * A JPanel without a layout manager that can prompt its parent container to redo its layout.
 */
package brivorio.ui;

import java.awt.Container;

import javax.swing.JPanel;

public class MtPanel extends JPanel implements MtChildComponent {

private static final long serialVersionUID = -8693003766022929689L;

public MtPanel(){
	// A null layout means every child needs explicit bounds.
	super(null);
}

/**
*@see brivorio.ui.MtChildComponent#layoutParent()
*/
public void layoutParent(){
	Container parent = getParent();
	if(parent != null)
		parent.doLayout();
}

}
