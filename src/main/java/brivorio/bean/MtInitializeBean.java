package brivorio.bean;

import java.beans.BeanInfo;

import brivorio.util.jar.MtJarInfo;

/**
 * Interface for Beans that are initialized with
 * their jar information, BeanInfo and a name.
 */
public interface MtInitializeBean
{
	/**
	 * All three values arrive together in this single call.
	 */
	public void init(MtJarInfo jarInfo, BeanInfo beanInfo, String propName);
};
