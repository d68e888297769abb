/*
 * Stand-in for the old JDK-internal JPEG codec (see JPEGCodec): the encoding quality.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {

    private float quality = 0.75f;

    /**
     * @param quality from 0 to 1
     * @param forceBaseline not used: javax.imageio always writes baseline tables
     */
    public void setQuality(float quality, boolean forceBaseline) {
        this.quality = quality;
    }

    public float getQuality() {
        return quality;
    }
}
