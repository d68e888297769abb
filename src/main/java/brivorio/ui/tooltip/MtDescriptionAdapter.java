package brivorio.ui.tooltip;

import java.awt.Component;

import javax.swing.JComponent;

public class MtDescriptionAdapter extends JComponent
implements MtDescription
{
	private static final long serialVersionUID = 3341832220886271099L;

	private String descText;
    private JComponent component;
    
    /**
	 * @param descWindow
	 *            a java.awt.Component or java.awt.Frame object which contains a
	 *            method <code>public void setText(String)</code> which is used
	 *            to set the displayed tip.
	 */
    public MtDescriptionAdapter(JComponent comp, String text, Component descWindow)
    {
    	this.component = comp;
        // Null or empty text becomes a single space, so this class never returns null or empty
        // text.
        this.descText = (text == null || text.length() == 0) ? " " : text;
        // With a null component nothing is registered and the adapter only holds text.
        if (this.component != null) {
	        MtDescriptionManager dMgr = MtDescriptionManager.sharedInstance();
	        dMgr.registerComponent(this, this.component, descWindow);
        }
    }
    
    /** Set the text that this MtDescriptionAdapter returns */
    public void setDescriptionText(String text, Component descWindow) {
        this.descText = (text == null || text.length() == 0) ? " " : text;
        if (this.component != null) {
	        MtDescriptionManager dMgr = MtDescriptionManager.sharedInstance();
	        // Registering again replaces the stored descWindow and adapter for this component.
	        dMgr.registerComponent(this, this.component,descWindow);
        }
        else System.err.println("This MtDescriptionAdapter does not represent any JComponent object.");        
    }
    
    /** Return the text that this MtDescriptionAdapter provides */
    public String getDescriptionText() {
        return this.descText;
    }
}
