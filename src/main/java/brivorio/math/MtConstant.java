package brivorio.math;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.event.EventListenerList;

/**
 * A class that serves as a parameter in specifying some quantity.
 */

public final class MtConstant implements Serializable{

   private static final long serialVersionUID = -1551684664870503690L;
   private String constant;
   private EventListenerList listenerList = new EventListenerList();
   
   /**
    * Initializes the constant to zero.
    */
   
   public MtConstant() {
      super();
      // Stored as text, not as a number; "0" here matches the fallback in setConstant.
      constant = "0";
   }

   /**
    * Gets the constant. The constants are strings that represent real numbers
    * or the values "true" and "false".
    */
   public String getConstant() {
      return constant;
   }

   /**
    * Sets the constant.  An attempt is made to parse the argument as a number.
    * If it fails, the input is accepted if its lower case form is "true" or "false",
    * otherwise the constant is set to "0".
    */
   public void setConstant(String constant) {
      // The default locale's format is used, so separators differ by locale. parse succeeds on a
      // leading number even when text follows, so "12abc" is kept.
      NumberFormat nf = NumberFormat.getNumberInstance();
      try{
         nf.parse(constant);
      }catch (ParseException pe){
         String lower = constant.toLowerCase();
         if(!lower.equals("true") && !lower.equals("false")){
            constant = "0";
         }
      }
      // The text is stored as given, so "TRUE" keeps its case and "1,000" keeps its grouping.
      this.constant = constant;
   }
   
   /**
    * Used to update the constant.  Fires an action performed.
    */
   public void trigger(){
      // Listeners are notified whether or not the constant has changed.
      fireActionPerformed();
   }
   
   //Listener management
   
   /**
    * Adds an action listener.
    */
   public void addConstantListener(ActionListener l) {
      listenerList.add(actionListenerClass==null?(actionListenerClass=classForName("java.awt.event.ActionListener")):actionListenerClass,l);
   }
   
   /**
    * Removes an action listener.
    */
   public void removeConstantListener(ActionListener l) {
      listenerList.remove(actionListenerClass==null?(actionListenerClass=classForName("java.awt.event.ActionListener")):actionListenerClass,l);
   }
   
   static Class actionListenerClass;

   private void fireActionPerformed() {
      Object[] listeners = listenerList.getListenerList();
      String command = "constant produced";
      ActionEvent e = null;
      // the listener list holds (class, listener) pairs
      for(int i = listeners.length-2; i >= 0; i -= 2){
         if (listeners[i]==(actionListenerClass==null?(actionListenerClass=classForName("java.awt.event.ActionListener")):actionListenerClass)) {
            if (e == null){
               // 1001 is ActionEvent.ACTION_PERFORMED. One event is built only when a listener
               // exists, and all listeners share it.
               e = new ActionEvent(this, 1001, command);
            }
            ((ActionListener)listeners[i+1]).actionPerformed(e);
         }
      }
   }
   
   static Class classForName(String className){
      try{
         return Class.forName(className);
      }catch(ClassNotFoundException cnfe){
         throw new NoClassDefFoundError(cnfe.getMessage());
      }
   }

}
