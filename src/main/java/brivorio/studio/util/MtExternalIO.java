package brivorio.studio.util;

import java.io.Serializable;

/**
 * This is the super-class of all external I/O classes.
 */
public abstract class MtExternalIO implements Serializable {
	/**
	 * This external I/O's bean.
	 */
	private Object bean;

	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = 4342425290309433573L;

	/**
	 * Sets this I/O's bean.
	 */
	public void setBean(Object bean_) {
		bean = bean_;

		return;
	}

	/**
	 * Gets this I/O's bean.
	 */
	public Object getBean() {
		return bean;
	}

	/**
	 * Resets this external I/O.
	 */
	public void reset() {
		// Only the bean is cleared; subclasses must clear any state of their own.
		bean = null;

		return;
	}

	/**
	 * Generate the code of the given I/O.
	 */
	public static String generateCodeFor(MtExternalIO eio, String beanName, String cbMethodName) {
		// Static entry point that lets callers outside the subclasses reach the protected abstract
		// generator.
		return eio.generateCodeFor(beanName, cbMethodName);
	}

	/**
	 * Generate the code of this I/O.
	 */
	protected abstract String generateCodeFor(String beanName, String cbMethodName);

	/**
	 * Gets the indent.
	 */
	protected static String getIndent() {
		// Generated code is indented with a single tab.
		return "\t";
	}
}
