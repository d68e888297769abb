/*
 * Labels the codebook vectors of a self-organizing map from labeled data. Pass one matches each
 * data entry to its winning codebook vector and records the entry's label in that vector's hit
 * list; pass two gives each vector up to a set number of labels taken from the front of its list.
 * The bean form calibrates as soon as both codes and data are set, in either order, through
 * setCodes or setCalibrationData. It checks topology and dimensions, prepares parameters, runs
 * findLabels, saves the result if an output file is set and notifies ActionListeners. main does
 * the same from command-line arguments.
 */
package brivorio.ai.neural.som_lvq;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import javax.swing.event.EventListenerList;

import brivorio.util.debug.MtDebugManager;

public class MtSOMCal implements Serializable {

	private static final long serialVersionUID = 140510358687347728L;
	
	private final static String debugManagerKey =
		"brivorio.ai.neural.som_lvq.MtSOMCal.Debug";
		
	private final static boolean DEBUG =
		MtDebugManager.getDebugFlag( debugManagerKey );
	
	/**
	 * Transient, so it is rebuilt in both initialize and readObject; actionEvent is created on
	 * first notification and then reused for every later one.
	 */
	protected transient EventListenerList listenerList 	= null;
	protected transient ActionEvent       actionEvent	= null;		

	/**
	 * Not serialized, so after deserialization both are null and calibration waits until both
	 * setters have been called again.
	 */
	private transient MtEntries codes = null;
	private transient MtEntries data  = null;

	/**
	 * 0 means copy every label in a vector's hit list; findLabels treats a negative value as 0.
	 */
	private int    maxNumberOfLabels = 1;
	private String outputFile        = null;
	/**
	 * Passed to data.setBuffer when data is set and to setSOMLVQParams during calibration.
	 */
	private int    buffer            = 0;

	static String[] usage =
	{	"MtSOMCal - sets the labels of entries by the majority voting\n"
	,	"Required parameters:\n"
	,	"  -cin filename         codebook file\n"
	,	"  -din filename         labeling data\n"
	,	"  -cout filename        labeled output codebook filename\n"
	,	"Optional parameters:\n"
	,	"  -numlabs integer      maximum number of labels to assign to a codebook\n"
	,	"                        vector. Default is 1, 0 gives all.\n"
	,	"  -buffer integer       buffered reading of data, integer lines at a time\n"
	};

	public MtSOMCal() {
		maxNumberOfLabels = 1;
		buffer = 0;
		initialize();
	}

	private void initialize() {
		codes    	= null;
		data     	= null;
		outputFile   = null;
		listenerList = new EventListenerList();
	}

	/**
	 * defaultReadObject restores maxNumberOfLabels, outputFile and buffer; the listener list must
	 * be recreated or addCalibrationListener would throw a NullPointerException.
	 */
	private void readObject( ObjectInputStream in )
		throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		listenerList = new EventListenerList();
	}

	public void setOutputFile( String filename ) {
		outputFile = filename;
	}

	public String getOutputFile() {
		return outputFile;
	}

	public void setBuffer( int buffer ) {
		this.buffer = buffer;
	}

	public int getBuffer() {
		return buffer;
	}

	public void setMaxNumberOfLabels( int num ) {
		maxNumberOfLabels = num;
	}

	public int getMaxNumberOfLabels() {
		return maxNumberOfLabels;
	}

	public MtEntries getLabeledCodes() {
		return codes;
	}
	
	public void addCalibrationListener( ActionListener l ) {
		listenerList.add( ActionListener.class, l );
	}
	
	public void removeCalibrationListener( ActionListener l ) {
		listenerList.remove( ActionListener.class, l );
	}

	/**
	 * getListenerList holds class/listener pairs, so the loop starts at length-2 and steps by 2,
	 * reading the class at i and the listener at i+1.
	 */
	protected void fireStateChanged() {
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for ( int i = listeners.length-2;
			  i>=0;
			  i-=2 )
		{
			if ( listeners[i] == ActionListener.class ) {
				if ( actionEvent==null)
					actionEvent = new ActionEvent( this,
						ActionEvent.ACTION_PERFORMED, "labeled" );
				( (ActionListener)listeners[i+1])
					.actionPerformed( actionEvent );
			}	       
		}
	}
	
	/**
	 * Returns 0 on success and 1 on any failed check; the setters that call it ignore this value.
	 */
	private int calibrate() {
		
		int retcode = 0;
		MtSOMLVQParams params = new MtSOMLVQParams();
		
		// check data
		
		if ( data==null ) {
			if ( DEBUG )
				System.out.println( "data is null" );
			retcode = 1;
			return retcode;
		}
		
		MtSomLvq.labelNotNeeded( 1 );

		// read codebook
		
		if ( codes==null ) {
			retcode = 1;
			return retcode;
		}

		// determine the map topology
	
		if (codes.topology <1 ) {
			if ( DEBUG )
				System.err.println( "The topology of the map is incorrect." );
			data.close();
			retcode = 1;
			return retcode;
		}
		
		// check dimensions
	
		if ( data.dimension != codes.dimension ) {
			if ( DEBUG )
				System.err.println( "Data and codebook vectors have different dimensions" );
			data.close();
			retcode = 1;
			return retcode;
		}
		
		// get functions
	
		MtSomLvq.setSOMLVQParams( params, codes, data, buffer );
		MtSOM.setSomParams( params );
		if ( findLabels( params, maxNumberOfLabels ) == null ) {
			System.err.println( "find_labels failed" );
			retcode = 1;
			data.close();
		}
	
		saveCode( outputFile );
	
		fireStateChanged();
		return retcode;
	}
		
	/**
	 * The buffer size is applied to the new data before any calibration, and calibration only runs
	 * if codes are already present.
	 */
	public void setCalibrationData( MtEntries data ) {
		// The label table stays: the data and the codes may already hold indices into it.
		this.data = data;
		this.data.setBuffer( buffer );
		if ( codes!=null )
			calibrate();
	}

	/**
	 * Calibration runs here only if data was set first, so the later of the two setters triggers
	 * it.
	 */
	public void setCodes( MtEntries codes ) {
		this.codes = codes;
		if ( data!=null )
			calibrate();
	}
	
	public void setCalibrationData( String filename ) {
		setCalibrationData( new MtEntries( filename ) );
	}

	/**
	 * A null filename skips saving; the message prints outputFile, which equals filename when
	 * called from calibrate.
	 */
	private void saveCode( String filename ) {
		if ( filename!=null ) {
			System.err.println( "Codebook entries are saved to file " +
				outputFile );
			codes.save( filename );
		}		
	}	
		
	/**
	 * Returns the same codes object with its labels replaced, or null if either list is empty.
	 * Example: with numlabs 2, a vector whose hit list holds 3 labels gets the first 2, and with
	 * numlabs 0 it gets all 3. A vector with no hits ends up with no labels, because
	 * clearEntryLabels runs before the copy.
	 */
	public static MtEntries findLabels( MtSOMLVQParams teach, int numlabs ) {
	
		MtWinnerFunction winner  = teach.winner;
		MtEntries        data    = teach.data;
		MtEntries        codes   = teach.codes;
		// Holds one slot because exec is asked for a single winner, its last argument being 1.
		MtWinnerInfo[]   win_info = new MtWinnerInfo[ 1 ];
		win_info[0] = new MtWinnerInfo();
		MtHitList[]      hits    = null;
	
		boolean showmeter = false;
		// One cursor is shared: rewind restarts it for the codes, then the data, then the codes
		// again, so the walks must not overlap.
		MtEntryPtr p = new MtEntryPtr();
	
		if(numlabs < 0) {
			numlabs = 0;
		}
		
		data = teach.data;
		codes = teach.codes;
	
		/* -------------- init a hitmap --------------- */
	
		if(codes.rewind(p)==null) {
			return null;
		}
	
		// hits[i] belongs to the i-th codebook vector in rewind order, which the labeling loop
		// walks in the same order.
		int noc = codes.num_entries;
		hits = new MtHitList[noc];
		if ( hits == null ) {
			return null;
		}
		for ( int i=0; i<noc; i++ ) {
			hits[i] = new MtHitList();
			if ( hits[i] == null ) {
				System.err.println( "Can't get Hitlist[" + i + "]" );
				return null;
			}
		}
	
		/* ------------- find winners ----------------- */
	
		MtEntry datatmp = null;
	
		if( ( datatmp = data.rewind(p) ) == null ) { 
			return null;
		}
		// The countdown meter is only printed, under DEBUG, when the data's total length is known
		// in advance.
		showmeter = data.totlen_known;
		int nol;
		if( showmeter ) {
			nol = data.num_entries;
		} else{
			nol = 0;
		}
	
		int index, ind = 0;
		while ( datatmp != null ) {
			int datalabel = datatmp.getEntryLabel();
			// A zero return means no winner was found, and that entry adds no hit.
			if ( winner.exec(
				codes, datatmp, win_info, 1 ) != 0 )
			{
				index = win_info[0].index;	
				// Label 0 marks an unlabeled entry, so it casts no vote.
				if( datalabel!=0 )
					hits[index].addHit(datalabel);
			}
			datatmp = data.nextEntry(p);
			ind++;
			if( showmeter && DEBUG )
				MtSomLvq.mprint( nol-- );
		}
		if (DEBUG) {
			MtSomLvq.mprint(0);
			System.err.println("");
		}
	
		/* -------------- set labels to winners ----------------- */
		int labs;
		MtHitEntry hit;
		
		MtEntry codetmp = codes.rewind(p);
	
		index = 0;
		while ( codetmp!=null ) {
			
			if(numlabs==0)
				labs = hits[index].entries;
			else
				labs = Math.min( hits[index].entries, numlabs );
			codetmp.clearEntryLabels();
			hit = hits[index].head;
			for ( int i=0; i<labs; i++ ) {
				codetmp.addEntryLabel( hit.label );
				hit = hit.next;
			}
			// Each hit list is freed as soon as its labels are copied.
			hits[index].free();
			hits[index] = null;
			codetmp=codes.nextEntry(p);
			index++;
		}	
		hits = null;
		return codes;
	}

	/**
	 * Exits with 0 after -help and with 1 on any read, topology, dimension or labeling error.
	 */
	public static void main( String[] args ) {
	
		MtSOMLVQParams params = new MtSOMLVQParams();
	
		int     retcode        = 0;
		int     numlabels      = 1;
		int     argc           = args.length;
		MtEntries codes          = null;
		MtEntries data           = null;
	
		MtSomLvq.globalOptions( argc, args );
		if ( MtSomLvq.extractParameter( argc, args,
			   "-help",    2 ) != null ) {
			MtSomLvq.printHelp( usage );
			System.exit( 0 );
		}
		String in_data_file = MtSomLvq.extractParameter( argc, args,
			  "-din",     1  );
		String in_code_file = MtSomLvq.extractParameter( argc, args,
			  "-cin",     1  );
		String out_code_file = MtSomLvq.extractParameter( argc, args,
			  "-cout",    1  );
		// 0 for -buffer and 1 for -numlabs match the defaults listed in usage.
		int buffer =  MtSomLvq.oatoi( 
			   MtSomLvq.extractParameter( argc, args,
			   "-buffer",   0 ), 0 );	
		numlabels = MtSomLvq.oatoi(
			   MtSomLvq.extractParameter( argc, args,
			   "-numlabs",  0 ), 1 );	
	
		/* ---------------- read data ----------------------*/
	
		if ( DEBUG )
			System.err.println( "Data entries are read from file " +
				in_data_file );
				
		data = new MtEntries( in_data_file );
		
		if ( data==null ) {
			System.err.println( "cant open data file '" +
				in_data_file + "'" );
			System.exit( 1 );
		}
		MtSomLvq.labelNotNeeded( 1 );
	
		/* ---------------- read codebook ------------------*/
	
		if ( DEBUG )
			System.err.println( "Codebook entries are read from file " +
				in_code_file );
		codes = new MtEntries( in_code_file );
		if ( codes==null ) {
			System.err.println( "can't open code file '" +
				in_code_file + "'" );
			data.close();
			System.exit( 1 );
		}
	
		/* ------------ determine the map topology --------*/
	
		if (codes.topology <1 ) {
			System.err.println( "File " + in_code_file +
				" is not a map file" );
			retcode = 1;
			data.close();
			codes.close();
		}
			  
		if( data.dimension != codes.dimension ) {
			System.err.println( "Data and codebook vectors have " +
				"different dimensions" );
			retcode = 1;
			data.close();
			codes.close();
		}
		if ( retcode != 0 )
			System.exit( retcode );
	
		/* ------------ get functions ------------ */
	
		MtSomLvq.setSOMLVQParams( params, codes, data, buffer );
		MtSOM.setSomParams( params );
	
		if ( findLabels( params, numlabels ) == null ) {
			System.err.println( "find_labels failed" );
			data.close();
			codes.close();
			System.exit( 1 );
		}
	
		/*------------- output of the codebook -------------*/
	
		if ( DEBUG )
			System.err.println( "Codebook entries are saved to file " +
				out_code_file );
		// Unlike saveCode, this does not check out_code_file for null.
		codes.save( out_code_file );
	
		data.close();
		codes.close();
	}
}
