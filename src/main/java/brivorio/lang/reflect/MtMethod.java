package brivorio.lang.reflect;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;

import brivorio.lang.MtClassUtil;

/**
 * Provides static methods useful for handling Method instances.
 *
 */

public final class MtMethod
{
   private MtMethod(){}

   /**
    * Writes a Method object to an ObjectOutputStream.
    * The writeMethod and readMethod
    * pair of methods provide a surrogate for objects that are
    * not Serializable.  A null method is written as a dummy
    * method of java.lang.Object.
    *
    * @param method an instance of the Method class
    * @param s the ObjectOutputStream
    * @throws IOException
    */

   public final static void writeMethod(Method method, ObjectOutputStream s)
   throws IOException{
      // Three objects are written in a fixed order: declaring class, method name, parameter type
      // names. readMethod reads them back in that same order.
      Class      c     = null;
      String     name  = null;
      Class[]    types = null;
      String[]   typeNames;

      if(method!=null){
         c     = method.getDeclaringClass();
         name  = method.getName();
         types = method.getParameterTypes();
      }
      else {
         // Object.class is looked up once and cached in objectClass. Object has no public method
         // named dummy, so this placeholder reads back as null.
         c     = objectClass==null?(objectClass=classForName("java.lang.Object")):objectClass;
         name  = "dummy";
         types = new Class[]{objectClass==null?(objectClass=classForName("java.lang.Object")):objectClass};
      }
      typeNames = MtClassUtil.getClassNames(types);
      s.writeObject(c);
      s.writeObject(name);
      s.writeObject(typeNames);
   }
   static Class objectClass;

   /**
    *  Reads a Method object from an ObjectInputStream.
    *
    *  @param s the ObjectInputStream
    *  @return Method instance constructed according to the object data,
    *          or null if the method cannot be found
    */

   public static final Method readMethod(ObjectInputStream s)
   throws ClassNotFoundException, IOException{
      Class      c           = (Class)s.readObject();
      String     name        = (String)s.readObject();
      String[]   typeNames   = (String[])s.readObject();
      Class[]    types       = MtClassUtil.getClasses(typeNames);
      Method     method      = null;

      try{
         // getMethod finds only public methods, inherited ones included; any failure leaves method
         // null instead of throwing.
         method = c.getMethod(name,types);
      }catch(Exception e){}
      return method;
   }
   

   /**
    * Reports a missing class as an error, keeping the ClassNotFoundException as its cause.
    */
   static Class classForName(String name){
      try{
         return Class.forName(name);
      }catch(ClassNotFoundException cnfe){
         NoClassDefFoundError ncdfe = new NoClassDefFoundError();
         ncdfe.initCause(cnfe);
         throw ncdfe;
      }
   }

}
