/*
 * Runs the compiler command at COMPILER_PATH as a child process and reports whether it exited with
 * status zero. Each compile call builds the argument array, starts the process, closes its input
 * and hands it to a daemon ReaderThread, which copies the error stream to System.err and prints an
 * ok or error message after its own wait on the exit code. The calling thread waits separately and
 * does not join the reader, so that message may appear after compile has returned.
 */
package brivorio.lang;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import brivorio.util.MtResourceBundleUtil;
import brivorio.util.debug.MtDebugManager;

/**
 * Utility class for compiling Java source files with an external compiler.
 *
 * Debug output is enabled by the debug flag
 * <code>brivorio.lang.MtClassCompiler.Debug</code>.
 */
public final class MtClassCompiler {

  //////////////////////////////////////////////////
  //
  // PRIVATE STATIC INNER CLASSES
  //
  
  private final static class ReaderThread extends Thread {
    
    //
    // VARIABLES
    //
    
    private Process _process;
    /**
     * The child's error stream, taken in the constructor, where the compiler writes its
     * diagnostics.
     */
    private InputStream _stream;
    private byte[] _buf = new byte[80];
    private boolean _error = false;

    //
    // PUBLIC METHODS
    //

    public void run() {

      // The only break is in the IOException branch, so the loop keeps rereading until a read or
      // close fails; the first pass drains the stream line by line until readLine returns null at
      // end of stream.
      while (true) {
        try {
          BufferedReader _reader = new BufferedReader(new InputStreamReader(_stream));
          String err = _reader.readLine();
          while (err != null) {
            System.err.println(err);
            err = _reader.readLine();
          }
          _reader.close();
        } catch(IOException ioe) {
          if (DEBUG) System.err.println(COMPILE_IO_ERROR_MSG + " " + ioe.toString());
          break;
        }
      }

      // The compiler's exit code tells its result: notes and warnings come on the error stream too.
      try {
        _error = _process.waitFor() != 0;
      } catch (InterruptedException e) {
        // An interrupted wait counts as a failure.
        _error = true;
      }
      if (_error) {
        System.err.println(COMPILE_ERROR_MSG);
      } else {
        System.err.println(COMPILE_OK_MSG);
      }
      
    }
     
    //
    // CONSTRUCTOR
    //

    ReaderThread(Process process) {
      this._process = process;
      this._stream = process.getErrorStream();
      // Daemon status keeps an unfinished reader from holding the JVM open.
      this.setDaemon(true);
    }
    
  }

  //////////////////////////////////////////////////
  //
  // STATIC METHODS
  //

  private static String getResourceValue(String key) {
    return MtResourceBundleUtil.getResourceValue(ADAPTER_RESOURCES, key);
  }
  
  //////////////////////////////////////////////////
  //
  // CONSTRUCTOR
  //

  private MtClassCompiler() {
  }

  //////////////////////////////////////////////////
  //
  // PUBLIC STATIC METHODS
  //

  public final static void setCompilerPath(String path) {
    // A null path throws NullPointerException; otherwise the value is used by every later compile
    // call.
    MtClassCompiler.COMPILER_PATH = path.intern();
  }
  
  /**
   * With "Foo.java", "lib" and "out" the command is COMPILER_PATH -classpath lib -d out -nowarn
   * Foo.java; returns true only for exit code 0, and false when any Throwable is caught while
   * running it.
   */
  public final static boolean compile(String filename, String classpath, String directory) {
    boolean retval = false;
    String[] cmds = new String[] { MtClassCompiler.COMPILER_PATH,
                                   "-classpath",
                                   classpath,
                                   "-d",
                                   directory,
                                   "-nowarn",
                                   filename };
    if (MtClassCompiler.DEBUG) System.out.println(cmds[0] + " " + cmds[1] + " " + cmds[2] + " " + cmds[3] + " " + cmds[4] + " " + cmds[5] + " " + cmds[6]);
    try {
      Process p = Runtime.getRuntime().exec(cmds);
      // The compiler reads nothing from standard input, so its input stream is closed at once.
      p.getOutputStream().close();

      //
      // Echo the compiler's error output.
      //
      
      ReaderThread rt = new ReaderThread(p);
      rt.start();
      int k = p.waitFor();
      retval = k == 0;
      p.destroy();
    } catch (Throwable e) {
      System.err.println(EXEC_ERROR_MSG + " " + e);
      return MtClassCompiler.warningMessage();
    }
    return retval;    
  }

  /**
   * Same as the three-argument form but without -d, so class files go where the compiler places
   * them by default.
   */
  public final static boolean compile(String filename, String classpath) {
    boolean retval = false;
    String[] cmds = new String[] { MtClassCompiler.COMPILER_PATH,
                                   "-classpath",
                                   classpath,
                                   "-nowarn",
                                   filename };
    if (MtClassCompiler.DEBUG) System.out.println(cmds[0] + cmds[1] + cmds[2] + cmds[3] + cmds[4]);
    try {
      Process p = Runtime.getRuntime().exec(cmds);
      p.getOutputStream().close();

      //
      // Echo the compiler's error output.
      //
      
      ReaderThread rt = new ReaderThread(p);
      rt.start();
      int k = p.waitFor();
      retval = k == 0;
      p.destroy();
    } catch (Throwable e) {
      System.err.println(EXEC_ERROR_MSG + " " + e);
      return MtClassCompiler.warningMessage();
    }
    return retval;
  }
  
  /**
   * Prints the warning text between blank lines and returns false, so compile can return the
   * call's result directly.
   */
  private final static boolean warningMessage() {
    System.err.println("");
    System.err.println(EXEC_WARNING_MSG);
    System.err.println("");
    return false;    
  }
  
  //////////////////////////////////////////////////
  //
  // STATIC VARIABLES
  //

  private final static boolean DEBUG = MtDebugManager.getDebugFlag("brivorio.lang.MtClassCompiler.Debug");

  //
  // Error Messages.
  //

  private static String ADAPTER_RESOURCES = "brivorio.lang.resources.MtClassCompilerConstants";

  private static String COMPILER_PATH = "c:\\jdk1.3\\bin\\javac";

  /**
   * These initializers run in textual order after ADAPTER_RESOURCES is assigned; moving them above
   * it would pass null as the bundle name.
   */
  private final static String EXEC_ERROR_MSG = getResourceValue("MtClassCompiler.execution_error");

  private final static String EXEC_WARNING_MSG = getResourceValue("MtClassCompiler.warning_message");
  
  private final static String COMPILE_IO_ERROR_MSG = getResourceValue("MtClassCompiler.compiler_io_error");
  private final static String COMPILE_ERROR_MSG = getResourceValue("MtClassCompiler.compiler_error");
  private final static String COMPILE_OK_MSG = getResourceValue("MtClassCompiler.compiler_ok");

}
