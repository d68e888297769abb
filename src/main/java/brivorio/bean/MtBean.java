package brivorio.bean;

/**
 * This is the base interface for the BRIVORIO framework all Beans.
 * Interface itself does not declare any methods beyond the
 * eventFired() method inherited from MtBeanEventListener.
 */
public interface MtBean extends MtBeanEventListener { };
