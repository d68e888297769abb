package brivorio.bean.adapter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;

import brivorio.data.converter.MtDataConverter;
import brivorio.lang.MtClassUtil;
import brivorio.lang.reflect.MtMethod;

/** 
* The MtAdapterHelper class provides the binding capability between methods arguments when the event is transfered to
* the target method from the source event listener method.
* The MtAdapterHelper is used by the MtAdapterHandler.
* 
* @see    brivorio.bean.adapter.MtAdapterHandler
*/
@SuppressWarnings("all")
public class MtAdapterHelper implements Serializable {
	
	/**
	 * Creates a new MtAdapterHelper instance.
	 */
	public MtAdapterHelper() {
		sourceType = UNKNOWN;
		source = null;
		sourceGetter = null;
		eventObjectGetter = null;
		methodArgIndex = UNKNOWN;
		constant = null;
		dataConverter = null;
	}
	
	/**
	 * Sets the type of source that provides data for binding the target argument.
	 * @param type - the type of source.
	 */
	public void setSourceType(int type) {
		// Any value other than the four constants is stored as UNKNOWN (-1), and getTargetArgument
		// then yields null.
		switch (type) {
			case SOURCE:
			case EVENT_OBJECT:
			case METHOD_ARGUMENT:
			case CONSTANT:
				sourceType = type; break;
			default: sourceType = UNKNOWN;
		}
	}
	
	/**
	 * Returns the type of source that provides data for binding the target argument.
	 * @return the type of source.
	 */
	public int getSourceType() {
		return sourceType;
	}
	
	/**
	 * Sets the source obejct.
	 * @param source - the source object.
	 */
	public void setSource(Object source) {
		this.source = source;
	}
	
	/**
	 * Returns the source obejct.
	 * @return the source object.
	 */
	public Object getSource() {
		return source;
	}
	
	/**
	 * Sets the argument index of the listener method (the event source).
	 * This is applicable only for the source type is a <code>MtAdapterHelper.METHOD_ARGUMENT</code>.
	 * @param index the argument index.
	 */
	public void setMethodArgIndex(int index) {
		methodArgIndex = index;
	}
	
	/**
	 * Returns the argument index of the listener method.
	 * @return index the argument index.
	 */
	public int getMethodArgIndex() {
		return methodArgIndex;
	}
	
	/**
	 * Sets the constant value.
	 * This is applicable only for the source type is a <code>MtAdapterHelper.CONSTANT</code>.
	 * @param constant the constant object.
	 */
	public void setConstant(Object constant) {
		this.constant = constant;
	}
	
	/**
	 * Returns the constant value.
	 * @return the constant object.
	 */
	public Object getConstant() {
		return constant;
	}
	
	/**
	 * Sets the data converter used for type conversion.
	 * This is applicable for any source types.
	 * @param conv the data converter object.
	 */
	public void setDataConverter(MtDataConverter conv) {
		dataConverter = conv;
	}
	
	/**
	 * Returns the data converter.
	 * @return the data converter.
	 */
	public MtDataConverter getDataConverter() {
		return dataConverter;
	}
	
	/** Sets the source getter method.
	 * This is applicable only for the source type is a <code>MtAdapterHelper.SOURCE</code>.
	 * @param getter the source getter method.
	 */
	public void setSourceGetter(Method getter) {
		sourceGetter = getter;
	}
	
	/**
	 * Returns the source getter method.
	 * @return the source getter method.
	 */
	public Method getSourceGetter() {
		return sourceGetter;
	}
	
	/**
	 * Sets the event object method.
	 * This is applicable only for the source type is a <code>MtAdapterHelper.EVENT_OBJECT</code>.
	 * @param getter the event object getter method.
	 */
	public void setEventObjectGetter(Method getter) {
		eventObjectGetter = getter;
	}
	
	/**
	 * Returns the event object getter method.
	 * @return the event object getter method.
	 */
	public Method getEventObjectGetter() {
		return eventObjectGetter;
	}
	
	private void writeObject(ObjectOutputStream s) throws IOException {
		
		s.writeInt(sourceType);
		s.writeObject(source);
		s.writeInt(methodArgIndex);
		s.writeObject(constant);
		s.writeObject(dataConverter);
		MtMethod.writeMethod(sourceGetter, s);
		MtMethod.writeMethod(eventObjectGetter, s);
	}
	
	private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
		
		// The read order must mirror writeObject. sourceType is taken from the stream as is,
		// without the check that setSourceType applies.
		sourceType = s.readInt();
		source = s.readObject();
		methodArgIndex = s.readInt();
		constant = s.readObject();
		dataConverter = (MtDataConverter)s.readObject();
		
		Method method = null;
		method = MtMethod.readMethod(s);
		setSourceGetter(method);
		method = MtMethod.readMethod(s);
		setEventObjectGetter(method);
	}
	
	/**
	 * Gets an object using specified binding type and returns it after applying optional data converter.
	 * 
	 * @param targetArgType the class of the target argument.
	 * @param methodargs the arguments of the listener method.
	 * @return an object obtain from either one of source, event obejct, argument or constant, optionally passed through data converter.
	 */
	Object getTargetArgument(Class targetArgType, Object[] methodargs) {
		Object arg = null;
		
		switch (sourceType) {
			case UNKNOWN: {
				arg = null;
				break;
			}
			case SOURCE: {
				try {
					// The getter is called with no arguments on the stored source at event time,
					// so it returns the source's current value. Any failure is printed and the
					// argument becomes null.
					arg = sourceGetter.invoke(source, null);
				} catch (Exception e) {
					e.printStackTrace();
					arg = null;
				}
				break;
			}
			case EVENT_OBJECT: {
				try {
					// The first listener argument is taken as the event object, e.g. the
					// ActionEvent passed to actionPerformed.
					arg = eventObjectGetter.invoke(methodargs[0], null);
				} catch (Exception e) {
					e.printStackTrace();
					arg = null;
				}
				break;
			}
			case METHOD_ARGUMENT: {
				// This is not inside a try. A null methodargs or an out-of-range index throws out
				// of the listener call, on the event source's thread.
				arg = methodargs[methodArgIndex]; break;
			}
			case CONSTANT: {
				arg = constant; break;
			}
		}
		
		// A null argument skips conversion and reaches the target method as null.
		if (arg != null) {
			if (dataConverter != null) {
				try {
					// For primitive parameters targetArgType is already the wrapper, so the
					// converter receives names like java.lang.Integer.
					arg = dataConverter.convert(arg, targetArgType.getName());
				} catch (Exception e) {
					e.printStackTrace();
					arg = null;
				}
			} else {
				// Without a converter only String targets are adapted, e.g. Integer 5 becomes "5".
				// Other values pass unchanged and must already fit the parameter type; otherwise
				// the worker's invoke throws IllegalArgumentException, which the task prints.
				if (targetArgType == (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass)) {
					arg = arg.toString();
				} else if (targetArgType == (objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass)) {
				}
			}
		}
		
		return arg;
	}
	

	/**
	 * Examines whether or not this object is ready.
	 * 
	 * @return true if ready, false otherwise.
	 */
	protected boolean isReady() {
		boolean result = true;
		
		// A CONSTANT helper with a null constant is not ready, and METHOD_ARGUMENT needs an index
		// other than UNKNOWN. The data converter is not checked for any type.
		switch (sourceType) {
			case UNKNOWN: result = false; break;
			case SOURCE: {
				if (source == null || sourceGetter == null)
					result = false;
				break;
			}
			case EVENT_OBJECT: {
				if (eventObjectGetter == null)
					result = false;
				break;
			}
			case METHOD_ARGUMENT: {
				if (methodArgIndex == UNKNOWN)
					result = false;
				break;
			}
			case CONSTANT: {
				if (constant == null)
					result = false;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Returns a String about descritptive information of this object.
	 * @return a String that represents descriptive information of this object.
	 */
	public String toString() {
		return new StringBuffer()
			.append("MtAdapterHelper: sourceType = ").append(sourceType)
			.append("source = ").append(source)
			.append("sourceGetter = ").append(sourceGetter)
			.append("eventObjectGetter = ").append(eventObjectGetter)
			.append("methodArgIndex = ").append(methodArgIndex)
			.append("constant= ").append(constant)
			.append("converter = ").append(dataConverter)
			.toString();
	}
	
	/**
	 * Generates the source code for the adapter helper.
	 * 
	 * @param index the identifier of the created code
	 * @param indent the indentation string
	 * @return the string composed of the source code
	 */
	public String generateCodeFor(int index, String indent) {
		StringBuffer code = new StringBuffer("");
		
		// The emitted lines rely on MtAdapterHandler.generateCodeFor having declared helper,
		// helpClass, helpGetter, helpConv and argTypes.
		code.append(indent).append("helper[").append(index).append("] = new MtAdapterHelper();\n");
		// source type
		code.append(indent).append("helper[").append(index).append("].setSourceType(");
		code.append(getSourceType()).append(");\n");
		
		// source
		code.append(indent).append("helper[").append(index).append("].setSource(source);\n");
		
		String[] argTypeNames = null;
		int len = -1;
		
		if (source != null && sourceGetter != null) {
			code.append(indent).append("helpClass = ");
			// The runtime class of the stored source is the class whose getter is looked up.
			code.append(source.getClass().getName()).append(".class;\n");
			argTypeNames = MtClassUtil.getCompilableNames(sourceGetter.getParameterTypes());
			code.append("\t\targTypes = new Class[] {");
			len = argTypeNames.length;
			for (int i=0; i < len; i++) {
				code.append(argTypeNames[i]).append(".class");
				if (i+1 < len)
					code.append(", ");
			}
			code.append("};\n");
			code.append(indent).append("helpGetter = null;\n");
			code.append(indent).append("try {\n");
			code.append(indent).append("helpGetter = helpClass.getMethod(\"");
			code.append(sourceGetter.getName()).append("\", argTypes);\n");
			code.append(indent).append("} catch (Exception e) {\n");
			code.append(indent).append("helpGetter = null;\n");
			code.append(indent).append("}\n");
			code.append(indent).append("helper[").append(index).append("].setSourceGetter(helpGetter);\n");
		}
		
		// event object getter
		if (eventObjectGetter != null) {
			code.append(indent).append("helpClass = ");
			code.append(eventObjectGetter.getDeclaringClass().getName()).append(".class;\n");
			argTypeNames = MtClassUtil.getCompilableNames(eventObjectGetter.getParameterTypes());
			code.append("\t\targTypes = new Class[] {");
			len = argTypeNames.length;
			for (int i=0; i < len; i++) {
				code.append(argTypeNames[i]).append(".class");
				if (i+1 < len)
					code.append(", ");
			}
			code.append("};\n");
			code.append(indent).append("helpGetter = null;\n");
			code.append(indent).append("try {\n");
			code.append(indent).append("helpGetter = helpClass.getMethod(\"");
			code.append(eventObjectGetter.getName()).append("\", argTypes);\n");
			code.append(indent).append("} catch (Exception e) {\n");
			code.append(indent).append("helpGetter = null;\n");
			code.append(indent).append("}\n");
			code.append(indent).append("helper[").append(index).append("].setEventObjectGetter(helpGetter);\n");
		}
		
		// method arg index
		code.append(indent).append("helper[").append(index).append("].setMethodArgIndex(");
		code.append(getMethodArgIndex()).append(");\n");
		
		// constant
		code.append(indent).append("helper[").append(index).append("].setConstant(");
		Object constant = getConstant();
		if (constant != null) {
			if (constant instanceof String) {
				code.append("\"").append((String)constant).append("\"");
			} else if (constant instanceof Integer) {
				int value = ((Integer)constant).intValue();
				code.append("new Integer(").append(value).append(")");
			} else if (constant instanceof Boolean) {
				code.append("Boolean.valueOf(").append(((Boolean)constant).booleanValue()).append(")");
			} else {
				code.append("null");
			}
		} else {
			code.append("null");
		}
		code.append(");\n");
		
		// converter
		if (dataConverter != null) {
			// The converter is recreated through a no-arg constructor. Its class therefore needs a
			// public one, and no state it holds is carried into the emitted code.
			code.append(indent).append("helpConv = new ");
			code.append(dataConverter.getClass().getName()).append("();\n");
			code.append(indent).append("helper[").append(index).append("].setDataConverter(helpConv);\n");
		}
		
		return code.toString();
	}
	
	/** Assigning of source object or value to the target method arguemnt. 
	 * Possible options are any of followings:
	 * SOURCE, EVENT_OBJECT, METHOD_ARGUMENT, CONSTANT.
	 */
	private int sourceType = UNKNOWN;
	/** Source object for using SOURCE (getter) method. */ 
	private Object source = null;
	/** Used for "METHOD_ARGUMENT", listener method argument */
	private int methodArgIndex = UNKNOWN;
	/** Used for "CONSTANT", constant object for setting a target method argument */
	private Object constant = null;
	/** Used for optional data type conversion, applied for any source type */
	private MtDataConverter dataConverter = null;
	
	/** Methods for getting data for the source and event object */
	private Method sourceGetter = null;
	private Method eventObjectGetter = null;
	
	public static final int UNKNOWN = -1;
	public static final int SOURCE = 0;
	public static final int EVENT_OBJECT = 1;
	public static final int METHOD_ARGUMENT = 2;
	public static final int CONSTANT = 3;
	
	/**
	 * These labels are indexed by the type constants, SOURCE (0) to CONSTANT (3). UNKNOWN has no
	 * entry.
	 */
	public static final String[] SOURCE_TYPES = {
		"using Source's Getter",
		"using EventObject's Getter",
		"use Arguments of Listener Method",
		"use Constant"};
	
	/** Constant */
	private static final long serialVersionUID = 2598208470253196416L;
	static Class stringClass;
	static Class objectClass;

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(ex);
		}
	}
}
