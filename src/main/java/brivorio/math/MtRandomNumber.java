package brivorio.math;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import javax.swing.event.EventListenerList;

/**
 * A random number generator JavaBean.
 * <p>
 *
 * @see brivorio.math.MtRandom
 */

public class MtRandomNumber implements Serializable {

	//  types
	public static final int STANDARD = 0;
	public static final int GAUSSIAN = 1;
	public static final int GAMMA = 2;
	public static final int BETA = 3;
	public static final int POISSON = 4;
	public static final int WEIBULL = 5;
	public static final int CHISQUARE = 6;
	public static final int T = 7;
	public static final int F = 8;
	public static final int LOGISTIC = 9;
	public static final int POWER = 10;
	public static final int BINORMAL = 11;
	public static final int BINOMIAL = 12;
	/**
	 * No constant uses 13; generate treats 13, like any unmatched type, as STANDARD.
	 */
	public static final int UNITSPHERE = 14;
	public static final int EXPONENTIAL = 15;
	public static final int GEOMETRIC = 16;
	public static final int CAUCHY = 17;
	public static final int TRIANGULAR = 18;

	//  events
	private transient EventListenerList eventListeners;
	/**
	 * Transient, so it is null after construction or deserialization until generate runs;
	 * getRandomNumber throws NullPointerException before then.
	 */
	transient private double[] randomNumbers;    
  private int type;
	private int numberOfValues;
	/**
	 * The distribution parameters default to 1.0 and are kept through serialization, as are type
	 * and numberOfValues.
	 */
	private double gaussianStd = 1.0;
	private double gammaP = 1.0;
	private double betaP = 1.0;
	private double betaQ = 1.0;
	private double poissonN = 1.0;
	private double weibullAlpha = 1.0;
	private double chiSquareN = 1.0;
	private double tN = 1.0;
	private double fN1 = 1.0;
	private double fN2 = 1.0;
	private int powerN = 1;
	private double binormalCorrelationCoeff = 1.0;
	private int binomialN = 1;
	private double binomialP = 1.0;
	private int unitSphereN = 1;
	private double exponentialM = 1.0;
	private double geometricP = 1.0;

/**
 * Build a new MtRandomNumber and initialize the variables.
 */
public MtRandomNumber () {

  // initilize all attributes
  initialize();
}

  /**
   * Initialize the default values of the MtRandomNumber.
   */
  private void initialize() {
  	type = STANDARD;
    numberOfValues = 1;
  }

	/**
	 * This method is used when the bean is reconstructed.
	 * It keeps the saved type and number of values.
	 *
	 * @param s input stream of bean data
	 */
	private void readObject(ObjectInputStream s)
	throws ClassNotFoundException, IOException {
	
		// read default stuff
		s.defaultReadObject();
	}
  /**
   *  Set numberOfValues.
   */

	public void setNumberOfValues (int n){
    // Not validated. Zero leaves an empty array, so getRandomNumber throws
    // ArrayIndexOutOfBoundsException, and a negative value makes the next generate throw
    // NegativeArraySizeException.
    numberOfValues = n;
	}
  /**
   *  Get numberOfValues.
   */

	public int getNumberOfValues (){
    return numberOfValues;
	}

  /**
   *  Get type.
   */
	public int getType (){
    return type;
	}
  /**
   *  Set type.
   */
	public void setType (int  type){
      this.type = type;
	}
  /**
   *  Get randomNumber.
   */
	public double getRandomNumber (){
    // Only the first entry; for BINORMAL that is the first value of the first pair.
    return randomNumbers[0];
	}
  /**
   *  Get randomNumbers.
   */

	public double[] getRandomNumbers (){
    // Returns the internal array; later generate calls overwrite it in place as long as its length
    // stays the same.
    return randomNumbers;
	}

	/**
	 * <p>
	 * Check that randomNumbers is the right dimensionality.
	 * </p><p>
	 * Call this method from each method which generating numbers.
	 * </p>
	 */
	private void checkArray() {
		
		// BINORMAL stores a pair per value and UNITSPHERE a unitSphereN-long vector per value. For
		// example, numberOfValues 3 with unitSphereN 4 needs 12 entries.
		int length = numberOfValues;
		if ((type==BINORMAL)){
			length = numberOfValues*2;
		}
		else if ((type==UNITSPHERE)){
			length = numberOfValues*unitSphereN;
		}
		// Reallocate only when the needed length changes, so repeated generate calls reuse one
		// array.
		if (randomNumbers==null||length!=randomNumbers.length) {
			randomNumbers = new double[length];
		}
	}

	private void generateStandard(){
		
		for (int i = 0; i < numberOfValues; i++){
			// Math.random gives values in [0, 1).
			randomNumbers[i] = Math.random();  
		}				
	}
	private void generateGaussian(){
		for (int i = 0; i < numberOfValues; i++){
			randomNumbers[i] = MtRandom.gaussianRandom(gaussianStd);
		}
	}
	private void generateGamma(){
		for (int i = 0; i < numberOfValues; i++){
			randomNumbers[i] =MtRandom.gammaRandom(gammaP);
		}
	}
	private void generateBeta(){
		for (int i = 0; i < numberOfValues; i++){
			randomNumbers[i] = MtRandom.betaRandom(betaP,betaQ);
		}
	}
	private void generatePoisson(){
		for (int i = 0; i < numberOfValues; i++){
			randomNumbers[i] = MtRandom.poissonRandom(poissonN);
		}
	}
	private void generateWeibull(){
		for (int i = 0; i < numberOfValues; i++){
			randomNumbers[i] = MtRandom.weibullRandom(weibullAlpha);
		}
	}
	private void generateChiSquare(){
		for (int i = 0; i < numberOfValues; i++){
			randomNumbers[i] = MtRandom.chiSquareRandom(chiSquareN);
		}
	}
	private void generateT(){
		for (int i = 0; i < numberOfValues; i++){
			randomNumbers[i] = MtRandom.tRandom(tN);
		}
	}
	private void generateF(){
		for (int i = 0; i < numberOfValues; i++){
			randomNumbers[i] = MtRandom.fRandom(fN1,fN2);
		}
	}
	private void generateLogistic(){
		for (int i = 0; i < numberOfValues; i++){
			randomNumbers[i] = MtRandom.logisticRandom();
		}
	}
	private void generatePower(){
		for (int i = 0; i < numberOfValues; i++){
			randomNumbers[i] = MtRandom.powerRandom(powerN);
		}
	}
	private void generateBinormal(){
		// each value is a pair, stored as consecutive entries
		for (int i = 0; i < numberOfValues; i++){
			double[] xy = MtRandom.binormalRandom(binormalCorrelationCoeff);
			// Pair i goes to indexes 2i and 2i+1, so 3 values fill 6 entries.
			randomNumbers[2*i] = xy[0];
			randomNumbers[2*i+1] = xy[1];
		}
	}
	private void generateBinomial(){
		for (int i = 0; i < numberOfValues; i++){
			randomNumbers[i] = MtRandom.binomialRandom(binomialN, binomialP);
		}
	}
	private void generateUnitSphere(){
		for (int i = 0; i < numberOfValues; i++){
			double[]v = MtRandom.unitSphereRandom(unitSphereN);
			for (int j = 0; j < v.length; j++){
				randomNumbers[i*unitSphereN + j] = v[j];
			}
		}
	}
	private void generateExponential(){
		for (int i = 0; i < numberOfValues; i++){
			randomNumbers[i] = MtRandom.exponentialRandom(exponentialM);
		}
	}
	private void generateGeometric(){
		for (int i = 0; i < numberOfValues; i++){
			randomNumbers[i] = MtRandom.geometricRandom(geometricP);
		}
	}
	private void generateCauchy(){
		for (int i = 0; i < numberOfValues; i++){
			randomNumbers[i] = MtRandom.cauchyRandom();
		}
	}
	private void generateTriangular(){
		for (int i = 0; i < numberOfValues; i++){
			randomNumbers[i] = MtRandom.triangularRandom();
		}
	}
	public void generate(){
		// Must run before any generator, since they write into randomNumbers at the size derived
		// from the current type.
		checkArray();

		switch (type) {
			case GAUSSIAN:
				generateGaussian();
				break;
			case GAMMA:
				generateGamma();
				break;
			case BETA:
				generateBeta();
				break;
			case POISSON:
				generatePoisson();
				break;
			case WEIBULL:
				generateWeibull();
				break;
			case CHISQUARE:
				generateChiSquare();
				break;
			case T:
				generateT();
				break;
			case F:
				generateF();
				break;
			case LOGISTIC:
				generateLogistic();
				break;
			case POWER:
				generatePower();
				break;
			case BINORMAL:
				generateBinormal();
				break;
			case BINOMIAL:
				generateBinomial();
				break;
			case UNITSPHERE:
				generateUnitSphere();
				break;
			case EXPONENTIAL:
				generateExponential();
				break;
			case GEOMETRIC:
				generateGeometric();
				break;
			case CAUCHY:
				generateCauchy();
				break;
			case TRIANGULAR:
				generateTriangular();
				break;
			case STANDARD:
			// Unknown type values produce uniform numbers rather than an error.
			default:
				generateStandard();
		}

		// Listeners are told only after the whole array is filled.
		fireActionPerformed();

	}
	/**
	 * <p>
	 * Check that eventListener is initialized.
	 * </p><p>
	 * Call this method from each method which accessing the listeners.
	 * </p>
	 */
	private void checkListener() {
		
		// Created lazily because the transient list is null after deserialization and has no field
		// initializer.
		if (eventListeners==null) {
			eventListeners = new EventListenerList();
		}
	}

	/**
	 * Adds an ActionListener.
	 *
	 * @param l the ActionListener that is to be notified
	 *
	 * @see java.awt.event.ActionEvent
	 */
	public void addActionListener(ActionListener l) {

		checkListener();
		// The Class is cached on first use; fireActionPerformed compares list entries against it
		// with ==.
		eventListeners.add( (actionListenerClass == null ? actionListenerClass = loadClass("java.awt.event.ActionListener"): actionListenerClass), l);
	}

	/**
	 * Removes an ActionListener.
	 *
	 * @param l the listener to remove
	 *
	 * @see java.awt.event.ActionEvent
	 */
	public void removeActionListener(ActionListener l) {

		checkListener();
		eventListeners.remove( (actionListenerClass == null ? actionListenerClass = loadClass("java.awt.event.ActionListener"): actionListenerClass), l);
	}

	/**
	 * Notifies all registered ActionListeners that new numbers were generated.
	 */
	private void fireActionPerformed() {

		checkListener();
		Object[] listeners = eventListeners.getListenerList();
		String command = "arith evaluated";
		// A new event is built on each call, only once a matching listener is found, and it is
		// shared by all listeners of that call.
		ActionEvent e = null;
		
		// for each listener
		for (int ii = listeners.length - 2; ii>=0; ii-=2) {
			if (listeners[ii] ==  ( (actionListenerClass == null ? actionListenerClass = loadClass("java.awt.event.ActionListener"): actionListenerClass))){
				if (e == null)
					e = new ActionEvent(this,ActionEvent.ACTION_PERFORMED, command);
		
				( (ActionListener)listeners[ii+1]).actionPerformed(e);
			}
		}
	}
	/**
	 * @param std The gaussianStd to set.
	 */
	public void setGaussianStd(double std) {
		this.gaussianStd = std;
	}
	/**
	 * @return Returns the gaussianStd.
	 */
	public double getGaussianStd() {
		return gaussianStd;
	}
	/**
	 * @param p The gammaP to set.
	 */
	public void setGammaP(double p) {
		this.gammaP = p;
	}
	/**
	 * @return Returns the gammaP.
	 */
	public double getGammaP() {
		return gammaP;
	}
	/**
	 * @param p The betaP to set.
	 */
	public void setBetaP(double p) {
		this.betaP = p;
	}
	/**
	 * @return Returns the betaP.
	 */
	public double getBetaP() {
		return betaP;
	}
	/**
	 * @param q The betaQ to set.
	 */
	public void setBetaQ(double q) {
		this.betaQ = q;
	}
	/**
	 * @return Returns the betaQ.
	 */
	public double getBetaQ() {
		return betaQ;
	}
	/**
	 * @param n The poissonN to set.
	 */
	public void setPoissonN(double n) {
		this.poissonN = n;
	}
	/**
	 * @return Returns the poissonN.
	 */
	public double getPoissonN() {
		return poissonN;
	}
	/**
	 * @param alpha The weibullAlpha to set.
	 */
	public void setWeibullAlpha(double alpha) {
		this.weibullAlpha = alpha;
	}
	/**
	 * @return Returns the weibullAlpha.
	 */
	public double getWeibullAlpha() {
		return weibullAlpha;
	}
	/**
	 * @param n The chiSquareN to set.
	 */
	public void setChiSquareN(double n) {
		this.chiSquareN = n;
	}
	/**
	 * @return Returns the chiSquareN.
	 */
	public double getChiSquareN() {
		return chiSquareN;
	}
	/**
	 * @param n The tN to set.
	 */
	public void setTN(double n) {
		this.tN = n;
	}
	/**
	 * @return Returns the tN.
	 */
	public double getTN() {
		return tN;
	}
	/**
	 * @param n The fN1 to set.
	 */
	public void setFN1(double n) {
		this.fN1 = n;
	}
	/**
	 * @return Returns the fN1.
	 */
	public double getFN1() {
		return fN1;
	}
	/**
	 * @param n The fN2 to set.
	 */
	public void setFN2(double n) {
		this.fN2 = n;
	}
	/**
	 * @return Returns the fN2.
	 */
	public double getFN2() {
		return fN2;
	}
	/**
	 * @param n The powerN to set.
	 */
	public void setPowerN(int n) {
		this.powerN = n;
	}
	/**
	 * @return Returns the powerN.
	 */
	public int getPowerN() {
		return powerN;
	}
	/**
	 * @param c The binormalCorrelationCoeff to set.
	 */
	public void setBinormalCorrelationCoeff(double c) {
		this.binormalCorrelationCoeff = c;
	}
	/**
	 * @return Returns the binormalCorrelationCoeff.
	 */
	public double getBinormalCorrelationCoeff() {
		return binormalCorrelationCoeff;
	}
	/**
	 * @param n The binomialN to set.
	 */
	public void setBinomialN(int n) {
		this.binomialN = n;
	}
	/**
	 * @return Returns the binomialN.
	 */
	public int getBinomialN() {
		return binomialN;
	}
	/**
	 * @param p The binomialP to set.
	 */
	public void setBinomialP(double p) {
		this.binomialP = p;
	}
	/**
	 * @return Returns the binomialP.
	 */
	public double getBinomialP() {
		return binomialP;
	}
	/**
	 * @param n The unitSphereN to set.
	 */
	public void setUnitSphereN(int n) {
		this.unitSphereN = n;
	}
	/**
	 * @return Returns the unitSphereN.
	 */
	public int getUnitSphereN() {
		return unitSphereN;
	}
	/**
	 * @param m The exponentialM to set.
	 */
	public void setExponentialM(double m) {
		this.exponentialM = m;
	}
	/**
	 * @return Returns the exponentialM.
	 */
	public double getExponentialM() {
		return exponentialM;
	}
	/**
	 * @param p The geometricP to set.
	 */
	public void setGeometricP(double p) {
		this.geometricP = p;
	}
	/**
	 * @return Returns the geometricP.
	 */
	public double getGeometricP() {
		return geometricP;
	}
  /**
   *  Get an object for a class by name.
   */
  static Class loadClass (String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // Turns the checked exception into an Error so lookups can be written as inline expressions.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  /** Cache of the class java.awt.event.ActionListener. */
  static Class actionListenerClass;

}
