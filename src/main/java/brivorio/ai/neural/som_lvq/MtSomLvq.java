/*
 * Gathers static helpers shared by the self-organizing map and LVQ tools: command-line option
 * extraction and number parsing, id-to-name tables that also carry factory-built function objects,
 * a seeded pseudo-random generator, a console progress bar, learning-rate file I/O and snapshot
 * saving. All state is static: no_parameters counts down across extractParameter calls, and each
 * level setting is read and written through one method. mprint keeps totlen, startt and prevt
 * between calls, so a progress run must end with a call for rlen 0 before another starts.
 * setSOMLVQParams fills a parameter object from a codebook and data set.
 */
package brivorio.ai.neural.som_lvq;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Date;

import brivorio.io.MtFileIO;
import brivorio.io.MtFileIOException;
import brivorio.io.MtInvalidFileModeException;
import brivorio.util.MtTaggedObject;
import brivorio.util.debug.MtDebugManager;

public class MtSomLvq
{
   private static final String DEBUG_KEY = "brivorio.ai.neural.som_lvq.MtSomLvq.Debug";
   private static final boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);

   // extractParameter modes
   public static final int ALWAYS = 1;
   public static final int OPTION = 0;
   /**
    * OPTION2 is for flags without a value: extractParameter returns "" when the flag is present.
    * ALWAYS makes a missing option or value end the program; OPTION returns null instead.
    */
   public static final int OPTION2 = 2;

   public static final String SOM_LVQ_MODE = "-mode";
   public static final String IN_DATA_FILE = "-din";
   public static final String OUT_DATA_FILE = "-dout";
   public static final String IN_CODE_FILE = "-cin";
   public static final String OUT_CODE_FILE = "-cout";
   public static final String NUMBER_OF_CODES = "-noc";
   public static final String RUNNING_LENGTH = "-rlen";
   public static final String TRAINING_ALPHA = "-alpha";
   public static final String TRAINING_EPSILON = "-epsilon";
   public static final String TRAINING_RADIUS = "-radius";
   public static final String WINDOW_WIDTH = "-win";
   public static final String KNN_NEIGHBORS = "-knn";
   public static final String LABEL = "-label";
   public static final String OUT_CLASSIFICATION_FILE = "-cfout";
   public static final String VERBOSE = "-verbose";
   public static final String RANDOM = "-rand";
   public static final String SILENT = "-silent";
   public static final String XDIM = "-xdim";
   public static final String YDIM = "-ydim";
   public static final String TOPOLOGY = "-topol";
   public static final String NEIGHBORHOOD = "-neigh";  
   public static final String PLANE = "-plane";
   public static final String FIXPOINTS = "-fixed";
   public static final String WEIGHTS = "-weights"; 

   private static final String MASKED_VALUE = "x";
   private static final String SEPARATOR_CHARS = " \t";

   /**
    * Starts as "x"; globalOptions may replace it from the LVQSOM_MASK_STR property or the
    * -mask_str option.
    */
   public static String masked_string = MASKED_VALUE;

   private static int label_level = 0;
   
   // labelNotNeeded:
   //
   // Sets the label level when the given value is non-negative and
   // returns the current level.
   public static int labelNotNeeded(int level)
   {
      if(level >= 0)
      {
         label_level = level;
      }
      return label_level;
   }

   // Snapshot types
   public static final int SNAPSHOT_SAVEFILE = 1;
   public static final int SNAPSHOT_EXEC_CMD = 2;
   public static final int SNAPSHOT_EXEC_CMD_ASYNC = 3;

   // data load modes
   public static final int LOADMODE_ALL = 0;
   public static final int LOADMODE_BUFFER = 1;

   public static final int DEFAULT_BUFFER_SIZE = 1000;

   // Command modes
   public static final int SOM_LVQ_UNKNOWN                     = 0;
   public static final int SOM_LVQ_INIT                        = 1;
   public static final int SOM_LVQ_TRAIN                       = 2;
   public static final int SOM_LVQ_RUN                         = 3;

   // Topologies
   public static final int TOPOL_UNKNOWN                       = 0;
   public static final int TOPOL_HEXA                          = 1;  // for self-organizing maps
   public static final int TOPOL_RECT                          = 2;
   public static final int TOPOL_DATA                          = 3;  // for self-organizing data
   public static final int TOPOL_LVQ                           = 4;  // for LVQ "map"

   // Neighborhood functions
   public static final int NEIGH_UNKNOWN                       = 0;
   public static final int NEIGH_BUBBLE                        = 1;
   public static final int NEIGH_GAUSSIAN                      = 2;

   // Learning rate function (alpha adaptation)
   public static final int ALPHA_UNKNOWN                       = 0;
   public static final int ALPHA_LINEAR                        = 1;
   public static final int ALPHA_INVERSE_T                     = 2;

   // Vector adaptation
   public static final int VECTOR_UNKNOWN                      = 0;
   public static final int VECTOR_EUCLIDEAN                    = 1;

   // Distance functions (vector-codeVector)
   public static final int DIST_UNKNOWN                        = 0;
   public static final int DIST_EUCLIDEAN                      = 1;
   
   // Winner algorithms
   public static final int WINNER_UNKNOWN                      = 0;
   public static final int WINNER_EUCLIDEAN                    = 1;
   public static final int WINNER_KNN                          = 2;

   // Codebook initialization
   public static final int INIT_UNKNOWN                        = 0;
   public static final int INIT_LINEAR                         = 1;
   public static final int INIT_RANDOM                         = 2;
   public static final int INIT_EVEN                           = 3;    // Even class distribution
   public static final int INIT_PROP                           = 4;    // Proportional class distribution

   // Lists of commands, methods, functions, etc.
   public static MtTaggedObject[] mode_list =
   {
      new MtTaggedObject(SOM_LVQ_INIT,       "init", null),
      new MtTaggedObject(SOM_LVQ_TRAIN,      "train", null),
      new MtTaggedObject(SOM_LVQ_RUN,        "run", null),
      new MtTaggedObject(0, null, null)
   };

   /**
    * Like every table here, it ends with an entry whose name is null; topolType and topolStr look
    * names and ids up in this one.
    */
   public static MtTaggedObject[] topol_list =
   {
      new MtTaggedObject(TOPOL_DATA,         "data", null),
      new MtTaggedObject(TOPOL_LVQ,          "lvq",  null),
      new MtTaggedObject(TOPOL_HEXA,         "hexa", null),
      new MtTaggedObject(TOPOL_RECT,         "rect", null),
      new MtTaggedObject(0, null, null)
   };

   /**
    * The third field holds a function object made by the factory during class initialization, so
    * each is built once and kept in the table.
    */
   public static MtTaggedObject[] neigh_list =
   {
      new MtTaggedObject(NEIGH_BUBBLE,   "bubble",   MtNeighbourAdaptFunction.factory(NEIGH_BUBBLE)),
      new MtTaggedObject(NEIGH_GAUSSIAN, "gaussian", MtNeighbourAdaptFunction.factory(NEIGH_GAUSSIAN)),
      new MtTaggedObject(0, null, null)
   };

   /**
    * Reuses TOPOL_RECT and TOPOL_HEXA as ids, pairing each grid type with a map-distance function
    * object; the data and lvq topologies have no entry.
    */
   public static MtTaggedObject[] mapdist_list =
   {
      new MtTaggedObject(TOPOL_RECT, "rect", MtMapDistFunction.factory(TOPOL_RECT)),
      new MtTaggedObject(TOPOL_HEXA, "hexa", MtMapDistFunction.factory(TOPOL_HEXA)),
      new MtTaggedObject(0, null, null)
   };

   public static MtTaggedObject[] alpha_list =
   {
      new MtTaggedObject(ALPHA_LINEAR,     "linear",     MtAlphaFunction.factory(ALPHA_LINEAR)), 
      new MtTaggedObject(ALPHA_INVERSE_T,  "inverse_t",  MtAlphaFunction.factory(ALPHA_INVERSE_T)),
      new MtTaggedObject(0, null, null)
   };

   public static MtTaggedObject[] vector_list =
   {
      new MtTaggedObject(VECTOR_EUCLIDEAN,  "euc", MtVectorAdaptFunction.factory(VECTOR_EUCLIDEAN)),
      new MtTaggedObject(0, null, null)
   };

   public static MtTaggedObject[] dist_list =
   {
      new MtTaggedObject(DIST_EUCLIDEAN,  "euc", MtDistFunction.factory(DIST_EUCLIDEAN)),
      new MtTaggedObject(0, null, null)
   };

   public static MtTaggedObject[] winner_list =
   {
      new MtTaggedObject(WINNER_EUCLIDEAN,  "euc", MtWinnerFunction.factory(WINNER_EUCLIDEAN)),
      new MtTaggedObject(WINNER_KNN,  "knn", MtWinnerFunction.factory(WINNER_KNN)),
      new MtTaggedObject(0, null, null)
   };

   public static MtTaggedObject[] init_list =
   {
      new MtTaggedObject(INIT_LINEAR, "linear",  MtInitializeFunction.factory(INIT_LINEAR)),
      new MtTaggedObject(INIT_RANDOM, "random",  MtInitializeFunction.factory(INIT_RANDOM)),
      new MtTaggedObject(0, null, null)
   };

   public static MtTaggedObject[] lvq_init_list =
   {
      new MtTaggedObject(INIT_EVEN, "even",         null),
      new MtTaggedObject(INIT_PROP, "propotional",  null),
      new MtTaggedObject(0, null, null)
   };

   /**
    * Unlike the other tables, the closing null-named entry carries SNAPSHOT_SAVEFILE rather than
    * 0.
    */
   public static MtTaggedObject[] snapshot_list =
   {
      new MtTaggedObject(SNAPSHOT_SAVEFILE,      "file", null),
      new MtTaggedObject(SNAPSHOT_EXEC_CMD,      "command", null),
      new MtTaggedObject(SNAPSHOT_EXEC_CMD_ASYNC, "command_async", null),
      new MtTaggedObject(SNAPSHOT_SAVEFILE, null, null)   // Last is default
   };

   // Finetuning types (LVQ)
   public static final int LVQ_UNKNOWN                        = 0;
   public static final int LVQ1                               = 1;
   public static final int LVQ2                               = 2;
   public static final int LVQ3                               = 3;
   public static final int OLVQ1                              = 4;

   public static MtTaggedObject[] lvq_list =
   {
      new MtTaggedObject(LVQ1,  "lvq1", null),
      new MtTaggedObject(LVQ2,  "lvq2", null),
      new MtTaggedObject(LVQ3, "lvq3", null),
      new MtTaggedObject(OLVQ1, "olvq1", null),
      new MtTaggedObject(0, null, null)
   };

   // Quantization error types
   public static final int QERROR_UNKNOWN                     = 0;
   public static final int QERROR1                            = 1;
   public static final int QERROR2                            = 2;

   static MtTaggedObject[] qerror_list =
   {
      new MtTaggedObject(QERROR1, "qerror1", null),
      new MtTaggedObject(QERROR2, "qerror2", null),
      new MtTaggedObject(0, null, null)
   };

   /**
    * startt marks the first mprint call of a run and prevt the latest one; only mprint sets them.
    */
   public static Date startt, prevt;

   public static int printHelp(String[] usage)
   {
      return printLines(System.out, usage);
   }

   public static void errormsg(String msg)
   {
      System.err.println(msg);
   }

   public static void ofree(Object data)
   {
      if(data != null)
      {
         data = null;
      }
   }

   public static int totlen = 0;
   public static void mprint(int rlen)
   {
      Date currt = new Date();
      // totlen of 0 means no bar is running: the first call records rlen as the total, notes the
      // start time and prints a ruler of 60 dashes after 15 spaces, the width the dots can fill.
      if (totlen == 0)
      {
         totlen = rlen;
         startt = currt;
         System.out.print("               ");
         for (int i = 0; i < 10; i++)
         {
            System.out.print("------");
         }
      }
      if ((currt != prevt) || (rlen == 0))
      {
         long t1 = currt.getTime() - startt.getTime();
         t1 /= 1000;
         long t2;
         // Estimated total time is elapsed × totlen / (totlen − rlen). Example: totlen 1000, rlen
         // 750 after 10 s gives t2 = 10 × 1000 / 250 = 40 s. While rlen still equals totlen
         // nothing is done yet, so t2 is 0 rather than a division by zero.
         if (rlen != totlen)
         {
         	t2 =  (long)((float)(currt.getTime() - startt.getTime()) * totlen / (totlen - rlen));
         	t2 /= 1000;
         }
         else
         {
         	t2 =  0;
         }
         boolean secs = true;
         // Past 9999 seconds both figures switch to minutes so the text stays short; integer
         // division truncates them.
         if (t2 > 9999)
         {
         	t1 /= 60;
         	t2 /= 60;
         	secs = false;
         }
         // The carriage return moves back to the line start, so each call overwrites the previous
         // figures.
         System.out.print("\r" + (int)t1 + "/" + (int)t2 + " " + (secs?"sec.":"min."));
         if (totlen != 0)
         {
         	// Dot count is 60 × done / total: with the numbers above, 60 × 250 / 1000 = 15 dots; a
         	// finished run (rlen 0) prints 60.
         	for(int i = (int)(60f * (totlen - rlen) / totlen); i-- != 0; System.out.print("."));
         }
         
         System.out.flush();
         prevt = currt;
      }
      // Clearing totlen lets the next call start a new bar with a new total.
      if (rlen == 0)
      {
      	 totlen = 0;
      }
   }

   private static int next = 1;
   public static int RND_MAX = 32767;
   public static void osrand(int i)
   {
      next = i;
   }

   /**
    * A multiplicative generator. The state stays in 0..100000000 and the result in 0..RND_MAX-1.
    * Example: a seed of 1 gives 23, then 529.
    */
   public static int orand()
   {
      // The product is formed in long because next can reach 100000000 and times 23 exceeds the
      // int range; floorMod keeps the state non-negative even for a negative seed such as one
      // taken from the clock.
      return ((next = (int)Math.floorMod((long)next*23, 100000001L)) % RND_MAX);
   }

   public static void initRandom(int seed)
   {
      // A seed of 0 takes the current time in milliseconds, truncated to int, so runs differ; any
      // other seed gives a repeatable sequence.
      if(seed == 0) 
      {
         osrand((int)System.currentTimeMillis());
      }
      else
      {
         osrand(seed);
      }
   }

   private static int silent_level = 0;

   public static int silent(int level)
   {
      // Unlike labelNotNeeded, a negative level resets the value to 0 rather than keeping the old
      // one. useFixed and useWeights keep theirs, so -1 asks for the setting.
      silent_level = 0;
      if(level >= 0)
      {
         silent_level = level;
      }

      return silent_level;
   }

   private static int fixed_level = 0;
   
   public static int useFixed(int level)
   {
      // As with labelNotNeeded, a negative level keeps the stored value and only reads it.
      if(level >= 0)
      {
         fixed_level = level;
      }

      return fixed_level;
   }

   /**
    * Public, so it can also be set directly without useWeights.
    */
   public static int weights_level = 0;

   public static int useWeights(int level)
   {
      if(level >= 0)
      {
         weights_level = level;
      }

      return weights_level;
   }

   public static String ostrdup(String source)
   {
      // new String always yields a distinct object with the same characters; a null source throws
      // NullPointerException.
      return new String(source);
   }

   /**
    * -1 means unset. The first extractParameter call sets it to argc. Each option found
    * subtracts 2, or 1 for an OPTION2 flag, and asking for the same option twice subtracts twice.
    */
   public static int no_parameters = -1;

   public static int parametersLeft()
   {
      return no_parameters;
   }
      
   public static int oatoi(String text, int def)
   {
      // A null text, which extractParameter returns for an absent option, yields the default; any
      // other text must parse as an int or parseInt throws NumberFormatException.
      if (text == null)
      {
         return def;
      }
      return Integer.parseInt(text);
   }

   public static float oatof(String text,float def)
   {
      // Same rule as oatoi, using Float.parseFloat.
      if (text == null)
      {
         return def;
      }
      return Float.parseFloat(text);
   }
   
   public static String extractParameter(int argc,String[] argv,
   			String param,int when)
   {
      int i=0;
      
      // The count comes from the first call's argc only; later calls never reset it.
      if(no_parameters == -1)
      {
         no_parameters=argc;
      }
      
      // Exact, case-sensitive match; the search stops at the first occurrence, so a repeated
      // option yields its first value.
      while(i < argc && param.compareTo(argv[i]) != 0)
      {
         i++;
      }

      // A flag found anywhere, even as the last argument, returns "" and counts one argument.
      if(i <= (argc-1) && when == OPTION2)
      {
         no_parameters--;
         return "";
      }

      // A value exists only when the option is not last. Example: argv {"-din", "a.dat", "-rlen",
      // "1000"} with "-rlen" finds i = 2 and returns "1000", taking no_parameters from 4 to 2;
      // "-rlen" as the last argument returns null, or exits under ALWAYS.
      if(i < (argc-1))
      {
         no_parameters -= 2;
         return argv[i+1];
      }
      else if(when == ALWAYS)
      {
         // ALWAYS ends the process with status −1 after naming the option on stderr.
         System.err.println("Can't find asked option " + param);
         System.exit( -1 );
      }
      
      return null;
   }

   public static int globalOptions(int argc, String[] argv)
   {
      String s;

      // The property is read first and the -mask_str option second, so the command line wins when
      // both are set.
      s = System.getProperty("LVQSOM_MASK_STR");
      if(s != null)
      {
      	 masked_string = s;
      }

      if( (s = extractParameter(argc, argv, "-mask_str", OPTION)) != null)
      {
      	 masked_string = s;
      }

      // -version only prints the version to stderr and does not stop the program; the method
      // returns 0 either way.
      if( (s = extractParameter(argc, argv, "-version", OPTION2)) != null)
      {
         System.err.println("Version: " + MtVersion.getVersion());
      }
      
      return 0;
   }

   public static int saveSnapshot(MtSnapshotInfo shot, MtEntries codes, int length, int iter)
   {
      String filename = shot.getFilename();
      
      // An empty name turns snapshots off: nothing is written and 0 is returned. The name must be
      // non-null, since length() is called on it.
      if(filename.length() <= 0)
      {
         return 0;
      }

      // The iteration number is appended directly: prefix "snap" at iteration 500 saves to
      // "snap500".
      filename = filename + iter; 

      if(DEBUG)
      {
         System.err.println("saving snapshot: file " + filename +
                            ", type " + MtTaggedObject.getStrById(snapshot_list, shot.getType()));
      }

      String comments = "#SNAPSHOT FILE\n#iterations: " + iter + "(" + length + " total)";

      // The snapshot type is used here only in the debug message; the codebook is saved with a
      // comment header, and any nonzero result from saveWithComments becomes 1.
      if(codes.saveWithComments(filename, comments) != 0)
      {
         return 1;
      }

      return 0;
   }

   public static int printLines(PrintStream fp, String[] lines)
   {
      for(int i = 0; i < lines.length; i++)
      {
         // Lines are printed as given, with no separator, so each entry needs its own line break;
         // the result is always 0.
         fp.print(lines[i]);
      }

      return 0;
   }

   public static int printLines(PrintWriter pw, String[] lines)
   {
      for(int i = 0; i < lines.length; i++)
      {
         pw.print(lines[i]);
      }

      return 0;
   }

   public static int topolType(String type)
   {
      return MtTaggedObject.getIdByStr(topol_list, type);
   }
   
   public static int neighType(String type)
   {
      return MtTaggedObject.getIdByStr(neigh_list, type);
   }

   public static String topolStr(int index)
   {
      return MtTaggedObject.getStrById(topol_list, index);
   }
   
   public static String neighStr(int index)
   {
      return MtTaggedObject.getStrById(neigh_list, index);
   }

   private static String alphaBaseName(String name)
   {
      // Only the last path component is searched for a dot, whether the separator is '/' or the
      // platform's: "run.1/codes.cod" gives start 6, dot 11 and "run.1/codes".
      int start = Math.max(name.lastIndexOf('/'), name.lastIndexOf(File.separatorChar)) + 1;
      int dot = name.indexOf('.', start);
      return (dot < 0) ? name : name.substring(0, dot);
   }

   /**
    * The rate file name replaces everything from the first '.' of the file name with ".lra":
    * "codes.cod" becomes "codes.lra" and "a.b.cod" becomes "a.lra". A name with no '.' gets
    * ".lra" appended. alpha
    * must hold at least noc values. Returns 1 on a null name or any read failure, 0 on success.
    */
   public static int alphaRead(float[] alpha, int noc, String infile)
   {
      if(infile == null)
      {
         return 1;
      }

      String basename = alphaBaseName(infile);
      basename += ".lra";

      try
      {
         MtFileIO fio = new MtFileIO(basename, "r");

         // Reads exactly noc floats in order; each of the three exception types prints the error
         // and the .lra name and returns 1.
         for(int i = 0; i < noc; i++)
         {
            alpha[i] = fio.readFloat();
         }

         fio.close();
      }
      catch(MtInvalidFileModeException ifme)
      {
         System.err.println(ifme);
         System.err.println("Can't open alpha file " + basename);
         return 1;
      }
      catch(MtFileIOException fioe)
      {
         System.err.println(fioe);
         System.err.println("Can't open alpha file " + basename);
         return 1;
      }
      catch(IOException ioe)
      {
         System.err.println(ioe);
         System.err.println("Can't open alpha file " + basename);
         return 1;
      }

      return 0;
   }

   public static int alphaWrite(float[] alpha, int noc, String outfile)
   {
      if(outfile == null)
      {
         return 1;
      }
      
      String basename = alphaBaseName(outfile);
      basename += ".lra";
      
      try
      {
         // Mode "w+" is passed to MtFileIO; values go out one per println call in index order, the
         // order alphaRead fills alpha.
         MtFileIO fio = new MtFileIO(basename, "w+");

         for(int i = 0; i < noc; i++)
         {
            fio.println(alpha[i]);
         }

         fio.close();
      }
      catch(MtInvalidFileModeException ifme)
      {
         System.err.println(ifme);
         System.err.println("Can't open alpha file " + basename + " for writing");
         return 1;
      }
      catch(MtFileIOException fioe)
      {
         System.err.println(fioe);
         System.err.println("Can't open alpha file " + basename + " for writing");
         return 1;
      }
      catch(IOException ioe)
      {
         System.err.println(ioe);
         System.err.println("Can't open alpha file " + basename + " for writing");
         return 1;
      }

      return 0;
   }

   /**
    * Same ".lra" naming; outfile must be non-null. A failed delete is only
    * reported, not returned.
    */
   public static void invalidateAlphaFile(String outfile)
   {
      String basename = alphaBaseName(outfile);
      basename += ".lra";
      
      File file = new File(basename);
      
      // A missing file is not an error. After a successful delete, alphaRead for the same name
      // returns 1 until alphaWrite writes the file again.
      if(file.exists())
      {
         if(DEBUG)
         {
            System.out.println("Removing the learning rate file " + basename);
         }
         if(file.delete() == false)
         {
            System.err.println("Could not remove " + basename);
         }
      }
   }

   // Set some unchanged parameters
   public static int setSOMLVQParams(MtSOMLVQParams params, MtEntries codes, MtEntries data, int dbuffer)
   {
      // error is never changed, so the result is always 0.
      int error = 0;

      // data set length and maximum buffer size
      if(data != null)
      {
         // data may be null, and then neither its buffer nor params.data is touched; codes must be
         // non-null because it is used unconditionally here and below.
         data.setBuffer(dbuffer);
      }

      // by default load all codes to memory
      codes.setBuffer(0);

      // Topology and neighbourhood type are copied from the codebook, while the map-distance and
      // neighbourhood adaptation objects are cleared to null.
      params.topol = codes.topology;
      params.mapdist = null;

      params.neigh = codes.neighbourType;
      params.neigh_adapt = null;

      // Fresh Euclidean winner, distance and vector-adaptation objects are created on every call.
      params.winner = new MtWinnerEuc();
      params.dist = new MtDistVectorEuc();
      params.vector_adapt = new MtVectorAdaptEuclidean();

      if(codes != null)
      {
      	 params.codes = codes;
      }

      if(data != null)
      {
      	 params.data = data;
      }

      // Any snapshot setting left in params is cleared.
      params.snapshot = null;
      
      return error;
   }
}
