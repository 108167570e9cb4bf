/*
 * Receives remote calls for the PropertiesHandler interface and forwards each one to an abstract
 * method of a subclass. These methods read and change properties, either as one set or per member
 * location, and switch the feature on. _invoke binary-searches the operation name in a table of
 * twelve sorted names and passes the request to the matching _OB_op_ helper. Each helper
 * unmarshals its arguments and calls the method. It then writes either the return value into a
 * normal reply, or the declared MemberStateException or PropertiesDisabledException into an
 * exception reply. The helpers keep nothing between calls; any property data or listener belongs
 * to the subclass.
 */
package sensei.middleware.domains;

public abstract class PropertiesHandlerPOA
   extends org.omg.PortableServer.Servant
   implements org.omg.CORBA.portable.InvokeHandler,
              sensei.middleware.domains.PropertiesHandlerOperations
{


   /**
    * Narrows the base-class reference to the PropertiesHandler type; the overload below does the
    * same through the given ORB.
    */
   public sensei.middleware.domains.PropertiesHandler _this()
   {
      return sensei.middleware.domains.PropertiesHandlerHelper.narrow(
         super._this_object());
   }

   public sensei.middleware.domains.PropertiesHandler _this(org.omg.CORBA.ORB orb)
   {
      return sensei.middleware.domains.PropertiesHandlerHelper.narrow(
         super._this_object(orb));
   }

   public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
   {
      // Returns the single PropertiesHandler repository ID whatever POA or object id is passed.
      return _ob_ids_;
   }

   static final String[] _ob_ids_ =
   {
      "IDL:sensei/middleware/domains/PropertiesHandler:1.0"
   };

   public org.omg.CORBA.portable.OutputStream _invoke(
      final String opName,
      final org.omg.CORBA.portable.InputStream in,
      final org.omg.CORBA.portable.ResponseHandler rh)
   {
      // operation names, kept sorted for the binary search below
      final String[] names =
      {
         "addProperties", "arePropertiesEnabled", "enableProperties", "getAllProperties",
         "getMemberProperties", "getMemberProperty", "getProperties", "getProperty", "getPropertyForAllMembers",
         "removeProperties", "setProperties", "setPropertiesListener"
      };
      // For "getProperty", mid 6 is "getProperties", which is smaller, so low becomes 7. Then mid
      // 9 is "removeProperties", which is greater, so high becomes 9. Then mid 8 is
      // "getPropertyForAllMembers", which is greater because it is longer with the same start, so
      // high becomes 8. Finally mid 7 matches, giving index 7.
      int low = 0;
      int high = names.length;
      int index = -1;
      while (low < high)
      {
         int mid = (low + high) / 2;
         // Ordinal order puts "getMemberProperties" before "getMemberProperty", since 'i' comes
         // before 'y', and puts "getProperty" before "getPropertyForAllMembers", since a prefix
         // sorts first. Any new name must be placed by the same rule.
         int cmp = names[mid].compareTo(opName);
         if (cmp == 0)
         {
            index = mid;
            break;
         }
         if (cmp > 0)
            high = mid;
         else
            low = mid + 1;
      }
      // Each case number is the position of its name in the table. Twelve cases cover indexes 0 to
      // 11, and -1 for an unknown name falls through to BAD_OPERATION.
      switch ( index )
      {
         case 0: // addProperties
            return _OB_op_addProperties(in,rh);
         case 1: // arePropertiesEnabled
            return _OB_op_arePropertiesEnabled(in,rh);
         case 2: // enableProperties
            return _OB_op_enableProperties(in,rh);
         case 3: // getAllProperties
            return _OB_op_getAllProperties(in,rh);
         case 4: // getMemberProperties
            return _OB_op_getMemberProperties(in,rh);
         case 5: // getMemberProperty
            return _OB_op_getMemberProperty(in,rh);
         case 6: // getProperties
            return _OB_op_getProperties(in,rh);
         case 7: // getProperty
            return _OB_op_getProperty(in,rh);
         case 8: // getPropertyForAllMembers
            return _OB_op_getPropertyForAllMembers(in,rh);
         case 9: // removeProperties
            return _OB_op_removeProperties(in,rh);
         case 10: // setProperties
            return _OB_op_setProperties(in,rh);
         case 11: // setPropertiesListener
            return _OB_op_setPropertiesListener(in,rh);
      }
      throw new org.omg.CORBA.BAD_OPERATION();
   }

   private org.omg.CORBA.portable.OutputStream _OB_op_addProperties(
      final org.omg.CORBA.portable.InputStream in,
      final org.omg.CORBA.portable.ResponseHandler rh)
   {
      org.omg.CORBA.portable.OutputStream out = null;
         try
         {
      // The property array is read inside the try, but only the two declared exceptions are
      // caught, so a failure raised while reading the stream is not turned into either of them.
      sensei.middleware.domains.Property[] props = sensei.middleware.domains.PropertiesHelper.read(in);
            addProperties(props);
         out = rh.createReply();
         }
         catch (sensei.middleware.domains.MemberStateException ex)
         {
         out = rh.createExceptionReply();
         sensei.middleware.domains.MemberStateExceptionHelper.write(out,ex);
         }
         catch (sensei.middleware.domains.PropertiesDisabledException ex)
         {
         out = rh.createExceptionReply();
         sensei.middleware.domains.PropertiesDisabledExceptionHelper.write(out,ex);
         }
           // Both branches assign out, so the returned stream is either a normal reply or an
           // exception reply, never null.
           return out;
   }
   private org.omg.CORBA.portable.OutputStream _OB_op_arePropertiesEnabled(
      final org.omg.CORBA.portable.InputStream in,
      final org.omg.CORBA.portable.ResponseHandler rh)
   {
      org.omg.CORBA.portable.OutputStream out = null;
      // A boolean needs no helper; write_boolean puts it straight into the reply after the header.
      boolean __result = false;
         __result = arePropertiesEnabled();
         out = rh.createReply();
         out.write_boolean(__result);
           return out;
   }
   private org.omg.CORBA.portable.OutputStream _OB_op_enableProperties(
      final org.omg.CORBA.portable.InputStream in,
      final org.omg.CORBA.portable.ResponseHandler rh)
   {
      org.omg.CORBA.portable.OutputStream out = null;
         // enableProperties declares only MemberStateException, so that is the one exception
         // turned into an exception reply here.
         try
         {
            enableProperties();
         out = rh.createReply();
         }
         catch (sensei.middleware.domains.MemberStateException ex)
         {
         out = rh.createExceptionReply();
         sensei.middleware.domains.MemberStateExceptionHelper.write(out,ex);
         }
           return out;
   }
   private org.omg.CORBA.portable.OutputStream _OB_op_getAllProperties(
      final org.omg.CORBA.portable.InputStream in,
      final org.omg.CORBA.portable.ResponseHandler rh)
   {
      org.omg.CORBA.portable.OutputStream out = null;
      sensei.middleware.domains.MemberProperties[] __result = null;
         try
         {
         // The whole array of per-member entries is written with the list helper; if either
         // exception is thrown, no result is written at all.
         __result = getAllProperties();
         out = rh.createReply();
         sensei.middleware.domains.MemberPropertiesListHelper.write(out,__result);
         }
         catch (sensei.middleware.domains.MemberStateException ex)
         {
         out = rh.createExceptionReply();
         sensei.middleware.domains.MemberStateExceptionHelper.write(out,ex);
         }
         catch (sensei.middleware.domains.PropertiesDisabledException ex)
         {
         out = rh.createExceptionReply();
         sensei.middleware.domains.PropertiesDisabledExceptionHelper.write(out,ex);
         }
           return out;
   }
   private org.omg.CORBA.portable.OutputStream _OB_op_getMemberProperties(
      final org.omg.CORBA.portable.InputStream in,
      final org.omg.CORBA.portable.ResponseHandler rh)
   {
      org.omg.CORBA.portable.OutputStream out = null;
      sensei.middleware.domains.Property[] __result = null;
         try
         {
      // The location is an int read through its own helper before the call; the caller must have
      // marshalled it first.
      int location = sensei.middleware.domains.LocationHelper.read(in);
         __result = getMemberProperties(location);
         out = rh.createReply();
         sensei.middleware.domains.PropertiesHelper.write(out,__result);
         }
         catch (sensei.middleware.domains.MemberStateException ex)
         {
         out = rh.createExceptionReply();
         sensei.middleware.domains.MemberStateExceptionHelper.write(out,ex);
         }
         catch (sensei.middleware.domains.PropertiesDisabledException ex)
         {
         out = rh.createExceptionReply();
         sensei.middleware.domains.PropertiesDisabledExceptionHelper.write(out,ex);
         }
           return out;
   }
   private org.omg.CORBA.portable.OutputStream _OB_op_getMemberProperty(
      final org.omg.CORBA.portable.InputStream in,
      final org.omg.CORBA.portable.ResponseHandler rh)
   {
      org.omg.CORBA.portable.OutputStream out = null;
      java.lang.String __result = null;
         try
         {
      // Location is read before name. Swapping these reads would misparse the request, because the
      // stream is positional.
      int location = sensei.middleware.domains.LocationHelper.read(in);
      java.lang.String name = sensei.middleware.domains.NameHelper.read(in);
         __result = getMemberProperty(location, name);
         out = rh.createReply();
         // The returned value is marshalled with ValueHelper, the same helper getProperty uses for
         // its result.
         sensei.middleware.domains.ValueHelper.write(out,__result);
         }
         catch (sensei.middleware.domains.MemberStateException ex)
         {
         out = rh.createExceptionReply();
         sensei.middleware.domains.MemberStateExceptionHelper.write(out,ex);
         }
         catch (sensei.middleware.domains.PropertiesDisabledException ex)
         {
         out = rh.createExceptionReply();
         sensei.middleware.domains.PropertiesDisabledExceptionHelper.write(out,ex);
         }
           return out;
   }
   private org.omg.CORBA.portable.OutputStream _OB_op_getProperties(
      final org.omg.CORBA.portable.InputStream in,
      final org.omg.CORBA.portable.ResponseHandler rh)
   {
      org.omg.CORBA.portable.OutputStream out = null;
      sensei.middleware.domains.Property[] __result = null;
         try
         {
         // getProperties declares only PropertiesDisabledException, so this helper has a single
         // catch block.
         __result = getProperties();
         out = rh.createReply();
         sensei.middleware.domains.PropertiesHelper.write(out,__result);
         }
         catch (sensei.middleware.domains.PropertiesDisabledException ex)
         {
         out = rh.createExceptionReply();
         sensei.middleware.domains.PropertiesDisabledExceptionHelper.write(out,ex);
         }
           return out;
   }
   private org.omg.CORBA.portable.OutputStream _OB_op_getProperty(
      final org.omg.CORBA.portable.InputStream in,
      final org.omg.CORBA.portable.ResponseHandler rh)
   {
      org.omg.CORBA.portable.OutputStream out = null;
      java.lang.String __result = null;
         try
         {
      // Only the property name is read; the looked-up value goes back through ValueHelper.
      java.lang.String name = sensei.middleware.domains.NameHelper.read(in);
         __result = getProperty(name);
         out = rh.createReply();
         sensei.middleware.domains.ValueHelper.write(out,__result);
         }
         catch (sensei.middleware.domains.PropertiesDisabledException ex)
         {
         out = rh.createExceptionReply();
         sensei.middleware.domains.PropertiesDisabledExceptionHelper.write(out,ex);
         }
           return out;
   }
   private org.omg.CORBA.portable.OutputStream _OB_op_getPropertyForAllMembers(
      final org.omg.CORBA.portable.InputStream in,
      final org.omg.CORBA.portable.ResponseHandler rh)
   {
      org.omg.CORBA.portable.OutputStream out = null;
      sensei.middleware.domains.MemberProperties[] __result = null;
         try
         {
      // One name is read, and the answer comes back as a list of per-member entries, as in
      // getAllProperties.
      java.lang.String name = sensei.middleware.domains.NameHelper.read(in);
         __result = getPropertyForAllMembers(name);
         out = rh.createReply();
         sensei.middleware.domains.MemberPropertiesListHelper.write(out,__result);
         }
         catch (sensei.middleware.domains.MemberStateException ex)
         {
         out = rh.createExceptionReply();
         sensei.middleware.domains.MemberStateExceptionHelper.write(out,ex);
         }
         catch (sensei.middleware.domains.PropertiesDisabledException ex)
         {
         out = rh.createExceptionReply();
         sensei.middleware.domains.PropertiesDisabledExceptionHelper.write(out,ex);
         }
           return out;
   }
   private org.omg.CORBA.portable.OutputStream _OB_op_removeProperties(
      final org.omg.CORBA.portable.InputStream in,
      final org.omg.CORBA.portable.ResponseHandler rh)
   {
      org.omg.CORBA.portable.OutputStream out = null;
         try
         {
      // Same pattern as addProperties: the array is read, the method is called, and the two
      // declared exceptions become exception replies.
      sensei.middleware.domains.Property[] props = sensei.middleware.domains.PropertiesHelper.read(in);
            removeProperties(props);
         out = rh.createReply();
         }
         catch (sensei.middleware.domains.MemberStateException ex)
         {
         out = rh.createExceptionReply();
         sensei.middleware.domains.MemberStateExceptionHelper.write(out,ex);
         }
         catch (sensei.middleware.domains.PropertiesDisabledException ex)
         {
         out = rh.createExceptionReply();
         sensei.middleware.domains.PropertiesDisabledExceptionHelper.write(out,ex);
         }
           return out;
   }
   private org.omg.CORBA.portable.OutputStream _OB_op_setProperties(
      final org.omg.CORBA.portable.InputStream in,
      final org.omg.CORBA.portable.ResponseHandler rh)
   {
      org.omg.CORBA.portable.OutputStream out = null;
         try
         {
      // The array read here has the same wire form as the ones for addProperties and
      // removeProperties, since all three use PropertiesHelper.
      sensei.middleware.domains.Property[] props = sensei.middleware.domains.PropertiesHelper.read(in);
            setProperties(props);
         out = rh.createReply();
         }
         catch (sensei.middleware.domains.MemberStateException ex)
         {
         out = rh.createExceptionReply();
         sensei.middleware.domains.MemberStateExceptionHelper.write(out,ex);
         }
         catch (sensei.middleware.domains.PropertiesDisabledException ex)
         {
         out = rh.createExceptionReply();
         sensei.middleware.domains.PropertiesDisabledExceptionHelper.write(out,ex);
         }
           return out;
   }
   private org.omg.CORBA.portable.OutputStream _OB_op_setPropertiesListener(
      final org.omg.CORBA.portable.InputStream in,
      final org.omg.CORBA.portable.ResponseHandler rh)
   {
      org.omg.CORBA.portable.OutputStream out = null;
         try
         {
      // The listener arrives as an object reference unmarshalled by its helper; only
      // PropertiesDisabledException is declared for this call.
      sensei.middleware.domains.PropertiesListener listener = sensei.middleware.domains.PropertiesListenerHelper.read(in);
            setPropertiesListener(listener);
         out = rh.createReply();
         }
         catch (sensei.middleware.domains.PropertiesDisabledException ex)
         {
         out = rh.createExceptionReply();
         sensei.middleware.domains.PropertiesDisabledExceptionHelper.write(out,ex);
         }
           return out;
   }

   public PropertiesHandlerPOA ()
   {
   }

   /**
    * Each helper's catch blocks match these throws clauses. getProperty, getProperties and
    * setPropertiesListener can report only PropertiesDisabledException, enableProperties only
    * MemberStateException, and arePropertiesEnabled neither.
    */
   public abstract void removeProperties (sensei.middleware.domains.Property[] props)
      throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.PropertiesDisabledException;

   public abstract void addProperties (sensei.middleware.domains.Property[] props)
      throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.PropertiesDisabledException;

   public abstract void setProperties (sensei.middleware.domains.Property[] props)
      throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.PropertiesDisabledException;

   public abstract java.lang.String getProperty (java.lang.String propertyKey)
      throws sensei.middleware.domains.PropertiesDisabledException;

   public abstract sensei.middleware.domains.Property[] getProperties ()
      throws sensei.middleware.domains.PropertiesDisabledException;

   public abstract java.lang.String getMemberProperty (int id, java.lang.String key)
      throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.PropertiesDisabledException;

   public abstract sensei.middleware.domains.Property[] getMemberProperties (int id)
      throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.PropertiesDisabledException;

   public abstract sensei.middleware.domains.MemberProperties[] getPropertyForAllMembers (java.lang.String key)
      throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.PropertiesDisabledException;

   public abstract sensei.middleware.domains.MemberProperties[] getAllProperties ()
      throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.PropertiesDisabledException;

   public abstract void setPropertiesListener (sensei.middleware.domains.PropertiesListener propertiesListener)
      throws sensei.middleware.domains.PropertiesDisabledException;

   public abstract boolean arePropertiesEnabled ();

   public abstract void enableProperties ()
      throws sensei.middleware.domains.MemberStateException;

}
