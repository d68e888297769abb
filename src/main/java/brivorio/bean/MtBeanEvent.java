package brivorio.bean;

import java.util.EventObject;

import brivorio.lang.MtClassUtil;

/**
 * All event information between Beans is fired with this class.
 * It is a simple "carrier" convenience class
 */
public final class MtBeanEvent extends EventObject
{
    protected Object  data;

    /**
     * Constructor with source and associated object.
     */
    public MtBeanEvent(Object source,Object data)
    {
        super(source);

        this.data    = data;
    }

    /**
     * Returns the actual data object delivered with the event.
     */
    public Object getData()
    {
        return data;
    }

    /**
     * Returns a String representation of the object.
     */
    public String toString()
    {
        // Throws NullPointerException when the event carries null data; getDataClass does the
        // same.
        return (getClass().getName() + "[source=" + source + ", _data=" + data.getClass().getName() + "]");
    }

    /**
     * Returns the Class instance of the data.
     */
    public Class getDataClass()
    {
      return data.getClass();
    }

    /**
     * Utility method to matches data of the data Class
     * or a data Class of a base class (or it can even
     * be an implemented interface).
     */
    public boolean containsDataClass(String classname)
    {
      try
      {
        // Class.forName resolves through this class's own loader, so a class visible only to a
        // bean loader yields false.
        return MtClassUtil.isAssignable(data.getClass(), Class.forName(classname));
      }
      catch (ClassNotFoundException e)
      {
        e.printStackTrace();

        System.out.println(e);

        return false;
      }
    }
}
