/*
 * Describes the color table plate component to JavaBeans introspection: its class, icons,
 * bean-level flags, one bound property and one ChangeListener event set. The target class and the
 * ChangeListener class are resolved by name through loadClass and cached in static fields on first
 * use, so every descriptor method shares the same Class objects. getBeanDescriptor,
 * getPropertyDescriptors and getEventSetDescriptors build fresh descriptors on each call, using
 * creation and image helpers inherited from MtSimpleBeanInfo.
 */
package brivorio.ui.color;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

/**
 * `MtColorTablePlate' の BeanInfo クラス.
 */
public class MtColorTablePlateBeanInfo extends MtSimpleBeanInfo {
	// MtColorTablePlate
	/**
	 * 対象となる Bean のクラス.
	 */
	private static final Class beanClass = (MtColorTablePlateBeanInfo.colorTablePlateClass == null)
											? (MtColorTablePlateBeanInfo.colorTablePlateClass = loadClass("brivorio.ui.color.MtColorTablePlate"))
											: MtColorTablePlateBeanInfo.colorTablePlateClass;

	// アイコン
	/**
	 * 16x16 フルカラーのアイコンファイル名.
	 */
	private static String iconColor16x16Filename = "resources/MtColorTablePlate/IconColor16.gif";
	/**
	 * 32x32 フルカラーのアイコンファイル名.
	 */
	private static String iconColor32x32Filename = "resources/MtColorTablePlate/IconColor32.gif";
	/**
	 * 16x16 モノクロのアイコンファイル名.
	 */
	private static String iconMono16x16Filename;
	/**
	 * 32x32 モノクロのアイコンファイル名.
	 */
	private static String iconMono32x32Filename;

	/**
	 * Abstract method support
	 */
	public Image getIcon(int iconKind) {
		// Only the two color icons have file names, because the mono names are never assigned in
		// this class, so the mono kinds and any unknown kind yield null.
		switch (iconKind) {
			case BeanInfo.ICON_COLOR_16x16:
				return (iconColor16x16Filename != null)
								? loadImage(iconColor16x16Filename)
								: null;
			case BeanInfo.ICON_COLOR_32x32:
				return (iconColor32x32Filename != null)
								? loadImage(iconColor32x32Filename)
								: null;
			case BeanInfo.ICON_MONO_16x16:
				return (iconMono16x16Filename != null)
								? loadImage(iconMono16x16Filename)
								: null;
			case BeanInfo.ICON_MONO_32x32:
				return (iconMono32x32Filename != null)
								? loadImage(iconMono32x32Filename)
								: null;
			default :
				return null;
		}
	}

	/**
	 * Method to access protected method
	 */
	protected PropertyDescriptor createPropertyDescriptor(String propName, Object[] attributes) {
		// Binds the property to beanClass, so callers pass only the name and the alternating
		// key/value attribute pairs.
		return super.createPropertyDescriptor(beanClass, propName, attributes);
	}

	/**
	 * Abstract method support
	 */
	public BeanDescriptor getBeanDescriptor() {
		// Attributes are given as alternating entries: even slots hold attribute names, odd slots
		// their values.
		BeanDescriptor bd = createBeanDescriptor(beanClass, new Object[]
							{	"preferred", Boolean.TRUE,
								"isContainer", Boolean.FALSE,
								"shortDescription", "A component that provides a color table chooser."
				});
		// BeanDeascriptor に Hidden StateFlag を設定する
		bd.setValue("hidden-state", Boolean.TRUE);
		// BeanDeascriptor に HelpSet の名前を設定する
		bd.setValue("helpSetName", "brivorio/ui/color/resources/MtColorTablePlate/jhelpset.hs");
		return bd;
	}

	/**
	 * Abstract method support
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Exposes a single property, colors, marked bound so builder tools expect a property
		// change event when it is set.
		return new PropertyDescriptor[]
			{	createPropertyDescriptor("colors", new Object[]
					{	"bound", Boolean.TRUE,
						"preferred", Boolean.TRUE,
						"visualUpdate", Boolean.TRUE,
						"shortDescription", "Set the current color table."
					}
				),
			};
	}

	/**
	 * Override
	 */
	public EventSetDescriptor[] getEventSetDescriptors() {
		try {
			String[] lmnames = new String[]
				{	"stateChanged"
				};
			// Ties the stateChanged listener method to the bean's addChangeListener and
			// removeChangeListener; the constructor throws IntrospectionException if those methods
			// cannot be found.
			EventSetDescriptor lut = new EventSetDescriptor(beanClass, "Color Table Plate"
													, changeListenerClass == null
													? (changeListenerClass = loadClass("javax.swing.event.ChangeListener"))
													: changeListenerClass
													, lmnames
													, "addChangeListener"
													, "removeChangeListener");
			EventSetDescriptor[] rv = new EventSetDescriptor[]
				{	lut
				};
			return rv;
		} catch (IntrospectionException ie) {
			// On failure the trace is printed and null returned, which the Introspector takes as a
			// request to discover events by reflection instead.
			ie.printStackTrace();
			return null;
		}
	}

	/**
	 * brivorio.ui.color.MtColorTablePlate のクラスフィールド.
	 * @see #loadClass
	 */
	static Class colorTablePlateClass;
	/**
	 * javax.swing.event.ChangeListener のクラスフィールド.
	 * @see #loadClass
	 */
	static Class changeListenerClass;

	// JreClass をクラスローダで読み込むためのヘルパーメソッド
	/**
	 * javaクラスをクラスローダで読み込む専用のメソッド.
	 * クラスファイルが見つからない場合は NoClassDefFoundError を発生させる.
	 * @param className クラス名
	 */
	static Class loadClass(final String className) {
		try {
			try {
				// Loads and initializes the class through this class's loader; a missing class is
				// rethrown as NoClassDefFoundError carrying the original exception as its cause.
				return Class.forName(className);
			} catch (java.lang.ClassNotFoundException e) {
				throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
			}
		} catch (Throwable t) {
			// Any Throwable, including the wrapped error, leaves unchanged; rethrowUnchecked only
			// lets the compiler accept it without a throws clause.
			throw rethrowUnchecked(t);
		}
	}

	/**
	 * The cast targets a type variable that the call site infers as RuntimeException, so checked
	 * exceptions pass undeclared; the method never returns normally, and its return type exists
	 * only so callers can write throw.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
		throw (T)t;
	}
}
