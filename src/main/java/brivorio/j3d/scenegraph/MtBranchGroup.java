package brivorio.j3d.scenegraph;

import java.util.EventObject;
import java.util.Vector;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Node;

import brivorio.j3d.event.MtSceneGraphObjectListener;

/**
 * A detachable branch group bean: each scene object it is handed (the source of an
 * objectCreated or objectChanged event, a node without a parent) becomes its child (inside a
 * branch group of its own once this group is live), and it tells its listeners with objectChanged.
 */
public class MtBranchGroup extends BranchGroup implements MtSceneGraphObjectListener {

    private final Vector listeners = new Vector();

    public MtBranchGroup() {
        setCapability(ALLOW_DETACH);
        setCapability(ALLOW_CHILDREN_READ);
        setCapability(ALLOW_CHILDREN_EXTEND);
        setCapability(ALLOW_CHILDREN_WRITE);
    }

    public void objectCreated(EventObject e) {
        Object source = e.getSource();
        if (source instanceof Node && ((Node) source).getParent() == null) {
            Node child = (Node) source;
            // A live group takes only branch groups as new children, so other nodes come wrapped.
            if (isLive() && !(child instanceof BranchGroup)) {
                child = new BranchGroup();
                ((BranchGroup) child).addChild((Node) source);
            }
            addChild(child);
            EventObject changed = new EventObject(this);
            for (int i = 0; i < listeners.size(); i++)
                ((MtSceneGraphObjectListener) listeners.elementAt(i)).objectChanged(changed);
        }
    }

    public void objectChanged(EventObject e) {
        objectCreated(e);
    }

    public void addSceneGraphObjectListener(MtSceneGraphObjectListener l) {
        listeners.addElement(l);
    }

    public void removeSceneGraphObjectListener(MtSceneGraphObjectListener l) {
        listeners.removeElement(l);
    }
}
