/*
 * Stand-in for the old JDK-internal JPEG codec (see JPEGCodec): reads a JPEG through
 * javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class JPEGImageDecoder {

    private final InputStream in;

    JPEGImageDecoder(InputStream in) {
        this.in = in;
    }

    public BufferedImage decodeAsBufferedImage() throws IOException {
        // Any format that ImageIO can read is accepted here, unlike the JDK codec, which decoded
        // only JPEG.
        BufferedImage image = ImageIO.read(in);
        if (image == null) {
            throw new IOException("not a JPEG stream");
        }
        return image;
    }
}
