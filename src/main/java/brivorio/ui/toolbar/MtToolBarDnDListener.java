package brivorio.ui.toolbar;

import java.util.EventListener;

/**
 * The DnD interface of MtToolBar.
 *
 */
public
interface MtToolBarDnDListener extends EventListener {
	/** Invoked while the toolbar is dragged. */
	public void dragToolBar(MtToolBarDnDEvent e); 
	/** Invoked when the toolbar is dropped. */
	public void dropToolBar(MtToolBarDnDEvent e); 
}
