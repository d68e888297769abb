/*
 * Reports the fixed version string of the tools.
 */
package brivorio.ai.neural.som_lvq;

/**
 * The version of the SOM/LVQ tools.
 */
public class MtVersion {
	private static final String VERSION = "1.0";

	public static String getVersion() {
		return VERSION;
	}
}
