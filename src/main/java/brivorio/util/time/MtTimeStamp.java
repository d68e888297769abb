/*
 * Orders modifications by a global sequence number rather than clock time. modified() takes the
 * next number under the class lock.
 */
package brivorio.util.time;

import java.io.Serializable;

/**
 * A modification stamp. Every call of modified() takes the next value of one counter shared by all
 * stamps, so a stamp modified later is always newer.
 */
public class MtTimeStamp implements Serializable {

    private static long counter = 0;

    private long modifiedTime;

    public MtTimeStamp() {
        // A fresh stamp is 0, which is older than any modified stamp because the counter starts at
        // 1.
        modifiedTime = 0;
    }

    public void modified() {
        synchronized (MtTimeStamp.class) {
            modifiedTime = ++counter;
        }
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setTimeStamp(long time) {
        // This bypasses the counter, so a stamp set this way can equal or exceed numbers that
        // modified() gives out later.
        modifiedTime = time;
    }

    /**
     * @return a positive number when this stamp is newer than the other, 0 when equal
     */
    public int compare(MtTimeStamp other) {
        // Example: if a.modified() runs before b.modified(), a gets n and b gets n + 1, so
        // a.compare(b) is negative.
        return Long.compare(modifiedTime, other.modifiedTime);
    }
}
