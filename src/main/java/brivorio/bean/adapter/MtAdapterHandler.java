package brivorio.bean.adapter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import brivorio.lang.MtClassUtil;
import brivorio.lang.reflect.MtMethod;
import brivorio.util.debug.MtDebugManager;

/**
* The MtAdapterHandler class implements the java.lang.reflect.InvocationHandler 
* interface and supports the generic event adapter mechanism. 
* It is used in order to connect an event source (a producer bean) with an event target (a consumer bean).
* 
* @see    brivorio.bean.adapter.MtAdapterHelper
*/
@SuppressWarnings("all")
public class MtAdapterHandler implements InvocationHandler, Serializable {
	
	/**
	 * Create a new MtAdapterHandler instance.
	 */
	public MtAdapterHandler() {
		// Each handler owns one worker thread. The task starts suspended, so the thread waits
		// until invoke queues an event and resumes it.
		initialize();
	}
	
	/**
	 * This must run before setTarget or setTargetMethod, because they hand their values to the
	 * task without a null check.
	 */
	private void initialize() {
		task = new MtAdapterThreadTask();
		myThread = new Thread(task);
		myThread.start();
	}
	
	/**
	 * Sets whether or not EventQueue is used when delivering events.
	 * If queueing is enabled, everything received is queued and launched one after one.<br/>
	 * If queueing is disabled, only the most recent event is launched.
	 * Pending events are discarded when this is changed.
	 * 
	 * @param flag if true, events are processed in order, if false, events may be discarded before being processed.
	 */
	public void setUseEventQueue(boolean flag) {
		useEventQueue = flag;
		// The task drops its pending events when the mode changes, so events queued before the
		// switch are never delivered.
		if (task != null)
			task.setUseEventQueue(useEventQueue);
	}
	
	/**
	 * Returns whether or not EventQueue is used when delivering events.
	 * 
	 * @return true if queueing enabled, false otherwise.
	 */
	public boolean getUseEventQueue() {
		return useEventQueue;
	}
	
	/**
	 * Sets the producer bean object.
	 * 
	 * @param src the producer bean obejct (source)
	 */
	public void setSource(Object src) {
		source = src;
	}
	
	/**
	 * Returns the producer bean object (source).
	 * 
	 * @return the source object
	 */
	public Object getSource() {
		return source;
	}
	
	/**
	 * Sets the consumer bean object.
	 *
	 * @param tgt the consumer bean object (target)
	 */
	public void setTarget(Object tgt) {
		target = tgt;
		// The worker invokes the target method on the object held by the task, so setting the
		// field alone would not be enough.
		task.setObject(target);
	}
	
	/**
	 * Returns the consumer bean object (target).
	 * 
	 * @return the target object
	 */
	public Object getTarget() {
		return target;
	}
	
	/**
	 * Sets an array of helper objects.
	 * 
	 * @param helper the array of helper objects
	 */
	public void setAdapterHelper(MtAdapterHelper[] helper) {
		adapterHelper = helper;
	}
	
	/**
	 * Returns an array of helper objects.
	 * 
	 * @return the array of helper objects
	 */
	public MtAdapterHelper[] getAdapterHelper() {
		return adapterHelper;
	}
	
	/**
	 * Sets the name of the bean's method that registers the listener.
	 *
	 * @param methodName the name of the producer bean's method to register the listener to.
	 */
	public void setAdderMethodName(String methodName) {
		adderMethodName = (methodName != null) ? methodName : "";
	}
	
	/**
	 * Returns the name of the method that registers the listener.
	 * 
	 * @return the name of the method that registers the listener
	 */
	public String getAdderMethodName() {
		return adderMethodName;
	}
	
	/**
	 * Sets the listener method (the event coming from source object).
	 * 
	 * @param method the listener method
	 */
	public void setListenerMethod(Method method) {
		listenerMethod = method;
	}
	
	/**
	 * Returns the listener method (the event should be intercepted from source object).
	 *
	 * @return the listener method
	 */
	public Method getListenerMethod() {
		return listenerMethod;
	}
	
	/**
	 * Returns the target method.
	 * 
	 * @return the target method
	 */
	public Method getTargetMethod() {
		return targetMethod;
	}
	
	/**
	 * Sets the target method to which the event is intercepted.
	 * 
	 * @param method the target method
	 */
	public void setTargetMethod(Method method) {
		targetMethod = method;
		// Primitive parameter types are replaced by their wrappers, e.g. int becomes
		// java.lang.Integer. Helpers and converters therefore see boxed type names, which
		// method.invoke accepts. A null method throws here.
		targetArgTypes = targetMethod.getParameterTypes();
		convertPrimitiveToWrapper(targetArgTypes);
		task.setMethod(targetMethod);
	}
	
	// -----------------------------------------------------------------------------------------------------
	
	
	private void writeObject(ObjectOutputStream s) throws IOException {
		// The order written here must match the read order in readObject exactly.
		s.writeObject(source);
		s.writeObject(target);
		s.writeObject(adapterHelper);
		s.writeObject(adderMethodName);
		MtMethod.writeMethod(listenerMethod, s);
		MtMethod.writeMethod(targetMethod, s);
	}
	
	private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
		// No constructor of this class runs on deserialization, and the task and thread are
		// transient. They are created here before any setter that reaches the task.
		initialize();
		
		source = s.readObject();
		target = s.readObject();
		adapterHelper = (MtAdapterHelper[]) s.readObject();
		adderMethodName = (String) s.readObject();
		
		Method method = null;
		method = MtMethod.readMethod(s);
		setListenerMethod(method);
		method = MtMethod.readMethod(s);
		setTargetMethod(method);
		// The target field was assigned directly above, so getReady is what hands it to the task.
		// Without this call the worker would have no object to invoke.
		getReady();
	}
	
	public void clearTasks() {
		if (task != null)
			task.clearTasks();
	}
	
	private void convertPrimitiveToWrapper(Class[] classes) {
		for (int i = 0; i < classes.length; i++) {
			if (classes[i].isPrimitive()) {
				classes[i] = MtClassUtil.getWrapperClass(classes[i]);
			}
		}
	}
	
	/**
	 * Implementation of hashCode for Proxy instances.
	 * 
	 * @param proxy the instance of Proxy obejct.
	 * @return an object of java.lang.Integer
	 */
	protected Integer proxyHashCode(Object proxy) {
		return new Integer(System.identityHashCode(proxy));
	}
	
	/**
	 * Implementation of equals for Proxy instances.
	 * 
	 * @param proxy the instance of Proxy obejct.
	 * @param other the instance of Proxy obejct to be compared with 'proxy'.
	 * @return an object of java.lang.Boolean, it <tt>true</tt> if 'proxy' and 'other' are pointing to the same instance.
	 */
	protected Boolean proxyEquals(Object proxy, Object other) {
		return (proxy == other ? Boolean.TRUE : Boolean.FALSE);
	}
	
	/**
	 * Implementation of toString for Proxy instances.
	 * 
	 * @param proxy the instance of Proxy obejct.
	 * @return a java.lang.String constructed from the class name of 'proxy' and its hex hash code.
	 */
	protected String proxyToString(Object proxy) {
		// proxy.hashCode() goes back through invoke to proxyHashCode, so the hex part is the
		// identity hash.
		return new StringBuffer()
			.append(proxy.getClass().getName()).append('@')
			.append(Integer.toHexString(proxy.hashCode())).toString();
	}
	
	/**
	 * This method is required by InvocationHandler interface.
	 * For more details, see {@link java.lang.reflect.InvocationHandler}
	 * 
	 * @param proxy the proxy object that defines the invoked method.
	 * @param method the method that should be invoked.
	 * @param args the arguments of the method call, or null if no arguments are passed.
	 * @return an object that is the result of the method invocation.
	 * @throws Throwable if an error occurs during execution of the method invocation.
	 */
	@SuppressWarnings("unchecked")
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

		if (DEBUG)
			System.out.println("method = " + method);

			String listenerMethodName = method.getName();
			if (DEBUG)
				System.out.println("listenerMethodName = " + listenerMethodName);

				// hashCode, equals and toString on the proxy are answered here and never delivered
				// as events. equals always has one argument, so args[0] exists. objectClass is
				// resolved on first use.
				if (method.getDeclaringClass() == (objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass)) {
					if (listenerMethodName.equals("hashCode"))
						return proxyHashCode(proxy);
					else if (listenerMethodName.equals("equals"))
						return proxyEquals(proxy, args[0]);
					else if (listenerMethodName.equals("toString"))
						return proxyToString(proxy);
				}

					if (DEBUG) {
						System.out.println("listenerMethod = " + listenerMethod);
						System.out.println("task = " + task);
					}

					// Only the name is compared, so any overload with the listener method's name
					// triggers the target, and all other listener methods are ignored. Arguments
					// are built now on the calling thread. The target method runs later on the
					// worker thread, after invoke has returned.
					if (listenerMethodName.equals(listenerMethod.getName())) {
						task.putNewTask(constructTargetArgs(args));
						task.resume();
					}

					// The event call always returns null, whatever the listener method declares.
					return null;
	}
	
	private Object[] constructTargetArgs(Object[] methodargs) {
		boolean result = true;
		
		// Helpers are matched to target parameters by position, so adapterHelper needs at least as
		// many entries as the target method has parameters. methodargs is null when the listener
		// method takes no arguments and is passed to each helper as is.
		int length = targetArgTypes.length;
		Object[] methodArgs = new Object[length];
		
		for (int i=0; i < length ; i++) {
			methodArgs[i] = adapterHelper[i].getTargetArgument(targetArgTypes[i], methodargs);
		}
		
		return methodArgs;
	}
	
	private void getReady() {
		setSource(source);
		setListenerMethod(listenerMethod);
		setTarget(target);
		setTargetMethod(targetMethod);
		setAdapterHelper(adapterHelper);
	}
	
	private String getIndent() {
		return "\t";
	}
	
	/**
	 * Generates the source code for the adapter codes with the specified index number.
	 * 
	 * @param index the identifier of the created code
	 * @return the string composed of the source code
	 */
	public String generateCodeFor(int index) {
		// The emitted method uses Method, Proxy, MtAdapterHandler, MtAdapterHelper and
		// MtDataConverter by simple name, so the file it goes into must import them. The index
		// keeps method names distinct, e.g. index 2 gives createAdapter2.
		StringBuffer code = new StringBuffer("");
		
		// the method to create an adapter
		code.append("private void createAdapter").append(index);
		code.append("(Object source, Object target) {\n");
		// create an instance of this class
		code.append("\t\tMtAdapterHandler handler = new MtAdapterHandler();\n");
		// set source and target	
		code.append("\t\thandler.setSource(source);\n");
		code.append("\t\thandler.setTarget(target);\n");
		// listener
		code.append("\t\tClass listenerClass = ");
		code.append(listenerMethod.getDeclaringClass().getName()).append(".class;\n");
		String[] argTypeNames = MtClassUtil.getCompilableNames(listenerMethod.getParameterTypes());
		code.append("\t\tClass[] argTypes = new Class[] {");
		int len = argTypeNames.length;
		for (int i=0; i < len; i++) {
			code.append(argTypeNames[i]).append(".class");
			if (i+1 < len)
				code.append(", ");
		}
		code.append("};\n");
		code.append("\t\tMethod method = null;\n");
		code.append("\t\ttry {\n");
		code.append("\t\t\tmethod = listenerClass.getMethod(\"");
		code.append(listenerMethod.getName()).append("\", argTypes);\n");
		// In the emitted code a failed lookup leaves method null instead of throwing.
		code.append("\t\t} catch (Exception e) {\n");
		code.append("\t\t\tmethod = null;\n");
		code.append("\t\t}\n");
		code.append("\t\thandler.setListenerMethod(method);\n");
		
		// method to call
		code.append("\t\tClass targetClass = ");
		code.append(targetMethod.getDeclaringClass().getName()).append(".class;\n");
		argTypeNames = MtClassUtil.getCompilableNames(targetMethod.getParameterTypes());
		code.append("\t\targTypes = new Class[] {");
		len = argTypeNames.length;
		for (int i=0; i < len; i++) {
			code.append(argTypeNames[i]).append(".class");
			if (i+1 < len)
				code.append(", ");
		}
		code.append("};\n");
		code.append("\t\ttry {\n");
		code.append("\t\t\tmethod = targetClass.getMethod(\"");
		code.append(targetMethod.getName()).append("\", argTypes);\n");
		code.append("\t\t} catch (Exception e) {\n");
		code.append("\t\t\tmethod = null;\n");
		code.append("\t\t}\n");
		code.append("\t\thandler.setTargetMethod(method);\n");
		
		// the helper
		code.append("\t\tClass helpClass = null;\n");
		code.append("\t\tMethod helpGetter = null;\n");
		code.append("\t\tMtDataConverter helpConv = null;\n");
		code.append("\t\tMtAdapterHelper[] helper = new MtAdapterHelper[");
		code.append(adapterHelper.length).append("];\n");
		len = adapterHelper.length;
		for (int i=0; i < len; i++) {
			code.append(adapterHelper[i].generateCodeFor(i, "\t\t"));
		}
		code.append("\t\thandler.setAdapterHelper(helper);\n");
		
		// create a proxy to the adapter object
		code.append("\t\tObject adapter = Proxy.newProxyInstance(source.getClass().getClassLoader(), new Class[] {listenerClass}, ");
		code.append("handler);\n");
		
		// assign the adapter with the source
		code.append("\t\tClass decClass = source.getClass();\n");
		code.append("\t\targTypes = new Class[] {listenerClass};\n");
		code.append("\t\ttry {\n");
		// The adder is looked up on the source's runtime class by name, with the listener
		// interface as its single parameter type.
		code.append("\t\t\tmethod = decClass.getMethod(\"").append(adderMethodName).append("\", argTypes);\n");
		code.append("\t\t\tmethod.invoke(source, new Object[] {adapter});\n");
		code.append("\t\t} catch (Exception e) {\n");
		code.append("\t\t\te.printStackTrace();\n");
		code.append("\t\t}\n");
		code.append("\t}\n\n");
		
		return code.toString();
	}
	
	/**
	 * Returns the target object (the consumer) of the specified InvocationHandler.
	 * 
	 * @param handler is an instance of this class.
	 * @return the consumer object instance.
	 */
	public static Object getTarget(InvocationHandler handler) {
		// Any other handler type gives null, e.g. one taken from a proxy not built with this
		// class.
		if (handler instanceof MtAdapterHandler)
			return((MtAdapterHandler)handler).getTarget();
		return null;
	}
	
	/**
	 * Returns the source object (the producer) of the specified InvocationHandler.
	 * 
	 * @param handler an instance of MtAdapterHandler.
	 * @return the source object instance.
	 */
	public static Object getSource(InvocationHandler handler) {
		// Any other handler type gives null.
		if (handler instanceof MtAdapterHandler) {
			return ((MtAdapterHandler)handler).getSource();
		}
		
		return null;
	}
	
	private static final long serialVersionUID = 1528230634678313220L;
	private static final String DEBUG_KEY = "brivorio.bean.adapter.MtAdapterHandler.Debug";
	private static final boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);
	
	/** Transient task that invokes the target method with the queued arguments */
	private transient MtAdapterThreadTask task;
	/** Transient thread, used for launching the task */
	private transient Thread myThread;
	/** Target argument type array, kept for treating input of DataConverter */
	private transient Class[] targetArgTypes;
	/**
	* The source object (the producer).
	* @serial
	*/
	private Object source;
	/**
	* The target object (the consumer).
	* @serial
	*/
	private Object target;
	/**
	* The helper object. Each <code>MtAdapterHelper</code> object represents 
	* the relation between the each argument of a target method (the consumer) and an argument of a listener method
	* (the event source).
	*
	* @serial
	*/
	private MtAdapterHelper[] adapterHelper;
	/**
	* The name of the method of the source object that registers a listener 
	* to the source (e.g. <code>"addActionListener"</code> and 
	* so on).
	*
	* @serial
	*/
	private String adderMethodName;
	/**
	* The listener method (e.g. <code>public void actionPerformed(ActionEvent e)</code>).
	* @serial
	*/
	private Method listenerMethod;
	/**
	* The method of the target object (the consumer).
	*
	* @serial
	*/
	private Method targetMethod;
	
	/**
	* Indicates whether or not EventQueue is used while delivering events.
	* If useEventQueue is on, events are processed in order.
	* If useEventQueue is off, events may be discarded before being processed.
	*
	* @see #setUseEventQueue(boolean)
	* @see #getUseEventQueue()
	* @serial
	*/
	private boolean useEventQueue =true;
	
	static Class objectClass;

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			// The checked exception is turned into an error, with the cause kept.
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(ex);
		}
	}
}
