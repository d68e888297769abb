package brivorio.bean;

import java.io.Serializable;

/**
 * This class is simply an empty implementation of the base interface
 * for all Beans in the BRIVORIO Framework.
 */
public class MtBeanImpl implements MtBean,Serializable
{
    /**
     * Fixed so saved instances stay readable after compatible changes; changing it makes earlier
     * serialized beans fail to load.
     */
    private static final long serialVersionUID = -2092107715915188680L;

    /**
     * Empty implementation, meant to be overridden by subclasses.
     * @param data event object being passed in containing data
     */
    public void eventFired(MtBeanEvent data)
    {
        // logic dependent on the bean that extends this.
    }
};
