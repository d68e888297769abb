/*
 * Reads width * height values from a reader into one array and tracks the smallest and largest
 * value read. The grid size comes from the shared header when read runs, not when the object is
 * built, so the header must be read first.
 */
package brivorio.j3d.data.loader.raw;

import java.io.IOException;

import brivorio.io.MtReader;

final class MtRAWProfiles {
    MtRAWHeader header;

    int width;
    int height;
    double[] values;

    double minValue = Double.MAX_VALUE;
    double maxValue = -Double.MAX_VALUE;

    MtRAWProfiles(MtRAWHeader header) {
        this.header = header;
        values = null;
    }

    void read(MtReader reader) throws IOException {
        // With no header, values stays null and the range keeps its starting extremes.
        if (header == null) {
            return;
        }

        width  = header.getColumns();
        height = header.getRows();

        values = new double[width * height];

        double value = 0.0;

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                value = reader.readDouble();

                minValue = Math.min(minValue, value);
                maxValue = Math.max(maxValue, value);

                // Rows are stored in reverse order.
                setElevation(x, height - y - 1, value);
            }
        }
    }

    private void setElevation(int x, int y, double val) {
        if (values == null) {
            return;
        }

        values[width * y + x] = val;
    }

    double[] getValues() {
        return values;
    }

    double getMinimumValue() {
        return minValue;
    }

    double getMaximumValue() {
        return maxValue;
    }
}
