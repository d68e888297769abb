/*
 * Keeps the design's modules, its single selection and its bus model, and notifies change
 * listeners after each addition or selection change. Listeners must read the new state back from
 * the design, since the event carries only the design itself.
 */
package brivorio.studio.module.design;

import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * The design: the modules placed in it, the one selected, and the buses they are on. Its
 * listeners hear of every new module and every change of the selection.
 */
public class MtDesign {

    private final Vector modules = new Vector();
    private MtModule selected;
    private final EventListenerList listeners = new EventListenerList();
    private final MtInfoBusModel infoBusModel = new MtInfoBusModel();

    /**
     * Adds the module; it joins the default bus.
     */
    public void addModule(MtModule module) {
        modules.addElement(module);
        // Every new module starts on the default bus.
        infoBusModel.setBus(module, MtInfoBusModel.DEFAULT_BUS);
        fireStateChanged();
    }

    public MtInfoBusModel getInfoBusModel() {
        return infoBusModel;
    }

    /**
     * @return a view of the design's buses, their members and their traffic
     */
    public JPanel createInfoBusView() {
        return new MtInfoBusSupportView(infoBusModel);
    }

    public Vector getModules() {
        return modules;
    }

    public MtModule getSelectedModule() {
        return selected;
    }

    public void setSelectedModule(MtModule module) {
        // The old module is unselected before the new one is marked, so at most one module shows
        // as selected; passing null clears the selection.
        if (selected != null) {
            selected.setSelected(false);
        }
        selected = module;
        if (selected != null) {
            selected.setSelected(true);
        }
        fireStateChanged();
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l) {
        listeners.remove(ChangeListener.class, l);
    }

    private void fireStateChanged() {
        ChangeEvent e = new ChangeEvent(this);
        Object[] ls = listeners.getListenerList();
        // EventListenerList stores class and listener in pairs, so the loop steps by two from the
        // end and calls the most recently added listener first.
        for (int i = ls.length - 2; i >= 0; i -= 2) {
            ((ChangeListener) ls[i + 1]).stateChanged(e);
        }
    }
}
