package brivorio.studio.module.design;

import java.io.Serializable;

/**
 * Information about listeners saved for the wrapper file.
 **/
public class MtWrapperEventTarget implements Serializable {

        /**
         * Fixed so that saved wrapper files stay readable. Changing it makes existing files fail
         * to deserialize.
         */
        private static final long serialVersionUID = 7036120549031982866L;

	String eventSetName;
	/**
	 * Serializing throws NotSerializableException if the bean or listener stored here is not
	 * serializable.
	 */
	Object targetBean;
	Object targetListener;

	/**
	 * EventSetName を取得します。
	 **/
	public String getEventSetName(){
	    return this.eventSetName;
	}
	
	/**
	 * EventSetName にセットします。
	 *
	 * @param name EventSet の名前
	 **/
	public void setEventSetName(String name){
	    this.eventSetName = name;
	}
	
	/**
	 * TargetBean を取得します。
	 **/
	public Object getTargetBean(){
	    return this.targetBean;
	}

	/**
	 * TargetBean をセットします。
	 *
	 * @param bean listener を付加する Bean
	 **/
	public void setTargetBean(Object bean){
	    this.targetBean = bean;
	}

	/**
	 * TargetListener を取得します。
	 **/
	public Object getTargetListener(){
	    return this.targetListener;
	}

	/**
	 * TargetListener をセットします。
	 *
	 * @param listener Bean に付加する listener
	 **/
	public void setTargetListener(Object listener){
	    this.targetListener = listener;
	}
}
