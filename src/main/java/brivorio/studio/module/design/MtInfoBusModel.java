/*
 * Keeps each module on at most one named bus, keeps the order in which the buses appeared, and
 * keeps one traffic log for each bus. setBus moves a module between buses. It creates a bus on
 * first use and drops a bus when its last member leaves; either change sends one ActionEvent with
 * the command "buses" to every listener. getBus finds a module's bus by searching the buses in
 * order. logTraffic writes to a bus's log only when the sender and the receiver share that bus.
 */
package brivorio.studio.module.design;

import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The buses of a design: which bus each module is on, and one traffic log a bus of what the
 * design's connections deliver between its members. Its action listeners hear when the set of
 * buses changes.
 */
public class MtInfoBusModel {

    public static final String DEFAULT_BUS = "default";

    /** Bus name to the Vector of its modules, in the order the buses came. */
    private final Hashtable buses = new Hashtable();
    private final Vector busNames = new Vector();
    private final Hashtable trafficViews = new Hashtable();
    private final Vector listeners = new Vector();

    Enumeration getInfoBusNames() {
        // The copy lets a caller walk the names while setBus adds or removes buses.
        return ((Vector) busNames.clone()).elements();
    }

    /**
     * @return the traffic log of the bus, a TextArea
     */
    java.awt.Component getInfobusTrafficView(String busName) {
        TextArea view = (TextArea) trafficViews.get(busName);
        // A log is created the first time it is asked for and stays in trafficViews even after its
        // bus is dropped, so a later bus with the same name gets the same log text.
        if (view == null) {
            view = new TextArea("", 10, 40);
            trafficViews.put(busName, view);
        }
        return view;
    }

    void addActionListener(ActionListener l) {
        listeners.addElement(l);
    }

    Vector getMembers(String busName) {
        Vector members = (Vector) buses.get(busName);
        // An unknown bus gives a new empty vector that is not stored, so adding to it changes
        // nothing.
        return members == null ? new Vector() : members;
    }

    /**
     * @return the bus the module is on, or null
     */
    public String getBus(MtModule module) {
        // This is a linear search over all buses and their members; a module on no bus costs a
        // full scan.
        for (int i = 0; i < busNames.size(); i++) {
            if (getMembers((String) busNames.elementAt(i)).contains(module))
                return (String) busNames.elementAt(i);
        }
        return null;
    }

    /**
     * Puts the module on the bus, taking it off the bus it was on.
     */
    public void setBus(MtModule module, String busName) {
        String old = getBus(module);
        // The old bus is left first. Moving a module to the bus it is already on takes it off and
        // puts it back at the end of the vector, and no event is sent.
        if (old != null)
            getMembers(old).removeElement(module);
        boolean added = !buses.containsKey(busName);
        if (added) {
            buses.put(busName, new Vector());
            busNames.addElement(busName);
        }
        getMembers(busName).addElement(module);
        // Example: moving the last member of bus "x" to a new bus "y" creates "y" and drops "x",
        // and still sends only one event.
        if (old != null && getMembers(old).isEmpty()) {
            buses.remove(old);
            busNames.removeElement(old);
            added = true;
        }
        if (added) {
            ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "buses");
            for (int i = 0; i < listeners.size(); i++)
                ((ActionListener) listeners.elementAt(i)).actionPerformed(e);
        }
    }

    /**
     * Logs a delivery from one module to another when both are on the same bus.
     */
    public void logTraffic(MtModule from, MtModule to, String text) {
        String bus = getBus(from);
        // getBus(to) is null when the receiver is on no bus, and equals(null) is false, so nothing
        // is logged.
        if (bus != null && bus.equals(getBus(to)))
            ((TextArea) getInfobusTrafficView(bus)).append(from.getName() + " -> " + to.getName() + ": " + text + "\n");
    }
}
