/*
 * Single-method test that accepts or rejects a class by name.
 */
package brivorio.lang;

public interface MtClassNameFilter {
	public boolean accept(String className);
}
