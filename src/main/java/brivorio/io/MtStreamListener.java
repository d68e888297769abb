/*
 * Callback interface whose single method signals that a stream changed.
 */
package brivorio.io;

public interface MtStreamListener {
    void streamChanged();
}
