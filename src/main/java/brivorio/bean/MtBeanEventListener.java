package brivorio.bean;

/**
 * Listener for the events passed between Beans.
 */
public interface MtBeanEventListener
{
    /**
     * Method takes Bean data in the passed in event object
     * and in some way processes it.
     */
    void eventFired(MtBeanEvent data);
};
