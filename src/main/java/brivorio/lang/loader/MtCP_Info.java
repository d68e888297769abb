/*
 * Base of the constant-pool entry classes: it holds the one-byte tag and names it through
 * MtConstantPoolAnalyzer, and toString opens a bracket that subclasses extend and close.
 */
package brivorio.lang.loader;

abstract class MtCP_Info {
    byte tag;

    MtCP_Info(byte tag) {
	this.tag = tag;
    }

    short getTag() {
	return (short)tag;
    }

    String getTagName() {
	return MtConstantPoolAnalyzer.getConstantTagAsString((short)tag);
    }

    public String toString() {
	return "[Tag = "+tag+" "+MtConstantPoolAnalyzer.getConstantTagAsString((short)tag);
    }
}
