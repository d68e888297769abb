/*
 * Reads the data rows of a gridded elevation file into one row-major array, width values per line,
 * taking the first row from the line the header already consumed. Rows are stored bottom-up, so
 * array row 0 is the file's last line. The minimum and maximum are tracked over all values other
 * than the no-data value.
 */
package brivorio.j3d.data.loader.dgm;

import java.io.IOException;

import brivorio.io.MtReader;
import brivorio.io.MtStringReader;

final class MtDGMProfiles {

    MtDGMHeader header;
    int width, height;
    double[] values;

    double minValue = Double.MAX_VALUE;
    double maxValue = -Double.MAX_VALUE;

    MtDGMProfiles(MtDGMHeader header) {
        this.header = header;
        this.values  = null;
    }

    void read(MtReader reader) throws IOException {
        // Without a header nothing is read and values stays null.
        if (header == null) return;

        this.width = header.getColumns();
        this.height = header.getRows();
        // Negative sizes, including the -1 left when a key is absent, and products too large for
        // an int array end the read with an IOException.
        if (width < 0 || height < 0 || (long) width * height > Integer.MAX_VALUE) {
            throw new IOException("Invalid grid dimensions: " + width + " x " + height);
        }
        this.values = new double[width*height];
        double value = 0;
        double noData = header.getNoDataValue();

        boolean first = true;
        String line = null;
        MtStringReader sr = new MtStringReader(null);
        for (int y = 0; y < this.height; y++) {
            if (first) {
                line = header.getFirstLineData();
                first = false;
            }
            else     line = reader.readLine();
            sr.reset(line);
            for (int x = 0; x < this.width; x++) {
                value = sr.readDouble();
                if (value != noData) {
                    minValue = Math.min(minValue, value);
                    maxValue = Math.max(maxValue, value);
                }
                // Example: with 3 rows, file row 0 goes to array row 2 and file row 2 to array row
                // 0.
                setElevation(x, this.height-y-1, value);
            }
        }
    }

    private void setElevation(int x, int y, double val) {
        if (values == null) return;
        // Get the array index for this location
        values[y * width + x] = val;
    }

    double[] getValues() { return values; }
    double getMinimumValue() { return minValue; }
    double getMaximumValue() { return maxValue; }
}
