/*
 * Rejects class names that begin with any stored prefix and accepts all others. Prefixes keep
 * insertion order, addPrefix skips a prefix already present, and the array constructor adds every
 * entry, repeats included.
 */
package brivorio.lang;

import java.util.ArrayList;
import java.util.Iterator;

public final class MtGenericClassNameFilter implements MtClassNameFilter {
    private ArrayList prefixes = new ArrayList();

    public MtGenericClassNameFilter() {
    }
    public MtGenericClassNameFilter(String[] prefixes) {
        this();
        for (int i = 0; i < prefixes.length; i++) {
            this.prefixes.add(prefixes[i]);
        }
    }

    public final void addPrefix(String prefix) {
        if (!prefixes.contains(prefix)) {
            prefixes.add(prefix);
        }
    }

    public final void removePrefix(String prefix) {
        int idx = prefixes.indexOf(prefix);
        if (idx > -1) {
            prefixes.remove(idx);
        }
    }

    public final boolean accept(String classname) {
        Iterator ite = prefixes.iterator();
        while (ite.hasNext()) {
            String prefix = (String) ite.next();
            // An empty prefix matches every name, so it makes accept return false for all input.
            // With no prefixes at all, every name is accepted.
            if (classname.startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }
}
