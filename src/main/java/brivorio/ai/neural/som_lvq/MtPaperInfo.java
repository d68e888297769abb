/*
 * Holds a fixed table of paper sizes in points and finds an entry by case-insensitive name or by
 * numeric id. Both lookups scan until they reach the entry with a null name, so that sentinel must
 * stay last in papers. If nothing matches, the lookup returns null.
 */
package brivorio.ai.neural.som_lvq;

import java.io.Serializable;

public class MtPaperInfo implements Serializable {
	public static final int PAPER_A4 = 0, PAPER_A3 = 1;

	/* paper size in points */
	public static final int A4HEIGHT = 841;
	public static final int A4WIDTH = 595;
	public static final int A3WIDTH = 841;
	public static final int A3HEIGHT = 1190;

	/**
	 * Each margin is 36 points, which is half an inch at 72 points per inch.
	 */
	public static final int LMARGIN = 36;
	public static final int RMARGIN = 36;
	public static final int BMARGIN = 36;
	public static final int TMARGIN = 36;

	public static MtPaperInfo[] papers = {
		new MtPaperInfo("A4", PAPER_A4, A4WIDTH, A4HEIGHT),
		new MtPaperInfo("A3", PAPER_A3, A3WIDTH, A3HEIGHT),
		new MtPaperInfo(null, -1, 0, 0)
	};

	public static final int BEST = 0;
	public static final int PORTRAIT = 1;
	public static final int LANDSCAPE = 2;

	String name;
	int id;
	int width, height;

	public MtPaperInfo(String name, int id, int width, int height)
	{
		// Names are interned. The sentinel keeps its null name because the lookup loops use it to
		// stop.
		this.name = (name != null)? name.intern(): null;
		this.id = id;
		this.width = width;
		this.height = height;
	}

	public static MtPaperInfo getPaperByName(String name)
	{
		for (int i = 0; papers[i].name != null; i++)
			if (papers[i].name.compareToIgnoreCase(name) == 0)
				return papers[i];
		return null;
	}

	public static MtPaperInfo getPaperById(int id)
	{
		for (int i = 0; papers[i].name != null; i++)
			if (papers[i].id == id)
				return papers[i];
		return null;
	}
}
