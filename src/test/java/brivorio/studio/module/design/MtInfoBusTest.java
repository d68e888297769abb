/*
 * Checks that traffic between modules is written to a text view kept for each bus, and that the
 * member list moves a selected module to the bus named by an action command. After the move,
 * traffic touching that module leaves the old bus's log alone.
 */
package brivorio.studio.module.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

public class MtInfoBusTest {

    @Test
    public void membersMoveToTheTypedBusAndTrafficIsLoggedPerBus() {
        MtDesign design = new MtDesign();
        MtModule a = new MtModule("a", "a");
        MtModule b = new MtModule("b", "b");
        design.addModule(a);
        design.addModule(b);
        MtInfoBusModel model = design.getInfoBusModel();
        // A log line takes the form "source -> target: message" and ends in a newline.
        model.logTraffic(a, b, "hello");
        TextArea defaultLog = (TextArea) model.getInfobusTrafficView("default");
        assertEquals("a -> b: hello\n", defaultLog.getText());

        MtInfoBusMemberList members = new MtInfoBusMemberList(model);
        java.awt.List buses = new java.awt.List();
        buses.add("default");
        buses.select(0);
        // The selection event fills the member list with the modules on "default": a at 0 and b at
        // 1.
        members.itemStateChanged(new ItemEvent(buses, ItemEvent.ITEM_STATE_CHANGED, "default", ItemEvent.SELECTED));
        assertEquals(2, members.getItemCount());
        members.select(1);
        // The action command names the target bus; "work" does not exist yet, so the move creates
        // it and removes b from the list it showed.
        members.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "work"));
        assertEquals("work", model.getBus(b));
        assertEquals(1, members.getItemCount());
        assertEquals(new ArrayList<>(java.util.List.of("default", "work")), Collections.list(model.getInfoBusNames()));
        model.logTraffic(a, b, "across");
        // b now sits on "work", so this line must not show up in the default view.
        assertTrue(!defaultLog.getText().contains("across"));
    }
}
