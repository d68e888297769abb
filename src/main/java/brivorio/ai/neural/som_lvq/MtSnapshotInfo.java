/*
 * Holds one snapshot setting: a file name prefix, an iteration interval and a type from MtSomLvq's
 * SNAPSHOT_ constants; MtSomLvq.saveSnapshot reads the name and type. Instances are Serializable,
 * so the three instance fields travel with them.
 */
package brivorio.ai.neural.som_lvq;

import java.io.Serializable;

import brivorio.util.MtTaggedObject;
import brivorio.util.debug.MtDebugManager;

class MtSnapshotInfo implements Serializable
{
   private static final String DEBUG_KEY	      = "brivorio.ai.neural.som_lvq.MtSnapshotInfo.Debug";
   private static final boolean DEBUG             = MtDebugManager.getDebugFlag(DEBUG_KEY);

   private int interval;
   private String filename;
   private int type;

   MtSnapshotInfo()
   {
      initialize();
   }

   private void initialize()
   {
      // Defaults give interval 100, an empty name and SNAPSHOT_SAVEFILE; with an empty name
      // saveSnapshot writes nothing.
      interval = 100;
      filename = "";
      type = MtSomLvq.SNAPSHOT_SAVEFILE;      
   }

   MtSnapshotInfo(String filename, int interval, int type)
   {
      // A null or empty name becomes ""; any other name is interned. setFilename stores its
      // argument unchanged.
      this.filename = (filename != null && filename.length() > 0)?filename.intern():"";
      this.interval = interval;
      this.type = type;

      if(DEBUG)
      {
         System.err.println("snapshot: filename: '" + this.filename +
                            "', interval: " + this.interval +
                            ", type: " + MtTaggedObject.getStrById(MtSomLvq.snapshot_list,type));
      }
   }
   
   void setInterval(int interval)
   {
      this.interval = interval;
   }

   int getInterval()
   {
      return this.interval;
   }

   void setFilename(String filename)
   {
      this.filename = filename;
   }

   String getFilename()
   {
      return this.filename;
   }

   void setType(int type)
   {
      this.type = type;
   }

   int getType()
   {
      return this.type;
   }

}
