/*
 * Reads entries from a file through MtEntries and hands them out one at a time, notifying
 * ActionListeners after each step. setFile must run before rewind, produceEntry or countEntries,
 * because they all use the entries object it creates. Every rewind and nextEntry call passes the
 * shared cursor p to MtEntries. After a rewind, first and current are the same entry, so the next
 * produceEntry serves that entry without reading and only later calls advance. With repeat set,
 * reaching the end rewinds and starts again from the first entry.
 */
package brivorio.ai.neural.som_lvq;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import javax.swing.event.EventListenerList;

import brivorio.util.debug.MtDebugManager;

public class MtEntryReader implements Serializable
{
	private static final String DEBUG_KEY = "brivorio.ai.neural.som_lvq.MtEntryReader.Debug";
	private static final boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);

	static private final long serialVersionUID = -5188798248920945629L;
	/**
	 * The transient fields are rebuilt by initialize after deserialization, which leaves entries
	 * null until setFile is called again.
	 */
	protected transient MtEntries entries;
	protected transient MtEntry first;
	protected transient MtEntry current;
	protected transient MtEntryPtr p;
	protected transient EventListenerList listenerList;

	/**
	 * This is passed to MtEntries.setBuffer, now and on every later setFile.
	 */
	protected int buffer = 1000;
	protected boolean repeat = false;
	
    public MtEntryReader() 
    {
		initialize();
    }
	private void readObject(ObjectInputStream s)
		throws ClassNotFoundException, IOException
    {
		// Only buffer and repeat are restored from the stream; the listeners and the cursor are
		// rebuilt from scratch.
		s.defaultReadObject ();
		initialize ();
    }
	private void initialize()
    {
		listenerList = new EventListenerList();
		entries      = null;
		current      =  null;
		p            = new MtEntryPtr ();		
    }
	public void setBuffer(int buffer)
    {
		this.buffer = buffer;
		if (entries != null) {
			entries.setBuffer(this.buffer);
		}
    }
	public int getBuffer()
    {
		return buffer;
    }
	public void setRepeat(boolean repeat)
    {
		this.repeat = repeat;
    }
	public boolean getRepeat()
    {
		return repeat;
    }
	public void setFile(String filename)
    {
		entries = new MtEntries(filename);
		entries.setBuffer(buffer);
		rewind();
		if(DEBUG) System.out.println("entries rewinded");
    }
	public void rewind()
    {
		first = entries.rewind(p);
		current = first;
    }
	public MtEntry getEntry()
    {
		return current;
    }
	private MtEntry nextEntry()
    {
		MtEntry n = entries.nextEntry(p);
		// if no more entry and repeat, call rewind() and take the first entry again
		if (n == null && repeat == true) {
			// first is nulled after the wrap so the next produceEntry advances instead of serving
			// the restarted first entry a second time.
			rewind();
			n = first;
			first = null;
		}
		// current is set to null or the next entry
		current = n;
		return n;
    }
	public void produceEntry()
    {
		if(DEBUG) System.out.println("entry = " + current);
		// When the input is exhausted without repeat, current and first are both null, so this
		// branch is taken again and no further read happens.
		if(current == first)
			first = null;
		else
			nextEntry();
	
		fireActionPerformed("nextEntryProduced");
    }
	public int countEntries()
    {
		return entries.countEntries();
    }
    // ActionListner Support
	public void addActionListener(ActionListener l)
    {
		// The ActionListener Class object is looked up once and cached in a static field.
		listenerList.add((actionListenerClass == null ? 
                      actionListenerClass = classForName("java.awt.event.ActionListener") :
                      actionListenerClass), l);
    }

	public void removeActionListener(ActionListener l)
    {
		listenerList.remove((actionListenerClass == null ? 
                         actionListenerClass = classForName("java.awt.event.ActionListener") :
                         actionListenerClass), l);
    }
	protected void fireActionPerformed(String command)
    {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		ActionEvent e = null;
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==(actionListenerClass == null ? 
                        actionListenerClass = classForName("java.awt.event.ActionListener") : 
                        actionListenerClass)) {
				if (e == null) e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, 
						command);
				((ActionListener)listeners[i+1]).actionPerformed(e);
			}
		}
    }
	
	// ActionListner Support
	static Class actionListenerClass;
	static Class classForName(String className)
    {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing class becomes an unchecked error, so callers need no checked exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
    }
	
	
} // MtEntryReader
