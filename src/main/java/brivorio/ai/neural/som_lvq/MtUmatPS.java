/*
 * Renders a MtUmatrix as PostScript. setUmatInfo opens the output; write then picks paper and
 * orientation and sizes one cell so the matrix fits. It stores that layout in the given
 * MtUmatInfo, then emits the header, the prolog procedures, one grey block per cell, the unit
 * labels in codebook order and the title. Drawing uses flipped coordinates, with y growing down
 * from the top of the map.
 */
package brivorio.ai.neural.som_lvq;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * Writes a U-matrix as a PostScript picture: grey blocks (hexagons or squares, white for small
 * distances), the labels of the units and a title. The output is EPS unless the output file
 * ends in ".ps"; no output file means the standard output.
 */
public class MtUmatPS {
	private static final float DEFAULT_FONT_FACTOR = 0.8f;

	private int paperType = MtPaperInfo.PAPER_A4;
	private boolean drawBorder = false;
	private int orientation = MtPaperInfo.BEST;
	private String outputFile;
	private float whiteThreshold = 1.0f;
	private float blackThreshold = 0.0f;
	private String psFontName = "Helvetica";
	private float psFontSize = -1.0f;
	private boolean noTitle = false;
	private boolean drawBlocks = true;
	private boolean drawLabels = true;
	private String psHeaderFile;

	public MtUmatPS() {
	}

	public void setPaperType(int id) { paperType = id; }
	public void setDrawBorder(boolean b) { drawBorder = b; }
	/** MtPaperInfo.BEST, PORTRAIT or LANDSCAPE. */
	public void setOrientation(int o) { orientation = o; }
	public void setOutputFile(String name) { outputFile = name; }
	public void setWhiteThreshold(float t) { whiteThreshold = t; }
	public void setBlackThreshold(float t) { blackThreshold = t; }
	public void setPsFontName(String name) { psFontName = name; }
	/** The font size relative to the radius of a unit; -1 for the default. */
	public void setPsFontSize(float size) { psFontSize = size; }
	public void setNoTitle(boolean b) { noTitle = b; }
	public void setDrawBlocks(boolean b) { drawBlocks = b; }
	public void setDrawLabels(boolean b) { drawLabels = b; }
	/** A file whose text replaces the default procedure definitions. */
	public void setPsHeaderFile(String name) { psHeaderFile = name; }

	/**
	 * Lays the U-matrix out on the paper and writes the picture.
	 *
	 * @return 0, or 1 when it can't be written
	 */
	public int setUmatInfo(MtUmatInfo info) {
		try {
			PrintWriter out = new PrintWriter(outputFile == null
					? new OutputStreamWriter(System.out) : new FileWriter(outputFile));
			write(info, out);
			out.flush();
			if (outputFile != null)
				out.close();
			// PrintWriter swallows write errors, and checkError reports them; a missing header
			// file reaches the catch as an IOException.
			return out.checkError() ? 1 : 0;
		} catch (IOException e) {
			System.err.println("umat: can't write " + outputFile + ": " + e.getMessage());
			return 1;
		}
	}

	private void write(MtUmatInfo info, PrintWriter out) throws IOException {
		MtUmatrix umat = info.umat;
		MtPaperInfo paper = MtPaperInfo.getPaperById(paperType);
		if (paper == null)
			paper = MtPaperInfo.getPaperById(MtPaperInfo.PAPER_A4);
		boolean hexa = umat.topol == MtSomLvq.TOPOL_HEXA;
		// Size of the picture in steps of one cell.
		float wSteps = hexa ? umat.uxdim + 1 : umat.uxdim;
		float hSteps = hexa ? (float) ((umat.uydim - 1) * Math.sqrt(3.0) / 2 + 2 / Math.sqrt(3.0)) : umat.uydim;
		float titleSpace = noTitle ? 0 : 30;
		float pw = paper.width - MtPaperInfo.LMARGIN - MtPaperInfo.RMARGIN;
		float ph = paper.height - MtPaperInfo.TMARGIN - MtPaperInfo.BMARGIN - titleSpace;
		// Each orientation takes the largest step that fits both ways. If pw were 500 and ph 700,
		// portrait gives min(25, 71.3) = 25 and landscape gives min(35, 50.9) = 35, so BEST
		// rotates.
		float portrait = Math.min(pw / wSteps, ph / hSteps);
		float landscape = Math.min(ph / wSteps, pw / hSteps);
		boolean rotate = orientation == MtPaperInfo.LANDSCAPE
				|| (orientation == MtPaperInfo.BEST && landscape > portrait);
		float step = rotate ? landscape : portrait;

		// These values are written into the caller's info, so it carries the layout after the
		// call.
		info.xstep = step;
		info.ystep = hexa ? (float) (step * Math.sqrt(3.0) / 2) : step;
		// A vertex-up hexagon whose flat sides are one step apart has radius step / sqrt(3); a
		// square cell has half-side step / 2.
		info.radius = hexa ? (float) (step / Math.sqrt(3.0)) : step / 2;
		info.width = wSteps * step;
		info.height = hSteps * step;
		info.x0 = hexa ? step / 2 : step / 2;
		info.y0 = hexa ? info.radius : step / 2;

		// Only a name ending in .ps, in any letter case, gives plain PS.
		boolean eps = outputFile == null || !outputFile.toLowerCase().endsWith(".ps");
		float bw = info.width, bh = info.height + titleSpace;
		out.println(eps ? "%!PS-Adobe-3.0 EPSF-3.0" : "%!PS-Adobe-3.0");
		out.println("%%Title: " + (info.title != null ? info.title : "U-matrix"));
		out.println("%%Creator: MtUmat " + MtVersion.getVersion());
		if (eps) {
			int llx = MtPaperInfo.LMARGIN, lly = MtPaperInfo.BMARGIN;
			int urx = (int) Math.ceil(llx + (rotate ? bh : bw)), ury = (int) Math.ceil(lly + (rotate ? bw : bh));
			out.println("%%BoundingBox: " + llx + " " + lly + " " + urx + " " + ury);
		}
		out.println("%%Pages: 1");
		out.println("%%EndComments");
		writeHeader(out);
		out.println("%%Page: 1 1");
		out.println("gsave");
		out.println(MtPaperInfo.LMARGIN + " " + MtPaperInfo.BMARGIN + " translate");
		if (rotate)
			out.println(fmt(bh) + " 0 translate 90 rotate");
		// Drawing coordinates: x to the right, y down from the top of the map.
		out.println("0 " + fmt(info.height) + " translate 1 -1 scale");
		out.println("/r " + fmt(info.radius) + " def /s " + fmt(step) + " def");
		// The prolog procedures read r, s and border, so they must be defined before any block is
		// drawn.
		out.println((drawBorder ? "true" : "false") + " /border exch def");

		if (drawBlocks) {
			for (int y = 0; y < umat.uydim; y++) {
				float xoff = info.x0 + xoff(hexa, y, step);
				for (int x = 0; x < umat.uxdim; x++) {
					out.println(fmt(grey(umat.nuvalue[x][y])) + " " + fmt(xoff + step * x) + " "
							+ fmt(info.y0 + info.ystep * y) + (hexa ? " hexagon" : " square"));
				}
			}
		}
		if (drawLabels) {
			float size = (psFontSize > 0 ? psFontSize : DEFAULT_FONT_FACTOR) * info.radius;
			out.println("/" + psFontName + " findfont " + fmt(size) + " scalefont setfont");
			MtEntryPtr p = new MtEntryPtr();
			MtEntry e = umat.codes.rewind(p);
			// Walks the codebook in row-major order, the same order MtUmatrix stores its vectors
			// in, so the k-th entry is unit (k % mxdim, k / mxdim); both loops stop early if the
			// codebook runs short.
			for (int y = 0; y < umat.mydim && e != null; y++) {
				float xoff = info.x0 + xoff(hexa, 2 * y, step);
				for (int x = 0; x < umat.mxdim && e != null; x++, e = umat.codes.nextEntry(p)) {
					// Without blocks the background counts as white, which gives black text.
					float g = drawBlocks ? grey(umat.nuvalue[2 * x][2 * y]) : 1f;
					for (int i = 0; i < e.num_labs; i++) {
						String lab = MtLabelDB.findConvToLab(e.getEntryLabels(i));
						if (lab == null)
							continue;
						// Stacks a unit's labels one font size apart around its centre: three
						// labels sit at -1, 0 and +1 sizes, the first one highest because y grows
						// down.
						float ly = info.y0 + 2 * info.ystep * y + (i - (e.num_labs - 1) / 2f) * size;
						// The text is black on light blocks (grey above 0.5) and white on dark
						// ones.
						out.println((g > 0.5f ? "0" : "1") + " (" + escape(lab) + ") "
								+ fmt(xoff + 2 * step * x) + " " + fmt(ly) + " clabel");
					}
				}
			}
		}
		out.println("grestore");
		if (!noTitle && info.title != null) {
			out.println("/" + psFontName + " findfont 14 scalefont setfont");
			// The title's baseline sits 16 points under the top of the box, inside the 30 points
			// that titleSpace reserves above the map.
			out.println(MtPaperInfo.LMARGIN + " " + fmt(MtPaperInfo.BMARGIN + (rotate ? bw : bh) - 16)
					+ " moveto (" + escape(info.title) + ") show");
		}
		out.println("showpage");
		out.println("%%EOF");
	}

	/**
	 * The default procedures, or the text of the header file given instead.
	 */
	private void writeHeader(PrintWriter out) throws IOException {
		out.println("%%BeginProlog");
		if (psHeaderFile != null) {
			// A header file replaces every default procedure, so it must define hexagon, square
			// and clabel with the same stack arguments.
			BufferedReader in = new BufferedReader(new FileReader(psHeaderFile));
			try {
				for (String line = in.readLine(); line != null; line = in.readLine())
					out.println(line);
			} finally {
				in.close();
			}
		} else {
			// grey x y hexagon: a hexagon of radius r with a vertex up.
			out.println("/hexagon { gsave translate setgray newpath 0 r neg moveto");
			out.println("  60 60 300 { dup sin r mul exch cos r mul neg lineto } for");
			out.println("  closepath gsave fill grestore border { 0 setgray stroke } if grestore } def");
			// grey x y square: a square of side s.
			out.println("/square { gsave translate setgray newpath s -2 div dup moveto s 0 rlineto");
			out.println("  0 s rlineto s neg 0 rlineto closepath gsave fill grestore");
			out.println("  border { 0 setgray stroke } if grestore } def");
			// grey (text) x y clabel: the text centred at x, y.
			out.println("/clabel { gsave translate 1 -1 scale exch setgray dup stringwidth pop -2 div");
			// The local 1 -1 scale undoes the page flip so glyphs stand upright, and the shift of
			// 0.35 of the font scale roughly centres the text vertically.
			out.println("  currentfont /FontMatrix get 3 get -0.35 mul moveto show grestore } def");
		}
		out.println("%%EndProlog");
	}

	private float grey(float v) {
		// Values at or above whiteThreshold are white, values at or below blackThreshold are
		// black, and values between are linear: thresholds 0.2 and 0.8 map 0.65 to 0.75.
		if (v >= whiteThreshold)
			return 1f;
		if (v <= blackThreshold)
			return 0f;
		return (v - blackThreshold) / (whiteThreshold - blackThreshold);
	}

	/**
	 * The shift of a row of cells, as MtUmat2D draws it: on the hexagonal lattice rows repeat
	 * every four cells with shifts 0, half a step, a step and half a step.
	 */
	private static float xoff(boolean hexa, int y, float step) {
		if (!hexa)
			return 0f;
		// Unit rows (even y) alternate between 0 and one step, which is half a unit since units
		// are two steps apart; the cell rows between them shift half a step.
		switch (y % 4) {
		case 1:
		case 3:
			return step / 2;
		case 2:
			return step;
		default:
			return 0f;
		}
	}

	private static String fmt(float f) {
		// Rounds to two decimals to keep the file short, so 12.3456 becomes 12.35.
		return String.valueOf(Math.round(f * 100) / 100f);
	}

	private static String escape(String s) {
		return s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
	}
}
