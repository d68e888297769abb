/*
 * Writes comments and entries to a file through MtFileIO and fires an ActionEvent after each
 * write. Only the filename is serialized; after deserialization, initialize reopens the file
 * through setFile. setFile opens the file for writing only if it already exists; otherwise fio
 * stays null and both write methods do nothing without reporting it. close releases fio and
 * ignores errors on closing.
 */
package brivorio.ai.neural.som_lvq;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.PrintWriter;
import java.io.Serializable;

import javax.swing.event.EventListenerList;

import brivorio.io.MtFileIO;

public class MtEntryWriter implements Serializable
{
	
	
	protected transient EventListenerList listenerList;
	protected String filename;
	protected transient MtFileIO fio;
	
    public MtEntryWriter() 
    {
		initialize();
    }
	private void readObject(ObjectInputStream s)
		throws ClassNotFoundException, IOException
    {
		s.defaultReadObject ();
		initialize ();
    }
	private void initialize()
    {
		listenerList = new EventListenerList ();
		// This reopens the file after deserialization, because fio is transient and comes back
		// null.
		if (filename != null)
			setFile(filename);	
    }
	public void setFile(String fname)
    {
		filename = fname;
		File file = new File (filename);
		try {
			// A path that does not exist yet leaves fio null, so later writes are dropped.
			if(file.exists())
			fio = new MtFileIO(filename, "w");
		else
			fio = null;
		} catch (Exception e) {
			e.printStackTrace ();
			System.err.println ("Can't open file " + fname);
			fio = null;
		}
    }
	public void close()
    {
		if (fio != null) {
			try {
				// fio is cleared even if closing throws, so later writes become no-ops.
				fio.close ();
			} catch (IOException ioe) {
			}
		}
		fio = null;
    }
    
	public void writeComment(String comment)
    {
		if (fio != null) {
			fio.write(comment);
			fireActionPerformed("Comment Written");
		}
    }
	public void writeEntry(MtEntry entry)
    {
		PrintWriter pw;
		if (fio != null) {
			pw = fio.getWriter();
			// The entry prints its components on one line, with masked ones shown as the masked
			// string, followed by its label names.
			entry.write(pw);
			// The event fires only when a write was actually attempted.
			fireActionPerformed("Entry Written");
		}
    }

    // ActionListner Support
	public void addActionListener(ActionListener l)
    {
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
			// The listener list stores class and listener pairs, so the loop steps by two from the
			// last pair and shares one lazily built event.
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
			throw new NoClassDefFoundError(e.getMessage());
		}
    }

} // MtEntryWriter
