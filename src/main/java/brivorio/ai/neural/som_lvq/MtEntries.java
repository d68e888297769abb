package brivorio.ai.neural.som_lvq;

import java.io.EOFException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.NoSuchElementException;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import brivorio.io.MtFileIO;
import brivorio.io.MtFileIOException;
import brivorio.io.MtInvalidFileModeException;
import brivorio.io.MtStringReader;
import brivorio.util.debug.MtDebugManager;

/**
 * A component that holds entries (vectors) for Kohonen's self-organizing map.
 *
 */
public class MtEntries
  implements java.io.Serializable
{
    /*
     * Debugging
     */
    private final static String DEBUG_KEY = "brivorio.ai.neural.som_lvq.MtEntries.Debug";
    private final static boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);

    // The array of change listeners of this object.
    // Do not serialize this.
    private transient EventListenerList listeners = new EventListenerList();

    // A representation of the change event fired.
    // Do not serialize this.
    private transient ChangeEvent changeEvent;

    /**
     * Only these map parameters and the load settings below are serialized. Entries, the reader
     * and the listeners are transient, so a deserialized object has no data loaded and no file
     * open.
     */
    int dimension;
    int topology;
    int neighbourType;
    int xdim;
    int ydim;

    private transient MtEntry current;

    private transient int lap; // a rotation counter; 0 = first lap
    transient int num_loaded; // total number of entries in memory.
    transient MtFileIO fio; // a FileIO object used to load entries from some file
    transient int num_entries; // total number of entries read from file.
    transient MtEntry entries;
    transient boolean random_order;

    transient boolean skip_empty = true;
    transient boolean totlen_known; // total length known
    
    /**
     * init sets this to 1 in every constructor, so new objects start buffered.
     */
    int loadMode = MtSomLvq.LOADMODE_ALL; // all entries in memory, or buffered
    private int buffer; // number of input vectors to buffer in memory
    private boolean labelsNeeded = false;
    private boolean lastValueLabel = true;

    /**
    * Default Constructor
    */
    public MtEntries()
    {
        init();
    }

    /**
    * Constructor with filename
    *
    * @param name The filename
    */
    public MtEntries(String name)
    {
        this();
        open(name);
        
        // A failed header read closes the file.
        int erno = readHeaders();
        if (erno != 0)
        {
            close();
        }
    }

    /**
    * Constructor with a FileIO
    *
    * @param fio A FileIO
    */
    public MtEntries(MtFileIO fio)
    {
        this();
        open(fio);
        
        int erno = readHeaders();
        if (erno != 0)
        {
            close();
        }
    }

    /**
     * Copy constructor.
     *
     * @param entr The entries object to be copied.
     */
    public MtEntries(MtEntries entr)
    {
        this();
        copyFrom(entr);
    }

    /**
     * Resets the internal variables.  Called by constructors.
     */
    private void init()
    {
        // Resets everything read from a file and returns to buffered mode with 1000 entries.
        // lastValueLabel and the listeners are not touched, so they survive open, setFile and
        // setVectors. A buffer size set before those calls is lost.
        dimension = 0;
        topology = 0;
        neighbourType = 0;
        xdim = 0;
        ydim = 0;
        current = null;
        entries = null;
        num_loaded = 0;
        num_entries = 0;
        fio = null;
        lap = 0;
        buffer = 1000;
        loadMode = MtSomLvq.LOADMODE_BUFFER;
        totlen_known = false;
        random_order = false;
        skip_empty = true;
        labelsNeeded = false;
    } // init()


    /**
     * Returns a boolean which indicates if the last value is
     * a label.
     *
     * @return A boolean indicating if the last value is a label.
     */
    public boolean isLastValueLabel()
    {
        return lastValueLabel;
    }

    /**
     * Sets a boolean which indicates whether the last value
     * of the vector is a label.
     *
     * @param v A boolean which indicates whether the last value
     * 			of the vector is a label.
     */
    public void setLastValueLabel(boolean v)
    {
        lastValueLabel = v;
    }

    /** Returns the dimension.
    */
    public int getDimension()
    {
        return dimension;
    }

    /** Sets the dimension.
    */
    public void setDimension(int v)
    {
        dimension = v;
    }

    /** Returns the topology type.
    */
    public int getTopology()
    {
        return topology;
    }

    /** Sets the topology type.
    * @param v The toplogical type.
    */
    public void setTopology(int v)
    {
        topology = v;
    }

    /** Returns the neighbourhood type.
    */
    public int getNeighbourType()
    {
        return neighbourType;
    }

    /** Sets the neighbourhood type.
    * @param v The neighbourhood type.
    */
    public void setNeighbourType(int v)
    {
        neighbourType = v;
    }

    /** Returns the X dimension of the map.
    */
    public int getXdim()
    {
        return xdim;
    }

    /** Sets the X dimension of the map.
    * @param v The X dimension of the map.
    */
    public void setXdim(int v)
    {
        xdim = v;
    }

    /** Returns the Y dimension of the map.
    */
    public int getYdim()
    {
        return ydim;
    }

    /** Sets the Y dimension of the map.
    * @param v The Y dimension of the map.
    */
    public void setYdim(int v)
    {
        ydim = v;
    }

    /** Returns the buffer size.
    *
    * @return The number of entries buffered in memory.
    */
    public int getBuffer()
    {
        return buffer;
    }

    /** Sets the buffer size.
    * A positive value switches to buffered loading with that size;
    * otherwise all entries are loaded into memory.
    *
    * @param buffer The value of the buffer size.
    */
    public void setBuffer(int buffer)
    {
        // A zero or negative size keeps the previous buffer value, which is used again if buffered
        // mode is restored.
        if (buffer > 0)
        {
            loadMode = MtSomLvq.LOADMODE_BUFFER;
            this.buffer = buffer;
        }
        else
        {
            loadMode = MtSomLvq.LOADMODE_ALL;
        }
    } // setBuffer(int)

    /** Returns the current value of the load mode.
    *
    * @return An integer representing the value of the load
    * mode.  Possible values are 0 or 1.
    */
    public int getLoadMode()
    {
        return loadMode;
    }

    /** Sets the load mode.
    *
    * @param v An integer representing the value of the
    * load mode.  Possible value is 0 or 1.
    */
    public void setLoadMode(int v)
    {
        loadMode = v;
    }

    /**
     * Determines whether labels are needed.
     *
     * @return boolean indicating whether labels are needed
     */
    public boolean isLabelsNeeded()
    {
        return labelsNeeded;
    }

    /**
     * Sets whether labels are needed.
     *
     * @param v boolean indicating whether labels are needed
     */
    public void setLabelsNeeded(boolean v)
    {
        labelsNeeded = v;
    }

    /**
     * Label are needed
     *
     * @see #setLabelsNeeded(boolean)
     */
    public void labelsNeeded()
    {
        setLabelsNeeded(true);
    }

    /**
    * Copies this MtEntries object from the entries parameter.
    *
    * @param entr The entries to copy from.
    */
    public void copyFrom(MtEntries entr)
    {
        // Copies only the map parameters and opens a new reader on the same file with the same
        // mode, moved past the headers. Loaded entries and load settings are not copied, since
        // init has reset them. If entr has no reader or opening fails, fio stays null.
        init();
        dimension = entr.dimension;
        topology = entr.topology;
        neighbourType = entr.neighbourType;
        xdim = entr.xdim;
        ydim = entr.ydim;
        
        if (entr.fio != null)
        try
        {
            fio = new MtFileIO(entr.fio.getOriginalFilename(),
                               entr.fio.getOriginalMode());
            readHeaders();
        }
        catch (MtInvalidFileModeException ifme)
        {
            if (DEBUG)
                ifme.printStackTrace();
        }
        catch (MtFileIOException fioe)
        {
            if (DEBUG)
                fioe.printStackTrace();
        }
        catch (IOException ioe)
        {
            if (DEBUG)
                ioe.printStackTrace();
        }
    } // copyFrom(MtEntries)

    /**
     * Skips leading lines that start with '#' and parses the first other line as the header. The
     * dimension comes first, then topology, xdim, ydim and neighbourhood type as tokens 2 to 5.
     * Returns 0 on success, 1 on a read error, and 13 when there is no reader or the file ends
     * early.
     */
    private int readHeaders()
    {
        int row = 0;
        String iline = null;
        int error = 0;

        if (fio == null)
            return 13;

        try
        {
            do
            {
                iline = fio.getLine(); // read 1st line
                if (DEBUG) // DEBUG
                    System.out.println("line = " + iline +
                                       " starts with \"#\" = " + iline.startsWith("#")); // DEBUG
                row++;
            }
            while (iline.startsWith("#"));

            if (DEBUG)
                System.out.println("breaking..."); // DEBUG

            // Reading here means the first non-comment line that
            // came after.  If none, it is the first line.
            MtStringReader sr = new MtStringReader(iline);
            dimension = sr.readInt();

            if (DEBUG) // DEBUG
                System.out.println("dimension = " + dimension); // DEBUG
        }
        catch (EOFException eofe)
        {
            if (DEBUG)
                eofe.printStackTrace();

            error = 13;
            return error;
        }
        catch (IOException ioe)
        {
            if (DEBUG)
            {
                ioe.printStackTrace();

                System.out.println("Can't read file " + fio.getFilename());
            }

            error = 1;
            return error;
        }

        // The casts keep only 16 bits, so a width of 70000 is stored as 4464.
        topology = (short) parseTopology(iline);
        neighbourType = (short) parseNeigh(iline);
        xdim = (short) parseXdim(iline);
        ydim = (short) parseYdim(iline);
        
        return error;
    } // readHeaders()

    /**
     * Consumes comment lines and the header line itself, so the next read returns the first entry.
     * Returns 12 on a read error and 13 when there is no reader.
     */
    private int skipHeaders()
    {
        if (DEBUG)
            System.out.println("skipping headers");

        if (fio == null)
            return 13;

        try
        {
            String iline;
            while ((iline = fio.getLine()) != null)
            {
                if (!iline.startsWith("#"))
                {
                    // The first non-comment line is the header line.
                    break;
                }
            }
        }
        catch (EOFException eofe)
        {
            if (DEBUG)
            {
                eofe.printStackTrace();
                System.out.println("skip_headers: error reading file " +
                                   fio.getFilename());
            }
            return 12;
        }
        catch (IOException ioe)
        {
            if (DEBUG)
            {
                ioe.printStackTrace();
                System.out.println("skip_headers: error reading file " +
                                   fio.getFilename());
            }
            return 12;
        }
        
        return 0;
    }  // skip_headers()

    /**
    * Closes the current associated MtFileIO object.
    */
    public void close()
    {
        // Drops the loaded list and closes the reader; the fio reference itself is kept.
        if (entries != null)
        {
            entries = null;
        }
        
        try
        {
            if (fio != null)
            {
                fio.close();
            }
        }
        catch (IOException ioe)
        {
            if (DEBUG)
                ioe.printStackTrace();
        }
    } // close()

    /** Frees the resources used by this object.
    */
    public void free()
    {
        close();
    } // free()

    /** Opens a file and associate the newly opened MtFileIO object
    * with this MtEntries object.
    * @param name The filename.
    */
    public MtEntries open(String name)
    {
        init();

        try
        {
            // A null name leaves fio null and still returns this. Open failures print a message
            // and return null.
            if (name != null)
                fio = new MtFileIO(name, "r");
        }
        catch (MtInvalidFileModeException ifme)
        {
            if (DEBUG)
                ifme.printStackTrace();
            
            System.err.println("Can't open file " + name);
            return null;
        }
        catch (MtFileIOException fioe)
        {
            if (DEBUG)
                fioe.printStackTrace();

            System.err.println("Can't open file " + name);
            return null;
        }
        catch (IOException ioe)
        {
            if (DEBUG)
                ioe.printStackTrace();
            
            System.err.println("Can't open file " + name);
            return null;
        }
        
        return this;
    } // open(String)

    /** Uses an already created MtFileIO object with this object.
    * @param fio The MtFileIO object to use.
    */
    public MtEntries open(MtFileIO fio)
    {
        init();
        
        // A null argument leaves the object without a reader.
        if (fio != null)
        {
            this.fio = fio;
        }
        
        return this;
    } // open(MtFileIO)

    /** Reads the entries from disk. */
    public MtEntries readEntries()
    {
        // Loads the next chunk into the list. Nodes of the current list are reused as load targets
        // from the head onward, so any MtEntry obtained before this call may now hold different
        // data. In buffered mode (loadMode 1) at most buffer entries are read; in mode 0 reading
        // continues to end of file. Returns null when the first entry cannot be read, including at
        // a normal end of file.
        MtEntry entr, next, prev;
        int noc = 0;
        
        if (fio == null)
            return null;
        next = entries;

        if ((entr = next) != null)
        {
            next = next.next;
        }

        if (entr == null)
            entr = new MtEntry();

        try
        {
            // load returns null on a read error, which is handled apart from the EOFException of a
            // normal end.
            entr = entr.load(this);
            prev = entr;
            entries = entr;
            if (entr == null)
            {
                System.err.println("read_entries: Error loading from file " +
                                   fio.getFilename());
                return null;
            }
        }
        catch (EOFException e)
        {
            // do not print message
            // an end of file may occur normally
            return null;
        }

        noc++;

        // Buffered mode stops after buffer entries; mode 0 leaves only through the break at end of
        // file.
        while(!(loadMode == MtSomLvq.LOADMODE_BUFFER && noc >= buffer))
        {
            if ((entr = next) != null)
            {
                next = next.next;
            }
            if (entr == null)
                entr = new MtEntry();

            try
            {
                entr = entr.load(this);
            }
            catch (EOFException e)
            {
                entr = null;
            }
            finally
            {
                // This runs at end of file too, so the last link is set to null and the chain ends
                // at the last entry actually read. Reused nodes beyond that point are cut off.
                prev.next = entr;
                prev = entr;
            
                if (entr != null) // otherwise the end of the data was reached
                    noc++;
	        }
            
            if (entr == null)
            {
                break;
            }
        } // while(!(loadMode == MtSomLvq.LOADMODE_BUFFER && noc >= buffer))

        /* free unneeded entries */
        int freed = 0;
        while (next != null)
        {
            entr = next.next;
            next = null;
            next = entr;
            freed++;
        }

        num_loaded = noc;

        // Mode 0 reads everything in one pass, so the reader is closed and dropped. Later calls of
        // this method then return null.
        if (loadMode == MtSomLvq.LOADMODE_ALL)
        {
            num_entries = noc;
            totlen_known = true;

            /* at end of file, so free the FileIO reader */
            try
            {
                fio.close();
            }
            catch (IOException ioe)
            {
                System.err.println(ioe);
            }
            fio = null;
        
        }
        else
        {
            // buffered mode
            if (!totlen_known)
                num_entries += noc;
            
            // Example with buffer 1000: a 250-entry file gives noc 250 and num_entries 250 at end
            // of file, so buffering is switched off and the list stays in memory. A 2500-entry
            // file is read as 1000, 1000 and 500; num_entries reaches 2500, and totlen_known then
            // stops it being counted again on later passes.
            if (fio.hasReachedEOF())
            {
                // track total number if size less than buffer size
                totlen_known = true;
                if (noc == num_entries)
                {
                    System.err.println("read_entries: file " + fio.getFilename() +
                                       "; size less than buffer size, switching buffering off");
                    try
                    {
                        fio.close();
                    }
                    catch (IOException ioe)
                    {
                        System.err.println(ioe);
                    }
                    fio = null;
                    loadMode = MtSomLvq.LOADMODE_ALL;
                } // if (noc == num_entries)
            } // if (fio.hasReachedEOF())
        } // if (loadMode == MtSomLvq.LOADMODE_ALL) else (buffered)

        // Only the chunk in memory is shuffled. In buffered mode the order across chunks still
        // follows the file.
        if (random_order)
        {
            entries = entries.randomizeEntryOrder();
        }

        return this;
    } // readEntries()

    /* reopen the file and skip past its headers */
    private int rewindFile()
    {
        if (fio == null)
            return 13;
        
        String name = fio.getFilename();
        boolean p = fio.getPipeFlag();
        // For a pipe, or a reader with no filename, fio stays null, so skipHeaders returns 13 and
        // the rewind fails. Only named files can be read again.
        fio = null;
        if (!p && name != null)
        {
            try
            {
                fio = new MtFileIO(name, "r"); // try to reopen in read mode
            }
            catch (MtInvalidFileModeException ifme)
            {
                System.err.println(ifme);
                System.err.println("Can't open file " + name);
                return 5;
            }
            catch (MtFileIOException fioe)
            {
                System.err.println(fioe);
                System.err.println("Can't open file " + name);
                return 5;
            }
            catch (IOException ioe)
            {
                System.err.println(ioe);
                System.err.println("Can't open file " + name);
                return 5;
            }
        }
        // The new reader starts at the top of the file. Skipping through the header line leaves it
        // at the first entry.
        return skipHeaders();
    } // rewindFile()

    /*
     * Helper methods to parse the headers
     */
    private int parseTopology(String str)
    {
        // Token 2. A short line takes the NoSuchElementException path and the result stays 0.
        int ret = 0;
        String tok = null;
        
        try
        {
            MtStringReader sr = new MtStringReader(str);
            tok = sr.readToken();
            tok = sr.readToken();
        }
        catch (NoSuchElementException nsee)
        {
            tok = null;
        }
        
        if (tok != null)
        {
            ret = MtSomLvq.topolType(tok);
        }

        return ret;
    } // parseTopology(String)
    
    private int parseNeigh(String str)
    {
        // Token 5. All five tokens must be present or the result is 0.
        int ret = 0;
        String tok = null;
        
        try
        {
            MtStringReader sr = new MtStringReader(str);
            tok = sr.readToken();
            tok = sr.readToken();
            tok = sr.readToken();
            tok = sr.readToken();
            tok = sr.readToken();
        }
        catch (NoSuchElementException nsee)
        {
            tok = null;
        }

        if (tok != null)
        {
            ret = MtSomLvq.neighType(tok);
        }

        return ret;
    } // parseNeigh(String)
    
    /**
     * Third token. A non-numeric value throws NumberFormatException, which is not caught here.
     */
    private int parseXdim(String str)
    {
        int ret = 0;
        String tok = null;
        
        try
        {
            MtStringReader sr = new MtStringReader(str);
            tok = sr.readToken();
            tok = sr.readToken();
            tok = sr.readToken();
        }
        catch (NoSuchElementException nsee)
        {
            tok = null;
        }

        if (tok != null)
        {
            ret = Integer.parseInt(tok);
        }

        return ret;
    } // parseXdim(String)
    
    /**
     * Fourth token, with the same NumberFormatException behaviour as parseXdim.
     */
    private int parseYdim(String str)
    {
        String tok = null;
        int ret = 0;
        
        try
        {
            MtStringReader sr = new MtStringReader(str);
            tok = sr.readToken();
            tok = sr.readToken();
            tok = sr.readToken();
            tok = sr.readToken();
        }
        catch (NoSuchElementException nsee)
        {
            tok = null;
        }

        if (tok != null)
        {
            ret = Integer.parseInt(tok);
        }

        return ret;
    } // parseYdim(String)

    /** Writes file headers and writes out neuron coordinates and parameters to a codebook file */
    public int saveWithComments(String out_code_file, String comments)
    {
        // Returns 0 on success, 5 when the output file cannot be opened and 1 on a write error.
        MtEntryPtr p = new MtEntryPtr();
        int error = 0;
        // This local reader is for the output file and is separate from the field of the same
        // name.
        MtFileIO fio = null;

        try
        {
            fio = new MtFileIO(out_code_file, "w");
        }
        catch (MtInvalidFileModeException ifme)
        {
            System.err.println(ifme);
            System.err.println("save_entries: Can't open file '" + out_code_file + "'");

            return 5;
        }
        catch (MtFileIOException fioe)
        {
            System.err.println(fioe);
            System.err.println("save_entries: Can't open file '" + out_code_file + "'");

            return 5;
        }
        catch (IOException ioe)
        {
            System.err.println(ioe);
            System.err.println("save_entries: Can't open file '" + out_code_file + "'");

            return 5;
        }

        /* write the headers */
        if (writeHeader(fio.getWriter()) == 0)
        {
            // The text is written as given, after the header line; no '#' prefix is added.
            if (comments != null)
            {
                // Write the comments
                fio.println(comments);
            }

            /* write the entries */
            MtEntry entr = rewind(p);
            while (entr != null)
            {
                if (entr.write(fio.getWriter()) != 0)
                {
                    System.err.println("save_entries: Error writing entry, aborting");
                    error = 1;
                    break;
                }

                entr = nextEntry(p);
            }
        }
        else
        {
            System.err.println("save_entries: Error writing headers");
            error = 1;
        }
        
        if (fio != null)
        {
            try
            {
                fio.close();
            }
            catch (IOException ioe)
            {
                System.err.println(ioe);
            }
        }

        return error;
    } // saveWithComments(String, String)

    /** Writes file headers and writes out neuron coordinates and parameters to a codebook file */
    public int save(String name)
    {
        // Just call saveWithComments() with null as the comment.
        return saveWithComments(name, null);
    } // save(String)

    /**
     * Writes the header in the token order the parse helpers read: dimension, topology, xdim,
     * ydim, neighbourhood. Plain data (topology 0) and a topology of 3 or more write the dimension
     * alone. Always returns 0.
     */
    private int writeHeader(PrintWriter pw)
    {
        pw.print(dimension);

        if (topology > 0 && topology < 3)
        {
            pw.print(" " + MtSomLvq.topolStr(topology));

            if (topology < 4)
            {
                pw.print(" " + xdim);
                pw.print(" " + ydim);
                pw.print(" " + MtSomLvq.neighStr(neighbourType));
            }
        }
        pw.println("");
        
        return 0;
    } // write_header(PrintWriter)

    /* rewind entries to beginning */
    public MtEntry rewind(MtEntryPtr ptr)
    {
        // Points ptr at the first entry and resets its index to 0; lap counts the calls. Buffered
        // mode re-reads the first chunk from the file. Mode 0 reads only if nothing has been
        // loaded yet. Returns null on failure.
        MtEntry current = entries;

        if (loadMode == MtSomLvq.LOADMODE_BUFFER)
        {
            if (DEBUG)
            {
                System.out.println("loadMode = " + loadMode);
                Thread.currentThread().dumpStack(); // DEBUG
            }

            // start over from the beginning of the file if it was read before
            if ((fio != null && fio.hasReachedEOF() || current != null) && rewindFile() != 0)
            {
                System.err.println("error rewinding file");
                return null;
            }
            if (readEntries() == null)
            {
                System.err.println("rewind_entries failed");
                return null;
            }
            current = entries;
        }
        else
        {
            if (DEBUG)
            {
                System.out.println("current = " + current);
                System.out.println("totlen = " + totlen_known);
            }

            if (current == null && !totlen_known)
            {
                if (readEntries() == null)
                {
                    System.err.println("rewind_entries failed");
                    return null;
                }
                current = entries;
            }
        }

        ptr.current = current;
        ptr.index = 0;
        
        lap++;

        return current;
    } // rewind(MtEntryPtr)

    /**
     * Advances ptr and returns the next entry, or null at the end of the data. The index rises
     * only when an entry is returned.
     */
    public MtEntry nextEntry(MtEntryPtr ptr)
    {
        MtEntry next, current = ptr.current;
    
        if (current == null)
            return null;

        next = current.next;

        // At the end of an in-memory chunk in buffered mode, the next chunk is read into the same
        // nodes and iteration continues at its head. ptr.index keeps counting across chunks, so a
        // caller must not keep an MtEntry across this point.
        if (next == null && loadMode == MtSomLvq.LOADMODE_BUFFER)
        {
            if (fio != null && fio.hasReachedEOF())
            {
                // end of file reached
                next = null;
            }
            else if (readEntries() == null)
            {
                next = null;
            }
            else
            {
                next = entries;
            }
        }
        ptr.current = next;
        
        if (next != null)
        {
            ptr.index++;
        }
        
        return next;
    } // next_entry(MtEntryPtr)

    /* count number of entries */
    public int countEntries()
    {
        // Counts only the entries in memory, which in buffered mode is at most one chunk.
        // num_entries holds the file total once it is known.
        MtEntry entr;
        entr = entries;
        int cnt = 0;
        while (entr != null)
        {
            cnt++;
            entr = entr.next;
        }
        return cnt;
    } // countEntries()

    /**
    * Sets the file to load the entries from.
    *
    * @param name The filename to load the entries from.
    */
    public void setFile(String name)
    {
        // Same as the filename constructor, but it also notifies listeners, even when the header
        // could not be read.
        init();
        open(name);
        
        int erno = readHeaders();
        if (erno != 0)
        {
            close();
        }
        
        // Causes the attached patterns to be drawn
        fireStateChanged();
    } // setFile(String)

    /**
    * Sets the vectors list to use.
    * Switches to the LOADMODE_ALL mode, in other words,
    * all entries are held in memory.
    *
    * @param vectors The vectors array.
    */
    public void setVectors(double[][] vectors)
    {
        // Builds an in-memory list from the rows and forces mode 0. With lastValueLabel, each
        // row's last value becomes the entry's single label and the dimension is one less than the
        // row length: {0.5, 0.2, 3.0} gives dimension 2 and label "3.0". Every row needs at least
        // the length of the first.
        synchronized (vectors)
        {
            MtEntry entr, next, prev;
        
            init();
        
            num_entries = vectors.length;
            if (num_entries <= 0)
            {
                // An empty array leaves the object reset, with no entries and no change event.
                return;
            }
        
            if (lastValueLabel)
            {
                dimension = vectors[0].length - 1;
            }
            else
            {
                dimension = vectors[0].length;
            }
        
            int noc = 0;
        
            // entries is null after init, so every node here is newly created.
            next = entries;

            if ((entr = next) != null)
            {
                next = next.next;
            }

            if (entr == null)
                entr = new MtEntry();

            entr = entr.setVector(vectors[noc], dimension);

            if (lastValueLabel)
            {
                entr.setLabels(new String[] {vectors[noc][dimension] + ""});
            }

            prev = entr;
            entries = entr;
            if (entr == null)
            {
                System.err.println("setVectors: Error loading from array.");
                return;
            }
        
            noc++;
            while (noc < vectors.length)
            {
                if ((entr = next) != null)
                {
                    next = next.next;
                }
                if (entr == null)
                    entr = new MtEntry();

                entr = entr.setVector(vectors[noc], dimension);

                if (lastValueLabel)
                {
                    entr.setLabels(new String[] {vectors[noc][dimension] + ""});
                }

                prev.next = entr;
                prev = entr;

                if (entr != null)
                    noc++;
            }

            /* free unneeded entries */
            int freed = 0;
            while (next != null)
            {
                entr = next.next;
                next = null;
                next = entr;
                freed++;
            }

            // All rows are in memory, so the loaded and total counts match and the length is
            // known.
            num_loaded = num_entries;

            loadMode = MtSomLvq.LOADMODE_ALL;
        
            totlen_known = true;

            if (random_order)
            {
                entries = entries.randomizeEntryOrder();
            }
         
            // Causes the attached patterns to be drawn
            fireStateChanged();
        } // synchronized (vectors)
    } // setVectors(double[][])

    /**
    * Sets the weight for all nodes.
    * It can be used only in the LOADMODE_ALL mode, in other words with all
    * entries loaded into memory, and after calling setVectors().
    *
    * @param weights The array of weights to be applied.
    */
    public void setWeights(int[] weights)
    {
        // Needs mode 0, a loaded list and one weight per entry. Otherwise a message is printed,
        // nothing changes and no event fires.
        if (loadMode != MtSomLvq.LOADMODE_ALL ||
            entries == null ||
            weights.length != num_entries)
        {
            System.err.println("Call this method in LOADMODE_ALL mode and after calling "
                               + "setVectors() method.");

            return;
        }

        MtEntry entr = entries;

        int cnt = 0;
        while (entr != null)
        {
            entr.setWeight(weights[cnt]);
            entr = entr.next;
            cnt++;
        }

        // Causes the attached patterns to be drawn
        fireStateChanged();
    } // setWeights(int[])

    /**
    * Sets the fixed node (bias) values.
    * It can be used only in the LOADMODE_ALL mode, in other words with all
    * entries loaded into memory, and after calling setVectors().
    *
    * @param fixed A 2 dimensional array holding the two fixed values of each entry.
    */
    public void setFixed(int[][] fixed)
    {
        // Same preconditions as setWeights. Each row must hold at least two values, used as the
        // entry's two fixed values.
        if (loadMode != MtSomLvq.LOADMODE_ALL ||
            entries == null ||
            fixed.length != num_entries)
        {
            System.err.println("Call this method in LOADMODE_ALL mode and after calling "
                               + "setVectors() method.");

            return;
        }

        MtEntry entr = entries;

        int cnt = 0;
        while (entr != null)
        {
            entr.setFixed(fixed[cnt][0], fixed[cnt][1]);
            entr = entr.next;
            cnt++;
        }

        // Causes the attached patterns to be drawn
        fireStateChanged();
    } // setFixed(int[][])

    /** Sets the labels of the entries.
     *
     * @param labels A 2D array of labels.  The first dimension
     * represents the entries and the second dimension holds the
     * labels of that entry.
     */
    public void setLabels(String[][] labels)
    {
        // Same preconditions as setWeights. Each entry gets its own row of labels.
        if (loadMode != MtSomLvq.LOADMODE_ALL ||
            entries == null ||
            labels.length != num_entries)
        {
            System.err.println("Call this method in LOADMODE_ALL mode and after calling "
                               + "setVectors() method.");

            return;
        }

        MtEntry entr = entries;

        int cnt = 0;
        while (entr != null)
        {
            entr.setLabels(labels[cnt]);
            entr = entr.next;
            cnt++;
        }

        // Causes the attached patterns to be drawn
        fireStateChanged();    
    } // setLabels(String[][])
    
    /**
    *  Adds the specified listener to receive change events from this object.
    *  If <code>l</code> is <code>null</code>, no exception is thrown and no action is
    *  performed.
    *
    *  @param  l  the listener.
    *  @see    #removeEntriesListener
    */
    public void addEntriesListener(javax.swing.event.ChangeListener l)
    {
        // listeners is transient and is null after deserialization, so it is recreated on demand.
        // The ChangeListener class is looked up once and cached in the static changeListenerClass.
        if (listeners == null)
        {
            listeners = new EventListenerList();
        }

        // if no exception, then listeners != null
        listeners.add((changeListenerClass == null
                    ? (changeListenerClass = MtEntries.classForName("javax.swing.event.ChangeListener"))
                    : MtEntries.changeListenerClass), l);
    } // addEntriesListener(javax.swing.event.ChangeListener)

    /**
    *  removes this listener.
    *  If <code>l</code> is <code>null</code>, no exception is thrown and no action is
    *  performed.
    *
    *  @param  l  the listener.
    *  @see    #addEntriesListener
    */
    public void removeEntriesListener(javax.swing.event.ChangeListener l)
    {
        if (listeners == null)
        {
            listeners = new EventListenerList();
        }

        // if no exception, the listeners is not null
        listeners.remove((changeListenerClass == null
                    ? (changeListenerClass = MtEntries.classForName("javax.swing.event.ChangeListener"))
                    : MtEntries.changeListenerClass), l);
    } // removeEntriesListener(javax.swing.event.ChangeListener)

    /**
    * Subclasses that desire to fire state changed events
    * (<code>ChangeEvent</code>) at a particular point in time must implement
    * this method.
    *
    * @see #addEntriesListener
    * @see ChangeEvent
    * @see EventListenerList
    */
    protected void fireStateChanged()
    {
        Object[] listeners;
        if (this.listeners == null)
        {
            // Without a list there can be no listeners, so the list is only recreated.
            this.listeners = new EventListenerList();
            return;
        }

        // The array holds class and listener pairs, so the loop steps back by 2 from the last
        // pair, with i at the class and i + 1 at the listener.
        listeners = this.listeners.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == (changeListenerClass == null
                        ? (changeListenerClass = MtEntries.classForName("javax.swing.event.ChangeListener"))
                        : MtEntries.changeListenerClass))
            {
                // One event, with this object as source, is created on first use and reused for
                // every later notification.
                if (changeEvent == null)
                {
                    changeEvent = new ChangeEvent(this);
                }
                ((javax.swing.event.ChangeListener) listeners[i + 1]).stateChanged(changeEvent);
            }           
        }
    } // fireStateChanged()

    public MtEntries getEntries()
    {
        return this;
    } // getEntries()

    /**
     * Returns the {@link java.lang.Class} instance that corresponds
     * to the specified class name.
     *
     * @param classname The name of the {@link java.lang.Class}
     * instance to return.
     * @return A {@link java.lang.Class} instance representing
     * the specified class.
     * @throws NoClassDefFoundError If a {@link java.lang.Class}
     * instance could not be created.
     */
    static Class classForName(java.lang.String classname)
    {
        try {
            // Turns a missing class into an unchecked error, so the lookup can be used inside
            // expressions and static initializers.
            return Class.forName(classname);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    } // classForName(java.lang.String)

    /**
     * Filled by the first listener call and shared by all instances.
     */
    static Class changeListenerClass;
} // public class MtEntries
