/*
 * Describes the SOM bean to JavaBeans introspection: icons, a bean descriptor, property
 * descriptors with enumerated choices, and four ActionListener event sets. The bean class is
 * loaded by name through classForName and cached in mtSomClass. The static beanClass and every
 * event descriptor share that cache.
 */
package brivorio.ai.neural.som_lvq;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

public class MtSOMBeanInfo extends MtSimpleBeanInfo {
	/**
	 * This runs during class initialization, before the later mtSomClass declaration is reached.
	 * That declaration has no initializer, so the value stored here stays. Adding one, such as =
	 * null, would clear the cache after beanClass is set.
	 */
	private static final Class beanClass =
		MtSOMBeanInfo.mtSomClass == null?
	(MtSOMBeanInfo.mtSomClass = classForName("brivorio.ai.neural.som_lvq.MtSOM")):
			MtSOMBeanInfo.mtSomClass;

	private static String
		iconColor16x16Filename = "resources/MtSOM/IconColor16.gif";
	private static String
		iconColor32x32Filename = "resources/MtSOM/IconColor32.gif";
	private static String
		iconMono16x16Filename;
	private static String
		iconMono32x32Filename;

	/**
	 * Returns null for the two mono kinds, whose paths are never set. Any unknown kind falls
	 * through to the final return and also gets null.
	 */
	public Image getIcon(int iconKind) {
		switch ( iconKind ) {
                case ICON_COLOR_16x16:
			return (iconColor16x16Filename != null)? loadImage(iconColor16x16Filename): null;
                case ICON_COLOR_32x32:
			return (iconColor32x32Filename != null)? loadImage(iconColor32x32Filename): null;
                case ICON_MONO_16x16:
			return (iconMono16x16Filename != null)? loadImage(iconMono16x16Filename): null;
                case ICON_MONO_32x32:
			return (iconMono32x32Filename != null)? loadImage(iconMono32x32Filename): null;
		}
		return null;
	}

	/**
	 * Binds every property descriptor built below to beanClass, so getPropertyDescriptors only has
	 * to name each property and its attributes.
	 */
	protected PropertyDescriptor createPropertyDescriptor(String name, Object desc[]) {
		return super.createPropertyDescriptor(beanClass, name, desc);
	}

	public BeanDescriptor getBeanDescriptor() {
		// Attributes are given as alternating key and value pairs. Here preferred is true and
		// isContainer is false.
		BeanDescriptor bd = createBeanDescriptor(beanClass, new Object[] {
			"preferred", Boolean.TRUE,
				"isContainer", Boolean.FALSE,
				"shortDescription","A component that implements Kohonen's self-organizing map."});
		// Two more named attributes are set directly on the descriptor after it is created.
		bd.setValue("hidden-state", Boolean.TRUE);
		bd.setValue("helpSetName", "brivorio/ai/neural/som_lvq/resources/MtSOM/jhelpset.hs");
		return bd;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		// Each enumeration array is a flat list of triples: the label shown, the Integer stored in
		// the property, and the source text for that value. Here Rectangle stores 2 and Hexagonal
		// stores 1.
		Object topol[] = new Object[] {
			"Rectangle", new Integer(2), "MtSomLvq.TOPOL_RECT",
				"Hexagonal", new Integer(1), "MtSomLvq.TOPOL_HEXA"
				};
		// The values 1 and 2 match the codes that the neighbour adapt and qerror factories map to
		// bubble and Gaussian. Any other value would make those factories return null.
		Object neighbour[] = new Object[] {
			"Gaussian", new Integer(2), "MtSomLvq.NEIGH_GAUSSIAN",
				"Bubble", new Integer(1), "MtSomLvq.NEIGH_BUBBLE"
				};

		Object initFunc[] = new Object[] {
			"Random", new Integer(2), "MtSomLvq.INIT_RANDOM",
				"Linear", new Integer(1), "MtSomLvq.INIT_LINEAR"
				};

		Object alpha[] = new Object[] {
			"Inverse T", new Integer(2),
				"MtSomLvq.ALPHA_INVERSE_T",
				"Linear", new Integer(1),
				"MtSomLvq.ALPHA_LINEAR"
				};

		// The distance and vector adaptation properties each offer only one choice, value 1.
		Object dist[] = new Object[] {
			"Euclidean", new Integer(1),
				"MtSomLvq.DIST_EUCLIDEAN"
				};

		Object vectadapt[] = new Object[] {
			"Euclidean", new Integer(1),
				"MtSomLvq.VECTOR_EUCLIDEAN"
				};

		Object winner[] = new Object[] {
			"Knn", new Integer(2),
				"MtSomLvq.WINNER_KNN",
				"Euclidean", new Integer(1),
				"MtSomLvq.WINNER_EUCLIDEAN"
				};

		// Training mode is the only enumeration that starts at 0: Batch is 0 and Interactive is 1.
		Object trainingmode[] = new Object[] {
			"Batch", new Integer(0),
				"MtSOM.TRAINING_BATCH",
				"Interactive", new Integer(1),
				"MtSOM.TRAINING_INTERACTIVE"
				};

		// Every property is declared bound, preferred and visualUpdate. The enumerated ones also
		// carry their triple arrays. The returned array keeps the order written here.
		return new PropertyDescriptor[] {
			createPropertyDescriptor("dimension", new Object[] {
				"bound", Boolean.TRUE,
					"preferred", Boolean.TRUE,
					"visualUpdate", Boolean.TRUE,
					"shortDescription", "Set the dimension of a "
					+"feature vector."}),

				createPropertyDescriptor("topology", new Object[] {
					"bound", Boolean.TRUE,
						"enumerationValues", topol,
						"preferred", Boolean.TRUE,
						"visualUpdate", Boolean.TRUE,
						"shortDescription", "Set the topology of the map."}),
				createPropertyDescriptor("xdim", new Object[] {
					"bound", Boolean.TRUE,
						"preferred", Boolean.TRUE,
						"visualUpdate", Boolean.TRUE,
						"shortDescription", "Set the x dimension of the map."}),
				createPropertyDescriptor("ydim", new Object[] {
					"bound", Boolean.TRUE,
						"preferred", Boolean.TRUE,
						"visualUpdate", Boolean.TRUE,
						"shortDescription", "Set the y dimension of the map."}),
				createPropertyDescriptor("neighbourhood", new Object[] {
					"bound", Boolean.TRUE,
						"enumerationValues", neighbour,
						"preferred", Boolean.TRUE,
						"visualUpdate", Boolean.TRUE,
						"shortDescription", "Set the neighbourhood type."}),
				createPropertyDescriptor("inputDataFile", new Object[] {
					"bound", Boolean.TRUE,
						"preferred", Boolean.TRUE,
						"visualUpdate", Boolean.TRUE,
						"shortDescription", "Set the input data file."}),
				createPropertyDescriptor("inputCodeFile", new Object[] {
					"bound", Boolean.TRUE,
						"preferred", Boolean.TRUE,
						"visualUpdate", Boolean.TRUE,
						"shortDescription", "Set the input code file."}),
				createPropertyDescriptor("outputCodeFile", new Object[] {
					"bound", Boolean.TRUE,
						"preferred", Boolean.TRUE,
						"visualUpdate", Boolean.TRUE,
						"shortDescription", "Set the output code file."}),
				createPropertyDescriptor("iteration", new Object[] {
					"bound", Boolean.TRUE,
						"preferred", Boolean.TRUE,
						"visualUpdate", Boolean.TRUE,
						"shortDescription", "Set the length of the training."}),
				createPropertyDescriptor("initialAlpha", new Object[] {
					"bound", Boolean.TRUE,
						"preferred", Boolean.TRUE,
						"visualUpdate", Boolean.TRUE,
						"shortDescription", "Set the initial learning rate."}),
				createPropertyDescriptor("alphaType", new Object[] {
					"bound", Boolean.TRUE,
						"enumerationValues", alpha,
						"preferred", Boolean.TRUE,
						"visualUpdate", Boolean.TRUE,
						"shortDescription", "Set the decay function for "+
						"the learning rate."}),
				createPropertyDescriptor("initialRadius", new Object[] {
					"bound", Boolean.TRUE,
						"preferred", Boolean.TRUE,
						"visualUpdate", Boolean.TRUE,
						"shortDescription", "Set the initial radius of the "+
						"neighourhood kernel."}),
				createPropertyDescriptor("initFunction", new Object[] {
					"bound", Boolean.TRUE,
						"enumerationValues", initFunc,
						"preferred", Boolean.TRUE,
						"visualUpdate", Boolean.TRUE,
						"shortDescription", "Set the initialization function."}),
				createPropertyDescriptor("distFunction", new Object[] {
					"bound", Boolean.TRUE,
						"enumerationValues", dist,
						"preferred", Boolean.TRUE,
						"visualUpdate", Boolean.TRUE,
						"shortDescription", "Set the distance function."}),
				createPropertyDescriptor("vectorAdaptFunction", new Object[] {
					"bound", Boolean.TRUE,
						"enumerationValues", vectadapt,
						"preferred", Boolean.TRUE,
						"visualUpdate", Boolean.TRUE,
						"shortDescription", "Set the vector adaptation function."}),
				createPropertyDescriptor("winnerFunction", new Object[] {
					"bound", Boolean.TRUE,
						"enumerationValues", winner,
						"preferred", Boolean.TRUE,
						"visualUpdate", Boolean.TRUE,
						"shortDescription", "Set the winner function."}),
				createPropertyDescriptor("knn", new Object[] {
					"bound", Boolean.TRUE,
						"preferred", Boolean.TRUE,
						"visualUpdate", Boolean.TRUE,
						"shortDescription", "Set the K for the knn."}),
				createPropertyDescriptor("snapshotInterval", new Object[] {
					"bound", Boolean.TRUE,
						"preferred", Boolean.TRUE,
						"visualUpdate", Boolean.TRUE,
						"shortDescription", "Set the snapshot interval."}),
				createPropertyDescriptor("snapshotFile", new Object[] {
					"bound", Boolean.TRUE,
						"preferred", Boolean.TRUE,
						"visualUpdate", Boolean.TRUE,
						"shortDescription", "Set the snapshot file name."}),
				createPropertyDescriptor("trainingMode", new Object[] {
					"bound", Boolean.TRUE,
						"enumerationValues", trainingmode,
						"preferred", Boolean.TRUE,
						"visualUpdate", Boolean.TRUE,
						"shortDescription", "Set the training mode."})
		};
	}

	/**
	 * Class caches that are filled on first use by the conditional expressions below and reused
	 * afterwards.
	 */
	static Class actionListenerClass;
	static Class mtSomClass;

	public EventSetDescriptor[] getEventSetDescriptors() {
		try {
			// Every event set uses ActionListener with its single listener method actionPerformed.
			String[] lmnames = new String[] { "actionPerformed" };

			// Each EventSetDescriptor finds its add and remove methods on the SOM class by
			// reflection. It throws IntrospectionException if either is missing. The caches are
			// checked before each call, so later descriptors reuse the classes loaded for the
			// first one.
			EventSetDescriptor winner = new EventSetDescriptor(
				mtSomClass == null?
				mtSomClass = classForName("brivorio.ai.neural.som_lvq."
							  + "MtSOM"): mtSomClass,
				"Finding Winner",
				actionListenerClass == null?
				actionListenerClass =
				classForName("java.awt.event.ActionListener"):
				actionListenerClass,
				lmnames,
				"addWinnerListener",
				"removeWinnerListener");
			EventSetDescriptor training = new EventSetDescriptor(
				mtSomClass == null?
				mtSomClass = classForName("brivorio.ai.neural.som_lvq."
							  + "MtSOM"): mtSomClass,
				"Training",
				actionListenerClass == null?
				actionListenerClass =
				classForName("java.awt.event.ActionListener"):
				actionListenerClass,
				lmnames, "addTrainingListener",
				"removeTrainingListener");

			EventSetDescriptor iteration = new EventSetDescriptor(
				mtSomClass == null?
				mtSomClass = classForName("brivorio.ai.neural.som_lvq."
							  + "MtSOM"): mtSomClass,
				"Iteration",
				actionListenerClass == null?
				actionListenerClass =
				classForName("java.awt.event.ActionListener"):
				actionListenerClass,
				lmnames, "addIterationListener",
				"removeIterationListener");

			EventSetDescriptor snapshot = new EventSetDescriptor(
				mtSomClass == null?
				mtSomClass = classForName("brivorio.ai.neural.som_lvq."
							  + "MtSOM"): mtSomClass,
				"Snapshot",
				actionListenerClass == null?
				actionListenerClass =
				classForName("java.awt.event.ActionListener"):
				actionListenerClass,
				lmnames, "addSnapshotListener",
				"removeSnapshotListener");

			// The sets are returned in the order winner, training, iteration, snapshot.
			EventSetDescriptor[] rv = { winner, training, iteration,
						     snapshot  };
			return rv;
		} catch( IntrospectionException ie ) {
			// If any of the four lookups fails, no partial array is returned. The trace is printed
			// and the method returns null, which introspection treats as no explicit event
			// information.
			ie.printStackTrace();
			return null;
		}
	}

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError, which is unchecked.
	 * This lets the lookup be used inside field initializers and expressions that declare no
	 * exceptions.
	 */
	static Class classForName(String className){
	try{
		return Class.forName(className);
	}catch(ClassNotFoundException e){
		throw new NoClassDefFoundError(e.getMessage());
	}
				}
}
