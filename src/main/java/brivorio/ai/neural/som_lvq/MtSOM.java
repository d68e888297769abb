package brivorio.ai.neural.som_lvq;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Date;

import javax.swing.event.EventListenerList;

import brivorio.util.MtTaggedObject;
import brivorio.util.debug.MtDebugManager;

/**
 * Provides a self-organizing map that can be trained from data 
 * and queried for the winner nodes of given input samples. 
 *
 * The learning mode can be either 
 * {@link #TRAINING_BATCH batch mode} or 
 * {@link #TRAINING_INTERACTIVE interactive mode} which by 
 * default is set to interactive training.
 *
 */
public class MtSOM implements Serializable{

	private static final long serialVersionUID = 8754019834510117081L;

	private static final String DEBUG_KEY = "brivorio.ai.neural.som_lvq.MtSOM.Debug";
	private static final boolean DEBUG = 
			MtDebugManager.getDebugFlag(DEBUG_KEY);

	/** Type of training: batch mode */
	public static final int TRAINING_BATCH = 0;
	/** Type of training: interactive mode */
	public static final int TRAINING_INTERACTIVE = 1;

	// The input sample to the SOM. 
	private transient MtEntry input = null;
	// This is a pointer to the input data to the training algorithm.
	private transient MtEntries data; // Input data
	// Indicate if code is ready
	private transient boolean codeReady = false;

	/**
	 * Holds one winner until setKnn resizes it.
	 */
	private transient MtWinnerInfo[] winnerInfo = 
		{new MtWinnerInfo(2)};

	private transient float currentRadius;
	private transient float currentAlpha;
	private transient MtInitializeFunction initFunc;
	private transient int currentIteration;

	// This indicates if the trainign is halted
	private transient boolean haltTraining = false;

	// Listeners lists

	protected transient EventListenerList winnerListeners = 
		new EventListenerList();
	protected transient EventListenerList trainingListeners = 
		new EventListenerList();
	protected transient EventListenerList iterationListeners = 
		new EventListenerList();
	protected transient EventListenerList snapshotListeners = 
		new EventListenerList();

	protected transient EventListenerList propertyListeners = 
		new EventListenerList();

	private transient MtSOMLVQParams params;

	private String inputCodeFile;
	private int initFunction;
	private String inputDataFile;
	private String outputCodeFile; // Output code file
	private int neighbourhood;
	private int topology;
	private int alphaType;

	private float initialRadius;
	private int iteration;
	private float initialAlpha;
	private int knn;
	private int dimension;
	private int xdim;
	private int ydim;
	private int trainingMode = TRAINING_INTERACTIVE;


	public MtSOM(){
		init();
		initialize();
	}

	private void init(){
		// params must exist before any setter below, since they all write into it.
		if(params == null)params = new MtSOMLVQParams();

		// Set some constants
		setDimension(0);
		setTopology(MtSomLvq.TOPOL_HEXA);
		setNeighbourhood(MtSomLvq.NEIGH_BUBBLE);
		setXdim(13);
		setYdim(13);

		// Discards any codebook the shape setters above built through beReady, so a fresh map
		// starts with no codes.
		params.codes = null; 
		codeReady = false;
		setInitFunction(MtSomLvq.INIT_LINEAR);      // Init method selection
		setAlphaType(MtSomLvq.ALPHA_LINEAR);       // Type of alpha decrease

		setDistFunction(MtSomLvq.DIST_EUCLIDEAN);      // Distance function
		setVectorAdaptFunction(MtSomLvq.VECTOR_EUCLIDEAN); // Update vector function
		setWinnerFunction(MtSomLvq.WINNER_EUCLIDEAN);  // Find winner function

		setInitialRadius(8.0f); // Initial neighborhood radius
		setInitialAlpha(0.5f);  // Initial rate of adjustment

		setIteration(1000);  // Number of iterations

		setKnn(1);  // K nearest neighbors returned

		data = null;

		outputCodeFile = ""; // Output code file name

		inputDataFile = null; // Input data file

	}

	public MtSOM(MtEntries codes){
		this();
		setCodes(codes);
	}

	public MtSOM(String code_filename){
		this();
		setInputCodeFile(code_filename);
	}

	public MtSOM(MtSOM som){
		this();
		// Copies only the map shape, writing the fields directly. No property events fire, beReady
		// is not called, and the codebook and the function objects chosen in init are not copied.
		dimension = som.dimension;
		params.topol = som.params.topol;
		params.neigh = som.params.neigh;
		xdim = som.xdim;
		ydim = som.ydim;
	}

	private void readObject(ObjectInputStream s) 
			throws ClassNotFoundException, IOException {
		// Transient fields are not restored. The listener lists, the parameters and the winner
		// buffer are rebuilt here from the saved settings.
		s.defaultReadObject();
		initialize();
		params = new MtSOMLVQParams();
		setInitFunction(initFunction);
		setAlphaType(alphaType);
		setDistFunction(MtSomLvq.DIST_EUCLIDEAN);
		setVectorAdaptFunction(MtSomLvq.VECTOR_EUCLIDEAN);
		setWinnerFunction(MtSomLvq.WINNER_EUCLIDEAN);
		setInitialRadius(initialRadius);
		setInitialAlpha(initialAlpha);
		setIteration(iteration);
		setKnn(knn);
		setTopology(topology);
		setNeighbourhood(neighbourhood);
	}

	/** 
	 * Initializes all listener lists and fire-up the som 
	 * instance. This method is automatically called when 
	 * necessary.
	 */
	public void initialize(){
		winnerListeners = new EventListenerList();
		trainingListeners = new EventListenerList();
		iterationListeners = new EventListenerList();
		snapshotListeners = new EventListenerList();
		propertyListeners = new EventListenerList();
	}

	/**
	 * Sets the dimension of the som.
	 * <br><br>
	 *
	 * @param dim an <code>int</code> specifying the dimension of the map
	 */
	public void setDimension(int dim){
		int old = dimension;
		dimension = (dim > 0)? dim : 0;
		firePropertyChange("dimension", new Integer(old), 
						   new Integer(dimension));
		// Changing the dimension always discards the codebook, so beReady below rebuilds one from
		// data or at random.
		params.codes = null;
		beReady();
	}

	/**
	 * Gets the dimension of the som.
	 *
	 * @return the dimension of the som
	 */
	public int getDimension(){
		return dimension;
	}

	/**
	 * Sets the x-dimension of the map.
	 * <br><br>
	 *
	 * @param xdim an <code>int</code> specifying the x-dimension 
	 *             of the map
	 */
	public void setXdim(int xdim){
		int old = this.xdim;
		this.xdim = (xdim > 0)? xdim : 0;
		firePropertyChange("xdim", new Integer(old), 
						   new Integer(this.xdim));
		beReady();
	}

	/**
	 * Gets the x-dimension of the map.
	 *
	 * @return the x-dimension of the map
	 */
	public int getXdim(){
		return xdim;
	}

	/**
	 * Sets the y-dimension of the map.
	 * <br><br>
	 *
	 * @param ydim an <code>int</code> specifying the y-dimension 
	 *             of the map
	 */
	public void setYdim(int ydim){
		int old = this.ydim;
		this.ydim = (ydim > 0)? ydim : 0;
		firePropertyChange("ydim", new Integer(old), 
						   new Integer(this.ydim));
		beReady();
	}

	/**
	 * Gets the y-dimension of the map.
	 *
	 * @return the y-dimension of the map
	 */
	public int getYdim(){
		return ydim;
	}

	/**
	 * Sets the output code filename
	 * <br><br>
	 *
	 * @param name a  <code>String</code> specifying the 
	 *             output filename
	 */
	public void setOutputCodeFile(String name){
		outputCodeFile = name;
		if(DEBUG)System.out.println(
				" output file code = " + outputCodeFile);
	}


	/**
	 * Gets the output code filename
	 *
	 * @return the output filename
	 */
	public String getOutputCodeFile(){
		return outputCodeFile; 
	}

	/**
	 * Sets the input code filename.
	 * <br><br>
	 *
	 * @param name a  <code>String</code> specifying the 
	 *             filename
	 */
	public void setInputCodeFile(String name){
		inputCodeFile = name;
		// Here we initiate the vectors.
		open(inputCodeFile);
	}
	/**
	 * Gets the iniput code filename.
	 *
	 * @return the name of the input code file
	 */
	public String getInputCodeFile(){
		return inputCodeFile; 
	}

	/**
	 * Sets the input filename
	 * <br><br> 
	 *
	 * @param name a  <code>String</code> specifying the 
	 *             filename
	 */
	public void setInputDataFile(String name){
		inputDataFile = name;
		// A null name keeps the data already set and just reapplies it.
		if(inputDataFile != null){
			data = new MtEntries(inputDataFile);
		}
		setInputData(data);
	}

	/**
	 * Gets the input filename
	 *
	 * @return the input filename
	 */
	public String getInputDataFile(){
		return inputDataFile; 
	}

	/**
	 * Sets the input data.
	 * <br><br>
	 *
	 * @param data an instance of <code>MtEntries</code> specifying 
	 *             input data.
	 */
	public void setInputData(MtEntries data){
		this.data = data;
		if(this.data != null){
			// Adopting the data dimension discards the codebook and rebuilds it from this data.
			setDimension(this.data.dimension);
		}
	}

	/**
	 * Gets the parameters of the SOM.
	 * 
	 * @return an instance of the <code>MtSOMLVQParams</code> that 
	 *         holds the parameters of the SOM
	 */
	public MtSOMLVQParams getParams(){
		return params;
	}

	/**
	 * Sets the parameters of the SOM.
	 * 
	 * @param v an instance of the <code>MtSOMLVQParams</code> that 
	 *         holds the parameters of the SOM
	 */
	public void setParams(MtSOMLVQParams v){
		this.params=v;
		// Reapplies the neighbourhood so neigh_adapt is looked up again for the new params.
		setNeighbourhood(params.neigh);
	}

	/**
	 * Sets the initialization function of the artificial neural map.
	 *
	 * @param init.
	 */
	public void setInitFunction(int init){
		// Init method selection
		initFunc = (MtInitializeFunction)
				MtTaggedObject.getTypeById(MtSomLvq.init_list, init).getObject();
		initFunction = init;
	}


	/**
	 * Gets the initialization function of the artificial neural map.
	 */
	public int getInitFunction(){
		return initFunction;
	}

	/**
	 * Sets the training mode of the som to one of the available modes.
	 *
	 * @param mode an integer specifying the training mode
	 */
	public void setTrainingMode(int mode){
		this.trainingMode = mode;
	}

	/**
	 * Gets the current training mode of the som.
	 *
	 * @return an integer specifying the current training 
	 *         mode of the som
	 */
	public int getTrainingMode(){
		return trainingMode;
	}

	/**
	 * Sets the som neighborhood.
	 * 
	 * @param neigh
	 */
	public void setNeighbourhood(int neigh){
		int old = neighbourhood;
		neighbourhood = neigh;
		params.neigh = MtTaggedObject.getTypeById(
				MtSomLvq.neigh_list, neigh).getId();
		params.neigh_adapt = (MtNeighbourAdaptFunction)
				MtTaggedObject.getTypeById(
						MtSomLvq.neigh_list, neigh).getObject();
		firePropertyChange("neighbourhood", new Integer(old), 
						   new Integer(neigh));
		beReady();
	}

	/**
	 * Gets the som neighborhood.
	 * 
	 * @return an integer sepcifying the som neighborhood
	 */
	public int getNeighbourhood(){
		return neighbourhood;
	}

	private void setSnapshotInfo(MtSnapshotInfo snapshot){
		params.snapshot = snapshot;
	}

	/**
	 * Sets the name of the file into which the coodebook 
	 * is to be written.
	 * <br><br>
	 *
	 * @param name a  <code>String</code> specifying the 
	 *             snapshot file
	 */	
	public void setSnapshotFile(String name){
		if(params.snapshot == null){
			// A new snapshot setting gets interval 100 and type 1.
			setSnapshotInfo(new MtSnapshotInfo(name, 100, 1));
		}else{
			params.snapshot.setFilename(name);
		}

	}

	/**
	 * Gets the name of the file into which the 
	 * coodebook is written after taking a snapshot.
	 *
	 * @return the snapshot file
	 */
	public String getSnapshotFile() {
		String name = "";
		if(params.snapshot != null){
			name = params.snapshot.getFilename();
		}else{
			// Reading the file name creates snapshot settings when none exist, which makes
			// batchTrain take snapshots every 100 iterations.
			setSnapshotFile(name);
		}
		return name; 
	}

	/**
	 * Sets the number of steps between taking a snapshot.
	 *
	 * @param interval an int specifying the steps between 
	 *                 taking a snapshot
	 */
	public void setSnapshotInterval(int interval) {
		if(params.snapshot == null){
			setSnapshotInfo(new MtSnapshotInfo(null, interval, 1));
		}else{
			params.snapshot.setInterval(interval);
		}
	}

	/**
	 * Gets the number of steps between taking a snapshot.
	 *
	 * @return an int specifying the number of steps between 
	 *         taking a snapshot
	 */
	public int getSnapshotInterval() {
		int interval = 100;
		if(params.snapshot == null){
			// Same side effect: reading the interval enables snapshots.
			setSnapshotInterval(interval);
		}else{
			interval = params.snapshot.getInterval();
		}
		return interval;
	}

	/**
	 * Sets the topology of the som.
	 * <br><br>
	 *
	 * @param topol an <code>int</code> specifying the topology of the som
	 */
	public void setTopology(int topol){
		int old = topology;
		topology = topol;
		params.topol = MtTaggedObject.getTypeById(
				MtSomLvq.topol_list, topol).getId();
		// The distance function is looked up by the resolved topology id, not by the raw argument.
		params.mapdist = (MtMapDistFunction)
				MtTaggedObject.getTypeById(
						MtSomLvq.mapdist_list,params.topol).getObject();
		firePropertyChange("topology", 
						   new Integer(old),new Integer(topology));
		beReady();
	}

	/**
	 * Gets the current topology of the som.
	 *
	 * @return an integer sepcifying the current topology of the som
	 */
	public int getTopology(){
		return topology;
	}

	/**
	 * Sets the distance function.
	 *
	 * @param dist.
	 */
	public void setDistFunction(int dist){
		params.dist = (MtDistFunction)
				MtTaggedObject.getTypeById(MtSomLvq.dist_list, dist).getObject();
	}

	/**
	 * Gets the distance function.
	 */
	public int getDistFunction(){
		return MtTaggedObject.getTypeByObject(MtSomLvq.dist_list, 
											  params.dist).getId();
	}

	/**
	 * Sets the value of vector adaptation.
	 *
	 * @param vector adaptation value.
	 */
	public void setVectorAdaptFunction(int vector_adapt){
		params.vector_adapt = (MtVectorAdaptFunction)
				MtTaggedObject.getTypeById(
						MtSomLvq.vector_list,vector_adapt).getObject();
	}

	/**
	 * Gets the value of vector adaptation.
	 */
	public int getVectorAdaptFunction(){
		return MtTaggedObject.getTypeByObject(MtSomLvq.vector_list, 
											  params.vector_adapt).getId();
	}

	/**
	 * Sets the winner function.
	 *
	 * @param winner.
	 */
	public void setWinnerFunction(int winner){
		params.winner = (MtWinnerFunction)
				MtTaggedObject.getTypeById(
						MtSomLvq.winner_list, winner).getObject();
	}

	/**
	 * Gets the winner function.
	 */
	public int getWinnerFunction(){
		return MtTaggedObject.getTypeByObject(
				MtSomLvq.winner_list, params.winner).getId();
	}

	/**
	 * Sets type of alpha decrease.
	 */
	public void setAlphaType(int alpha_type){
		alphaType = alpha_type;
		params.alpha_type = alpha_type;
		params.alpha_func = (MtAlphaFunction)
				MtTaggedObject.getTypeById(
						MtSomLvq.alpha_list, alpha_type).getObject();
	}

	/**
	 * Type of alpha decrease: linear or inverse_t
	 */
	public int getAlphaType(){
		return alphaType;
	}

	/**
	 * Sets the neighborhood radius.
	 * <br><br>
	 *
	 * @param radius a <code>float</code> specifying the begining 
	 *               neighborhood radius round the winner point
	 */
	public void setInitialRadius(float radius){
		// Negative values are clamped to 0, as for alpha and the iteration count.
		params.radius = (radius > 0)? radius : 0.0f;
		initialRadius = params.radius;
	}

	/**
	 * Gets the initial neighborhood radius.
	 * <br><br>
	 *
	 * @return the initial neighborhood radius
	 */
	public float getInitialRadius(){
		return initialRadius;
	}

	/**
	 * Sets the neighbourhood function alpha.
	 * <br><br>
	 *
	 * @param alpha a <code>float</code> specifying the neighbourhood 
	 *              function alpha
	 */
	public void setInitialAlpha(float alpha){
		params.alpha = (alpha > 0)? alpha : 0.0f;
		initialAlpha = params.alpha;
	}

	/**
	 * Gets the initial alpha function for the neighbourhood.
	 * <br><br>
	 *
	 * @return the neighbourhood alpha function
	 */
	public float getInitialAlpha(){
		return initialAlpha;
	}

	/**
	 * Sets the number of training iterations.
	 */
	public void setIteration(int length){
		// With 0 iterations batchTrain runs no step and returns the codebook unchanged.
		params.length = (length > 0)? length : 0;
		iteration = params.length; 
	}


	/**
	 * Gets the number of training iterations.
	 */
	public int getIteration(){
		return iteration;
	}

	/**
	 * Sets the number of nearest neighbours.
	 *
	 * @param knn a <code>int</code> representing the 
	 *          number of nearest neighbours
	 */
	public void setKnn(int knn){
		// At least one neighbour is kept. winnerInfo is resized to match, so its length equals
		// params.knn after this call.
		knn = (knn > 0)? knn : 1;
		params.knn = knn;
		winnerInfo = new MtWinnerInfo[knn];
		for(int i=0;i<knn;i++){
			winnerInfo[i] = new MtWinnerInfo(2);
		}
		this.knn = params.knn; 
	}

	/**
	 * Gets the number of nearest neighbours.
	 *
	 * @return k number of nearest neighbours
	 */
	public int getKnn(){
		return knn;
	}

	/**
     *
	 * Gets the current iteration being trained.
	 *
	 * @return an int specifying the current iteration
	 */
	public int getCurrentIteration() {
		return currentIteration;
	}

	/**
	 * Setting data entries.
	 *
	 * @param data.
	 */
	public void setData(MtEntries data){
		// Unlike setInputData, this leaves the dimension alone and does not call beReady.
		this.data = data;
	}

	/**
	 * Setting codebook entries.
	 *
	 * @param codes.
	 */
	public void setCodes(MtEntries codes){
		if(codes != null){
			setDimension(codes.dimension);
			setTopology(codes.topology);
			setNeighbourhood(codes.neighbourType);
			setXdim(codes.xdim);
			setYdim(codes.ydim);
		}
		// Assigned last for the same reason: the shape setters above may build a codebook, which
		// this replaces. A null argument only drops the codebook and keeps every shape setting.
		// Training changes the codebook in memory, so the whole codebook is loaded.
		if(codes != null)codes.setBuffer(0);
		params.codes = codes;
		if(codes == null)codeReady = false;
	} 

	/**
	 * Gets the codebook entries that you would like to set.
	 */
	public MtEntries getCodes(){
		return params.codes;
	}

	/**
	 * Resets all the parameters to the initial ones.
	 */
	public void reset(){
		// Only the codebook is dropped; shape, rates and file names stay as they are.
		setCodes(null);
	}

	/**
	 * Saves the current codebook entries to the file specified 
	 * by setOutputCodeFile
	 */
	public void saveCodes(){
		save(outputCodeFile);
	}

	/**
	 * Saves the current codebook entries to the given file name.
	 *
	 * @param name a <code>String</code> representing the path and 
	 *             name of the file for saving the codebook entries 
	 */
	public void save(String name){
		// Nothing is written without a codebook or with a null or empty name. A name that is
		// written becomes the output code file.
		if(params.codes == null)return;
		if(name == null)return;
		if(name.length() <= 0)return;
		setOutputCodeFile(name);
		params.codes.save(name);
	} 

	/**
	 * Reads the codes from a file with the given name.
	 *
	 * @param name a <code>String</code> representing the path and name 
	 *             of the codes file
	 */
	public MtSOM open(String name){
		// Every setting is reset to its default first, so opening a file discards the current
		// configuration and codebook. A null name leaves just that reset map.
		init();
		MtEntries codes;
		if(name != null){
			codes = new MtEntries(name);
			setDimension(codes.dimension);
			setTopology(codes.topology);
			setNeighbourhood(codes.neighbourType);
			setXdim(codes.xdim);
			setYdim(codes.ydim);
			// Assigned after the shape setters, so any codebook they generated through beReady is
			// replaced by the loaded one.
			params.codes = codes;
		}
		return this;
	}

	/**
	 * Allocates and initializes a codebook for a self-organizing map.
	 * Randomly initialize codebook entries.
	 *
	 * @param dim      int, dimension of the codebook entries
	 * @param topol    topology type of the map
	 * @param neigh    neighbourhood type of the map
	 * @param xdim     map x dimension
	 * @param ydim     map y dimension
	 */
	private MtEntries initCode(int dim, int topol, int neigh, int xdim, 
							   int ydim) {
		MtEntries codes = null;
		MtEntry entr;				/* entries from entry list */
		int i, noc;					/* number of entries / codes */

		if((codes = new MtEntries()) == null) {
			System.err.println("randinit_codes: can't allocate memory for codes");
			return null;
		}
		// One entry per map node, linked into a list: 13 x 13 gives 169 entries.
		noc = xdim * ydim;
		codes.dimension = dim;
		codes.loadMode = 0;
		codes.xdim = xdim;
		codes.ydim = ydim;
		codes.topology = topol;
		codes.neighbourType = neigh;
		if((entr = new MtEntry(dim)) == null) {
			System.err.println(
					"randinit_codes: can't allocate memory for codebook vector");
			codes.close();
			return null;
		}
		codes.entries = entr;
		for(i = 1; i < noc; i++){
			entr.next = new MtEntry(dim);
			entr = entr.next;
			if(entr == null){
				break;
			}
		}
		if(entr == null){
			System.err.println("randinit_codes: can't allocate codebook");
			codes.close();
			return null;
		}
		codes.num_entries = noc;
		// RANDOM CODES INITIALIZATION:
		MtEntryPtr p = new MtEntryPtr();
		for(entr = codes.rewind(p); entr != null; entr = codes.nextEntry(p)){
			for(i = 0; i < dim; i++){
				// Each component is orand() scaled by 1/32768. Labels are cleared so the random
				// codes carry none.
				entr.points[i] = MtSomLvq.orand() / 32768f; 
			}
			entr.clearEntryLabels();
		}
		return codes;
	}  /* initCode() */


	/**
     *
	 * Checks wheter the conditions for running a training session are
	 * satisfied or not.
	 */
	private synchronized boolean beReady(){
		// Every shape setter calls this, so changing dimension, topology, neighbourhood or map
		// size can replace params.codes as a side effect. The result is cached in codeReady for
		// setInput.
		boolean ret = dimension > 0;
		if(DEBUG)System.out.println("Dimention ready : " + ret);
		ret = (params.topol != MtSomLvq.TOPOL_UNKNOWN)?ret:false;
		if(DEBUG)System.out.println("Topology ready : " + ret);
		ret = (params.neigh != MtSomLvq.NEIGH_UNKNOWN)?ret:false;
		if(DEBUG)System.out.println("Neighbour ready : " + ret);

		ret = (xdim > 0)?ret:false;
		ret = (ydim > 0)?ret:false;
		if(DEBUG)System.out.println("MapDimension ready : " + ret);

		// With no codebook, one is built from the training data by the selected initialization
		// function when data is present. Otherwise a random one is generated, and readiness then
		// depends on that codebook existing.
		if(params.codes == null){
			if(data != null){
				params.codes = 
						initFunc.exec(data, params.topol, params.neigh, xdim, ydim);
			}
			if(params.codes == null){
				params.codes = 
						initCode(dimension, params.topol, params.neigh, xdim, ydim);
			}
			ret = (params.codes != null)?ret:false;
			if(DEBUG)System.out.println("Params.codes ready : " + ret);
		}else{
			ret = (dimension == params.codes.dimension)?ret:false;
			if(DEBUG)System.out.println("Params.codes.dim ready : " + ret);
			ret = (params.topol == params.codes.topology)?ret:false;
			if(DEBUG)System.out.println("Params.codes.topol ready : " + ret);
			ret = (params.neigh == params.codes.neighbourType)?ret:false;
			if(DEBUG)System.out.println("Params.codes.neighbour ready : " + ret);
			ret = (xdim == params.codes.xdim)?ret:false;
			ret = (ydim == params.codes.ydim)?ret:false;
			if(DEBUG)System.out.println(
					"Params.codes.mapdimension ready : " + ret);
			// A codebook whose shape no longer matches the settings is dropped and rebuilt. The
			// recursive call lands in the null-codes branch, so it recurses at most once.
			if(!ret){
				params.codes = null;
				ret = beReady();
			}
		}
		return codeReady = ret;
	}


	/**
	 * Updates the current training parameters.
	 *
	 * @param total specifies the total number of iterations (steps)
	 * @param count specifies the current number iteration (step)
	 */
	public void updateTrainingParameters(int total, int count){
		// Same linear radius schedule as batchTrain: total 1000, radius 8 and count 250 give 1 + 7
		// * 750 / 1000 = 6.25. The rate comes from the selected alpha function.
		currentRadius = (float)(1.0+(params.radius-1.0)*(total-count)/total);
		currentAlpha = params.alpha_func.exec(count, total, params.alpha);
		if(DEBUG)System.out.println(
				"params(" + count + ") = " + 
				currentRadius + ", " + currentAlpha);
	}

	/**
     *
	 * Gets the value of the rate of learning depending on the type value
	 * specified.
	 *
	 * @return the current alpha value
	 */
	public float getCurrentAlpha(){
		return currentAlpha;
	}

	/**
     *
	 * Gets the value of the radius of neighborhood nodes around 
	 * the best matching unit that are to be updated. 
	 * This value decreases proportionally to the training iteration.
	 *
	 * @return the current radius of neighborhood nodes
	 */
	public float getCurrentRadius() {
		return currentRadius;
	}


	/**
	 * Gets the winner entry at the given index
	 *
	 * @param index gets the numerical index of the winner entry amonth knn 
	 *          winner entries
	 * @return the winner entry
	 */
	public MtEntry getWinnerAt(int index) {
		return winnerInfo[index].winner;
	}


	/**
	 * Gets the coordinates of the nearest winner node in the  
	 * knn winners at the given index. 
	 *
	 * @param index gets the numerical index of the winner coordinates amonth 
	 *          knn winner coordinates
	 * @return the winner coordinates as an one-dimensional array of two 
	 *         integers, where w[0] is x-coordinate and w[1] is 
	 *         y-coordinate w[0] = index % xdim; w[1] = index / xdim
	 */
	public int[] getWinnerCoordinatesAt(int index) {
		return winnerInfo[index].coords;
	}

	public float getWinnerErrorAt(int index){
		return winnerInfo[index].diff;
	}

	/**
	 * Gets the nearest winner entry.
	 *
	 * @return the nearest winner entry
	 */
	public MtEntry getWinner() {
		return getWinnerAt(0);
	}

	/**
	 * Gets the coordinates of the nearest winner node.
	 *
	 * @return the winner coordinates as an one-dimensional array of two 
	 *         integers, where w[0] is x-coordinate and w[1] is 
	 *         y-coordinate w[0] = index % xdim; w[1] = index / xdim
	 */
	public int[] getWinnerCoordinates() {
		return winnerInfo[0].coords;
	}

	public float getWinnerError(){
		return winnerInfo[0].diff;
	}

	/**
	 * Gets an array of kNN winner entries.
	 *
	 * @return an array of kNN winner entries
	 */
	public MtEntry[] getWinners(){
		MtEntry[] winners = new MtEntry[params.knn];
		for(int i=0;i<params.knn;i++){
			winners[i] = winnerInfo[i].winner;
		}
		return winners;
	}

	/**
	 * Gets an array of coordinates of each of the kNN winner nodes.
	 *
	 * @return an array of winner coordinates as a two-dimensional array 
	 *         of integers, where w[t][0] is the x-coordinate and 
	 *         w[t][1] is the y-coordinate w[t][0] = index % xdim; 
	 *         w[t][1] = index / xdim
	 *         for t = 0 to knn - 1
	 */
	public int[][] getWinnersCoordinates(){
		int[][] result = new int[winnerInfo.length][];
		for(int i=0;i<winnerInfo.length;i++){
			result[i] = winnerInfo[i].coords;
		}
		return result;
	}

	public float[] getWinnersError(){
		float[] result = new float[winnerInfo.length];
		for(int i=0;i<winnerInfo.length;i++){
			result[i] = winnerInfo[i].diff;
		}
		return result;
	}

	/**
	 * Adds a propertyChangeListener to this object.
	 * <br><br>
	 *
	 * @param l is the propertyChangeListener to be added
	 */
	public synchronized void addPropertyChangeListener(
			PropertyChangeListener l) {
		propertyListeners.add(
				propertyChangeListenerClass == null ?
		(propertyChangeListenerClass = 
		 loadClass("java.beans.PropertyChangeListener")) : 
		 propertyChangeListenerClass, l);
	}

	/**
	 * Removes a propertyChangeListener from this object.
	 * <br><br>
	 *
	 * @param l is the propertyChangeListener to be removed
	 */
	public synchronized void removePropertyChangeListener(
			PropertyChangeListener l) {
		propertyListeners.remove(
				propertyChangeListenerClass == null ?
		(propertyChangeListenerClass = 
		 loadClass("java.beans.PropertyChangeListener")) : 
		 propertyChangeListenerClass, l);
	}

	/**
	 * Fires a PropertyChangeEvent object to all listeners of this som.
	 * <br><br>
	 *
	 * @param propertyName  is the name of the property that changed
	 * @param oldValue      is the property value before the change
	 * @param newValue      is the new property value
	 */
	private void firePropertyChange(String propertyName, Object oldValue, 
		Object newValue) {
		// Equal old and new values fire nothing; a null on either side always fires.
		if(oldValue == null || newValue == null || !oldValue.equals(newValue)) {
			Object[] listeners = propertyListeners.getListenerList();
			PropertyChangeEvent evt = new PropertyChangeEvent(this, propertyName, 
			oldValue, newValue);
			// EventListenerList stores class and listener in pairs, so stepping back by two visits
			// each listener, the last added first.
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[i] == 
					(propertyChangeListenerClass == null?
				(propertyChangeListenerClass = 
				 loadClass("java.beans.PropertyChangeListener")) :
				 propertyChangeListenerClass)) {
					((PropertyChangeListener)listeners[i+1]).propertyChange(evt);
				}
			}
		}
	}

	/**
     *
	 * Adjusts the weights according to a training vector for  
	 * all the iterations. This method can be called both in the 
	 * interactive training mode and batch mode. 
	 * However, the better is you call it only when
	 * the training mode is the batch mode.
	 * 
	 */
	public void startTraining(){		
		if(DEBUG) System.out.println("this.data = " + data);
		// Returns silently when there is no data or the settings do not give a usable codebook.
		if(data == null){
			return;
		}
		if(!beReady()){
			return;
		}
		MtEntries result = batchTrain(data);
		if(result != null){
			// outputCodeFile defaults to the empty string, so save returns without writing unless
			// an output file was set.
			saveCodes();
			fireTrainingPerformed("training_finished");
		}else{
			if(DEBUG) System.out.println("training halted.");
		}
	}

	/**
	 * Halts ongoing training forcefully.
	 */
	public void haltTraining(){
		haltTraining = true;
		if(DEBUG)System.out.println("halt training... " + haltTraining);
	}

	/**
	 * Teaches self-organizing map by given data. 
	 * If a sample has zero length, it is not used.
	 *
	 * @param data   the training data entries
	 */
	public MtEntries batchTrain(MtEntries data){
		MtEntry sample;
		MtEntryPtr p = new MtEntryPtr();
		int      bxind                = 0, byind = 0;
		float                weight, trad, talp;
		int                  i;
		// A private one-winner buffer, so training does not overwrite the kNN results served by
		// getWinners.
		MtWinnerInfo[] win_info             = 
			{new MtWinnerInfo(2)};
		boolean                 skip_teach           = false;

		// Empty data returns null before any iteration.
		if((sample = data.rewind(p)) == null) {
			System.err.println("som_training: can't get data");
			return null;
		}

		// The data must match the map dimension; otherwise nothing is trained and null is
		// returned.
		if(data.dimension != dimension) {
			System.err.println("code dimension (" + dimension + ") != " +
			"data dimension (" + data.dimension + ")");
			return null;
		}

		params.start_time = new Date();
		for(i = 0; i < params.length; i++){
			// Lets other threads run between steps, so a haltTraining call from another thread can
			// be noticed.
			Thread.yield();
			if(haltTraining){
				// The flag is cleared so the next run is not stopped at once. Breaking out still
				// returns the partly trained codebook, not null.
				haltTraining = false;
				break;
			}
			// Kept in a field so iteration listeners can read progress.
			currentIteration = i;
			// When the data is exhausted, reading starts again from the first sample, so the run
			// length may exceed the number of samples.
			if(sample == null) {
				sample = data.rewind(p);
				if(sample == null){
					System.err.println("som_training: couldn't rewind " +
							"data (" + i + "/" +params.length + 
							" iterations done)");
					return null;
				}
			}

			weight = sample.weight;
			// The radius shrinks linearly from the initial radius toward 1 over the run. With
			// radius 8 and 1000 iterations it is 8 at i=0, 1 + 7 * 500 / 1000 = 4.5 at i=500, and
			// about 1.007 at i=999.
			trad = (float)(1.0f+(params.radius-1.0)*(params.length-i)/
					params.length);
			// batchTrain keeps radius and rate in locals; currentRadius and currentAlpha only
			// change through updateTrainingParameters.
			talp = params.alpha_func.exec(i, params.length, params.alpha);

			if(weight > 0 && MtSomLvq.useWeights(-1) != 0) {
				// A sample of weight w counts as w repeated updates at rate talp. With talp 0.5
				// and weight 2 the rate becomes 1 - 0.5^2 = 0.75. A weight of zero or less leaves
				// talp unchanged.
				talp = (float)(1.0 - Math.pow((1.0 - talp), weight));
			}

			// Fixed map coordinates stored in the sample replace the winner search when
			// MtSomLvq.useFixed reports nonzero.
			if(sample.fixed != null && MtSomLvq.useFixed(-1) != 0){
				bxind = sample.fixed.xfix;
				byind = sample.fixed.yfix;
			}else if(params.winner.exec(params.codes, sample, 
										win_info, 1) == 0) {
				if(DEBUG) System.out.println(
						"ignoring empty sample " + i);
				// A zero return from the winner function means an empty sample. It gets no
				// adaptation but still counts as an iteration and notifies the listeners.
				skip_teach = true;
			} else {
				// Node indexes run row by row over the map. With xdim 13, index 30 gives x = 30 %
				// 13 = 4 and y = 30 / 13 = 2.
				bxind = win_info[0].index % params.codes.xdim;
				byind = win_info[0].index / params.codes.xdim;
			}

			if(!skip_teach){
				params.neigh_adapt.exec(params, sample, bxind, 
										byind, trad, talp);
			}
			// Reset every step so one empty sample does not skip later ones.
			skip_teach = false;

			// A snapshot is taken every interval iterations, never at i = 0; with interval 100
			// that is i = 100, 200 and so on. The interval must not be zero, since it is used as a
			// divisor.
			if(params.snapshot != null &&
					i % params.snapshot.getInterval() == 0 && i > 0) {

				if(DEBUG)System.out.println(
						"Saving snapshot, " + i + " iterations");
				// A nonzero return from saveSnapshot means failure. Training goes on and the
				// snapshot listeners are still notified.
				if(params.snapshot != null &&
						MtSomLvq.saveSnapshot(params.snapshot, params.codes,
											  params.length, i) != 0){
					System.err.println("snapshot failed, continuing teaching");
				}
				if(DEBUG)System.out.println("firing...");
				fireSnapshotPerformed("snapshot taken");
			}
			if(DEBUG)MtSomLvq.mprint(params.length - i);
			fireIterationPerformed("iterated");
			sample = data.nextEntry(p);
		}

		params.end_time = new Date();
		if(DEBUG){
			MtSomLvq.mprint(0);
			System.err.println("");
		}
		return params.codes;
	} 

	/**
	 * Teaches self-organizing map by given data.  
	 * If a sample has zero length, it is not used.
	 *
	 * @param args   strings for command line arguments
	 */
	public int vsom(String args[]) {
		int buffer = 0;
		MtSnapshotInfo snap = null;
		int error = 0;
		int argc = args.length;
		MtEntries codes = null;
		MtEntries data = null;

		MtSomLvq.globalOptions(argc, args);

		if(MtSomLvq.extractParameter(argc, args, "-help", 2) != null){
			MtSomLvq.printHelp(vsom_usage);
			System.exit(0);
		}

		String in_data_file  = MtSomLvq.extractParameter(argc, args, "-din",1);
		String in_code_file  = MtSomLvq.extractParameter(argc, args, "-cin",1);
		String out_code_file = MtSomLvq.extractParameter(argc, args,"-cout",1);
		setIteration(MtSomLvq.oatoi(
				MtSomLvq.extractParameter(argc, args,"-rlen",1),1));
		setInitialAlpha(Float.parseFloat(
				MtSomLvq.extractParameter(argc, args,"-alpha",1)));
		setInitialRadius(Float.parseFloat(
				MtSomLvq.extractParameter(argc, args,"-radius",1)));
		String rand_s = 
				MtSomLvq.extractParameter(argc, args,"-rand",0);
		int randomize = MtSomLvq.oatoi(rand_s,0);
		int fixed             = 
				(MtSomLvq.extractParameter(argc, args,"-fixed",2) != null)?1:0;
		int weights           = 
				(MtSomLvq.extractParameter(argc, args,"-weights",2)!= null)?1:0;
		buffer = MtSomLvq.oatoi(
				MtSomLvq.extractParameter(argc, args,"-buffer",0),0);
		String    alpha_s     =
				MtSomLvq.extractParameter(argc, args,"-alpha_type",0);
		String    snapshot_file = 
				MtSomLvq.extractParameter(argc, args,"-snapfile",0);
		int  snapshot_interval  =
				MtSomLvq.oatoi(MtSomLvq.extractParameter(
						argc, args,"-snapinterval",0),0);
		int  snap_type         =
				MtTaggedObject.getIdByStr(MtSomLvq.snapshot_list,
		  MtSomLvq.extractParameter(argc, args,"-snaptype",0));

		MtSomLvq.useFixed(fixed);
		MtSomLvq.useWeights(weights);
		MtSomLvq.labelNotNeeded(1);

		if(snapshot_interval == 0) {
			// ignore snap_type
		} else {
			if(snapshot_file == null) {
				// Without -snapfile, snapshots go to the output codebook file.
				snapshot_file = out_code_file;
				System.err.println("snapshot file not specified, using '" +
						snapshot_file + "'");
			}
			snap = new MtSnapshotInfo(snapshot_file, snapshot_interval,
									  snap_type);
			if(snap == null)System.exit(1);
		}

		if(DEBUG)System.out.println("Input entries are read from file " + 
									in_data_file);
		data = new MtEntries(in_data_file);
		if(data == null) {
			System.err.println("cant open data file '" + in_data_file + "'");
			error = 1;
			return error;
		}

		if(DEBUG)System.out.println("Codebook entries are read from file " +
									in_code_file);
		codes = new MtEntries(in_code_file);
		if(codes == null) {
			System.err.println("Can't open code file '" +in_code_file +"'");
			error = 1;
			if(data != null)data.close();
			if(codes != null)codes.close();
			return error;
		}

		// A topology below 1 means the file holds no map.
		if(codes.topology < 1) {
			System.err.println("File " + in_code_file+ " is not a map file");
			error = 1;
			if(data != null)data.close();
			if(codes != null)codes.close();
			return error;
		}
		if(data.dimension != codes.dimension) {
			System.err.println(
					"Data and codebook vectors have different dimensions");
			error = 1;
			if(data != null)data.close();
			if(codes != null)codes.close();
			return error;
		}

		// Set before setData. The codebook read from the file replaces any codebook built while
		// setCodes adjusts the shape.
		setCodes(codes);
		setData(data);
		data.setBuffer(buffer);
		setSnapshotInfo(snap);

		MtSomLvq.initRandom(randomize);
		// Random order is switched on whenever -rand is given, even with seed 0.
		if(rand_s != null)data.random_order = true;

		MtTaggedObject type_tmp;
		if(alpha_s != null) {
			type_tmp =  MtTaggedObject.getTypeByStr(
					MtSomLvq.alpha_list , alpha_s);
			if(type_tmp.getObject() == null) {
				System.err.println("Unknown alpha type " + alpha_s);
				error = 1;
				if(data != null)data.close();
				if(codes != null)codes.close();
				return error;
			}
		}else{
			// Without -alpha_type the alpha type with id 1 is used.
			type_tmp = MtTaggedObject.getTypeById(MtSomLvq.alpha_list, 1);
		}
		setAlphaType(type_tmp.getId());

		codes = batchTrain(data);
		if(DEBUG)System.out.println(
				"Codebook entries are saved to file " + out_code_file);
		codes.save(out_code_file);
		if(data != null)data.close();
		if(codes != null)codes.close();
		fireTrainingPerformed("training_finished");
		return error;
	} 


	/**
	 * Initializes self-organizing map.
	 *
	 * @param args   strings for command line arguments
	 */
	public void mapinit(String[] args) {
		int init_type = 0;
		MtEntries data = null;
		MtEntries codes = null;
		int argc = args.length;

		MtSomLvq.globalOptions(argc, args);

		if(MtSomLvq.extractParameter(argc, args, "-help", 2) != null){
			MtSomLvq.printHelp(mapinit_usage);
			System.exit(0);
		}

		String s = MtSomLvq.extractParameter(argc, args, "-init", 1);
		if(s != null){
			// Only the names of init_list entries 1 and 2 are accepted. Anything else leaves
			// init_type 0, and the run exits below.
			if(s.compareTo(MtTaggedObject.getStrById(MtSomLvq.init_list, 
													 MtSomLvq.INIT_LINEAR)) == 0){
				init_type = MtSomLvq.INIT_LINEAR;
				setInitFunction(MtSomLvq.INIT_LINEAR);
			} else if(s.compareTo(MtTaggedObject.getStrById(
					MtSomLvq.init_list, MtSomLvq.INIT_RANDOM)) == 0) {
				setInitFunction(MtSomLvq.INIT_RANDOM);
				init_type = MtSomLvq.INIT_RANDOM;
			}
		}

		String	in_data_file =
				MtSomLvq.extractParameter(argc, args, "-din", 1);
		String    out_code_file =
				MtSomLvq.extractParameter(argc, args, "-cout", 1);
		int     randomize =
				MtSomLvq.oatoi(MtSomLvq.extractParameter(
						argc, args, "-rand", 0), 0);
		int     buffer =
				MtSomLvq.oatoi(MtSomLvq.extractParameter(
						argc, args, "-buffer", 0), 0);

		s = MtSomLvq.extractParameter(argc, args, "-topol", 1);
		int     topol = MtSomLvq.topolType(s);
		if(topol == MtSomLvq.TOPOL_UNKNOWN) {
			System.err.println("Unknown topology type " + s);
			System.exit(1);
		}


		s = MtSomLvq.extractParameter(argc, args, "-neigh", 1);
		int     neigh = MtSomLvq.neighType(s);
		if(neigh == MtSomLvq.NEIGH_UNKNOWN) {
			System.err.println("Unknown neighborhood type " + s);
			System.exit(1);
		}
		int    xdim = MtSomLvq.oatoi(
				MtSomLvq.extractParameter(argc, args, "-xdim", 1), 0);
		int    ydim = MtSomLvq.oatoi(
				MtSomLvq.extractParameter(argc, args, "-ydim", 1), 0);
		if(MtSomLvq.parametersLeft() != 0)
			System.err.println("Extra parameters in command line ignored");

		if(init_type == MtSomLvq.INIT_UNKNOWN) {
			System.err.println("Unknown initialization type " + init_type);
			System.exit(1);
		}

		MtSomLvq.labelNotNeeded(1);
		int number_of_codes = xdim * ydim; /* number of codes initialized */
		// xdim * ydim must be positive.
		if(number_of_codes <= 0) {
			System.err.println(
					"Dimensions of map (" + xdim + " " + ydim + ") are incorrect");
			System.exit(1);
		}

		if(xdim < 0) {
			System.err.println(
					"Dimensions of map (" + xdim + " " + ydim + ") are incorrect");
			System.exit(1);
		}

		if(DEBUG)System.err.println(
				"Input entries are read from file " + in_data_file);
		if((data = new MtEntries(in_data_file)) == null) {
			System.err.println("Can't open data file '" + in_data_file + "'");
			System.exit(1);
		}
		data.setBuffer(buffer);

		// The generator is seeded before the codebook is built.
		MtSomLvq.initRandom(randomize);
		switch(init_type){
		case MtSomLvq.INIT_LINEAR:
			if(DEBUG)System.err.println("initializing codes (linear)");
			break;
		case MtSomLvq.INIT_RANDOM:
			if(DEBUG)System.err.println("initializing codes (random)");
			break;
		default:
			System.err.println("Unknown initialization type " + init_type);
			codes = null;
		}

		// The function picked by setInitFunction builds the codebook; the switch above only logs.
		codes = initFunc.exec(data, topol, neigh, xdim, ydim);
		data.close();
		if(codes == null) {
			System.err.println("initialization failure");
			System.exit(1);
		}

		if(DEBUG)System.err.println(
				"Codebook entries are saved to file " + out_code_file);

		// The seed is written as a comment line into the codebook file.
		String comments = "# random seed: " + randomize;
		codes.saveWithComments(out_code_file, comments);
		codes.close();
	} /* mapinit() */

	/* main() */
	public static void main(String[] args){
		int mode;
		MtSOM som = new MtSOM();
		int argc = args.length;
		mode = MtTaggedObject.getIdByStr(MtSomLvq.mode_list, 
										 MtSomLvq.extractParameter(argc, 
																   args, "-mode", 1));
		// Modes other than 1 and 2 do nothing.
		switch(mode) {
		case 1:
			som.mapinit(args);
			break;
		case 2:
			som.vsom(args);
			break;
		}
	}

	/**
	 * Copies the map settings of the given som into this one.
	 */
	public void copy(MtSOM som){
		init();
		// As in the copy constructor, only the shape is copied, after init resets all settings.
		dimension     = som.dimension;
		params.topol  = som.params.topol;
		params.neigh = som.params.neigh;
		xdim = som.xdim;
		ydim = som.ydim;
	}

	/**
	 * Sets an input vector to this som component of
	 * type <code>double[]</code>.
	 * <br><br>
	 *
	 * @param sample an input sample into this som
	 */
	public synchronized void setInput(double[] sample){
		int count = sample.length;
		float[] samp = new float[count];
		for(int i=0;i<count;i++){
			samp[i] = (float)sample[i];
		}
		setInput(samp);
	}

	/**
	 * Sets an input vector to this som component of
	 * type <code>float[]</code>.
	 * <br><br>
	 *
	 * @param sample an input sample into this som
	 */
	public synchronized void setInput(float[] sample) {
		int count = sample.length;
		MtEntry entry = new MtEntry(count);
		entry.setAttributes(sample);
		setInput(entry);
	}

	/**
	 * Sets an input sample to this som component of
	 * type <code>MtEntry</code>.
	 * <br><br>
	 *
	 * @param sample an input vector into this som
	 */
	public synchronized void setInput(MtEntry sample) {
		// Queries are ignored until the settings give a usable codebook. beReady is only retried
		// while codeReady is false.
		if(!codeReady && !beReady())return;
		if(sample == null)return;
		if(input == null){
			input = new MtEntry();
		}
		// The input buffer is reallocated only when the sample length changes.
		if(input.points == null || 
				input.points.length != sample.points.length){
			input.init(sample.points.length);
		}
		input.copyEntry(sample.points.length, sample);
		findWinner();
	}

	private void findWinner(){
		int   bxind     = 0, byind = 0;
		boolean skip_teach = false;
		// On an empty sample winnerInfo keeps the results of the previous query, and the winner
		// listeners are still notified.
		if(params.winner.exec(params.codes, input, 
							  winnerInfo, params.knn) == 0) {
			if(DEBUG)System.out.println("ignoring empty sample " + input);
			skip_teach = true;
		} else {
			for(int i=0;i<winnerInfo.length;i++){
				bxind = winnerInfo[i].index % params.codes.xdim;
				byind = winnerInfo[i].index / params.codes.xdim;
				winnerInfo[i].coords[0] = bxind;
				winnerInfo[i].coords[1] = byind;
			}
			if(DEBUG)System.out.println("winner at " + winnerInfo[0].coords[0] +
										", " + winnerInfo[0].coords[1]);
		}
		// Cleared after each query, so the next setInput allocates a fresh input entry.
		input = null;
		fireWinnerPerformed("winner_found");
	}

	/**
	 * Adds an <code>ActionListener</code> to get notified when a winner
	 * node is found.
	 * <br><br>
	 *
	 * @param l an <code>ActionListener</code> into this som
	 */
	public void addWinnerListener(ActionListener l){
		winnerListeners.add(
				actionListenerClass == null ?
		(actionListenerClass = 
		 loadClass("java.awt.event.ActionListener")) : 
		 actionListenerClass, l); 
	}

	/**
	 * Removes an existing <code>ActionListener</code> registered for
	 * getting notified when a winner node is found.
	 * <br><br>
	 *
	 * @param l an registered <code>ActionListener</code> while 
	 *          training is being performed
	 */
	public void removeWinnerListener(ActionListener l){
		winnerListeners.remove(
				actionListenerClass == null ?
		(actionListenerClass = 
		 loadClass("java.awt.event.ActionListener")) : 
		 actionListenerClass, l);
	}

	/**
	 * Notifies the listeners that a single search for winner node has
	 * been done.
	 * <br><br>
	 *
	 * @param command an String specifying the desired name of the 
	 *                winner performance
	 */
	private void fireWinnerPerformed(String command){
		Object listeners[] = winnerListeners.getListenerList();
		ActionEvent e = null;
		for(int i = listeners.length-2; i>=0; i-=2){
			if(listeners[i] == (actionListenerClass == null ?
					(actionListenerClass =
							loadClass("java.awt.event.ActionListener")) :
								actionListenerClass)){
				// One event is created lazily and shared by all listeners of this call.
				if(e == null){
					e = new ActionEvent(this, 
								ActionEvent.ACTION_PERFORMED, command);
				}
				((ActionListener)listeners[i+1]).
						actionPerformed(e);
			}
		}
	}

	/**
	 * Adds an <code>ActionListener</code> to get notified when training this 
	 * som is done.
	 * <br><br>
	 *
	 * @param l an <code>ActionListener</code> into this som
	 */
	public void addTrainingListener(ActionListener l){
		trainingListeners.add(
				actionListenerClass == null ?
		(actionListenerClass = 
		 loadClass("java.awt.event.ActionListener")) : 
		 actionListenerClass, l); 
	}

	/**
	 * Removes an existing <code>ActionListener</code> registered for
	 * getting notified when training this som is done.
	 * <br><br>
	 *
	 * @param l an registered <code>ActionListener</code> while training
	 *          this som
	 */
	public void removeTrainingListener(ActionListener l){
		trainingListeners.remove(
				actionListenerClass == null ?
		(actionListenerClass = 
		 loadClass("java.awt.event.ActionListener")) : 
		 actionListenerClass, l);
	}

	/**
	 * Notifies the listeners that a training has been done.
	 * The action listeners are called once training of the
	 * map has been performed.
	 * <br><br>
	 *
	 * @param command an String specifying the desired name of the 
	 *                iteration performance
	 */
	private void fireTrainingPerformed(String command){
		Object listeners[] = trainingListeners.getListenerList();
		ActionEvent e = null;
		for(int i = listeners.length-2; i>=0; i-=2){
			if(listeners[i] == (actionListenerClass == null ?
					(actionListenerClass =
							loadClass("java.awt.event.ActionListener")) :
								actionListenerClass)){
				if(e == null){
					e = new ActionEvent(this, 
								ActionEvent.ACTION_PERFORMED, command);
				}
				((ActionListener)listeners[i+1]).
						actionPerformed(e);
			}
		}
	}

	/**
	 * Adds an <code>ActionListener</code> to get notified when a single 
	 * training step is done.
	 * <br><br>
	 *
	 * @param l an <code>ActionListener</code> into this som
	 */
	public void addIterationListener(ActionListener l){
		iterationListeners.add(
				actionListenerClass == null ?
		(actionListenerClass = 
		 loadClass("java.awt.event.ActionListener")) : 
		 actionListenerClass, l);
	}

	/**
	 * Removes an existing <code>ActionListener</code> registered for
	 * getting notified when a single training step is done.
	 * <br><br>
	 *
	 * @param l an registered <code>ActionListener</code> while training
	 *          a single iteration is being performed
	 */
	public void removeIterationListener(ActionListener l){
		iterationListeners.remove(
				actionListenerClass == null ?
		(actionListenerClass = 
		 loadClass("java.awt.event.ActionListener")) : 
		 actionListenerClass, l);
	}

	/**
	 * Notifies the listeners that a training iteration (step) 
	 * has been done.
	 * The action listeners are called after each training 
	 * iteration (step) of the map.
	 * 
	 * <br><br>
	 *
	 * @param command an String specifying the desired name of the 
	 *                iteration performance
	 */
	private void fireIterationPerformed(String command){
		Object listeners[] = iterationListeners.getListenerList();
		ActionEvent e = null;
		for(int i = listeners.length-2; i>=0; i-=2){
			if(listeners[i] == (actionListenerClass == null ?
					(actionListenerClass =
							loadClass("java.awt.event.ActionListener")) :
								actionListenerClass)){
				if(e == null){
					e = new ActionEvent(this, 
								ActionEvent.ACTION_PERFORMED, command);
				}
				((ActionListener)listeners[i+1]).
						actionPerformed(e);
			}
		}
	}

	/**
	 * Adds an <code>ActionListener</code> to get notified when a 
	 * snapshot of the codebook is taken.
	 *
	 * @param l an <code>ActionListener</code> into this som
	 */
	public void addSnapshotListener(ActionListener l){
		snapshotListeners.add(
				actionListenerClass == null ?
		(actionListenerClass = 
		 loadClass("java.awt.event.ActionListener")) : 
		 actionListenerClass, l); 
	}

	/**
	 * Removes an existing <code>ActionListener</code> registered for
	 * getting notified when a snapshot is taken.
	 *
	 * @param l a registered <code>ActionListener</code>
	 */
	public void removeSnapshotListener(ActionListener l){
		snapshotListeners.remove(
				actionListenerClass == null ?
		(actionListenerClass = 
		 loadClass("java.awt.event.ActionListener")) : 
		 actionListenerClass, l);
	}

	/**
	 * Notifies the listeners that a snapshot has been taken.
	 *
	 * @param command an String specifying the desired name of the 
	 *                snapshot performance
	 */
	private void fireSnapshotPerformed(String command){
		Object listeners[] = snapshotListeners.getListenerList();
		ActionEvent e = null;
		for(int i = listeners.length-2; i>=0; i-=2){
			if(listeners[i] == (actionListenerClass == null ?
					(actionListenerClass =
							loadClass("java.awt.event.ActionListener")) :
								actionListenerClass)){
				if(e == null){
					e = new ActionEvent(this, 
								ActionEvent.ACTION_PERFORMED, command);
				}
				((ActionListener)listeners[i+1]).
						actionPerformed(e);
			}
		}
	}

	/** 
	 * Initialize som before using it.
	 *
	 * @param params som parameters for run.
	 */
	public static int setSomParams(MtSOMLVQParams params) {
		// Only missing functions are filled in. Returns 1 if a factory gives none, 0 otherwise.
		if(params.mapdist == null) {
			if((params.mapdist = 
					MtMapDistFunction.factory(params.topol)) == null)return 1;
		}
		if(params.neigh_adapt == null) {
			if((params.neigh_adapt =
					MtNeighbourAdaptFunction.
					factory(params.neigh)) == null)return 1;
		}
		return 0;
	}


	static Class loadClass(String className) {
		try{
			return Class.forName(className);
		}catch (ClassNotFoundException notFound){
			// Turns the checked lookup failure into an error, so the listener methods need no
			// throws clause.
			throw new NoClassDefFoundError(notFound.getMessage());
		}
	}

	private static final String[] vsom_usage = {
		"MtSOM - teach a self-organizing map\n",
		"java brivorio.ai.neural.som_lvq.MtSOM -mode train [parameters]\n",
		"Required parameters:\n",
		"  -cin filename         initial codebook file\n",
		"  -din filename         teaching data\n",
		"  -cout filename        output codebook filename\n",
		"  -rlen integer         running length of teaching\n",
		"  -alpha float          initial alpha value\n",
		"  -radius float         initial radius of neighborhood\n",
		"Optional parameters:\n",
		"  -rand integer         seed for random number generator. 0 is current time\n",
		"  -fixed                use fixed points\n",
		"  -weights              use weights\n",
		"  -buffer integer       buffered reading of data, integer lines at a time\n",
		"  -alpha_type type      type of alpha decrease, linear (def) or inverse_t.\n",
		"  -snapfile filename    snapshot filename\n",
		"  -snapinterval integer interval between snapshots\n",
	};

	private static final String[] mapinit_usage = {
		"MtSOM - initializes a self-organizing map\n",
		"java brivorio.ai.neural.som_lvq.MtSOM -mode init [parameters]\n",
		"or is selected with the -init option.\n",
		"Required parameters:\n",
		"  -init type            initialization type, random or linear. Overrides the\n",
		"  -din filename         input data\n",
		"  -cout filename        output codebook filename\n",
		"  -topol type           topology type of map, hexa or rect\n",
		"  -neigh type           neighborhood type, bubble or gaussian\n",
		"  -xdim integer\n",
		"  -ydim integer         dimensions of the map\n",
		"Optional parameters:\n",
		"                        type determined from the program name\n",
		"  -rand integer         seed for random number generator. 0 is current time\n",
		"  -buffer integer       buffered reading of data, integer lines at a time\n",
	};

	static Class actionListenerClass;
	static Class propertyChangeListenerClass;
}
