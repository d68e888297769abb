/*
 * Collects bytes in memory like its superclass and calls every registered MtStreamListener after
 * each write call.
 */
package brivorio.io;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

/**
 * A ByteArrayOutputStream that tells its listeners after each write.
 */
public class MtByteArrayOutputStream extends ByteArrayOutputStream {

    /**
     * Vector's methods are synchronised, so listeners may be added while writes run.
     */
    private final Vector listeners = new Vector();

    public void addStreamListener(MtStreamListener l) {
        listeners.addElement(l);
    }

    public synchronized void write(int b) {
        super.write(b);
        // Listeners run inside the synchronised write on the writing thread, after the new bytes
        // are stored.
        fireStreamChanged();
    }

    public synchronized void write(byte[] b, int off, int len) {
        super.write(b, off, len);
        fireStreamChanged();
    }

    private void fireStreamChanged() {
        // Iterates a copy, so a listener added during notification is first called by the next
        // write.
        Object[] ls = listeners.toArray();
        for (int i = 0; i < ls.length; i++) {
            ((MtStreamListener) ls[i]).streamChanged();
        }
    }
}
