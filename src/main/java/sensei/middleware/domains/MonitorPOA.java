/*
 * Dispatches the two Monitor operations, lock and unlock, from incoming requests to abstract
 * methods that a subclass implements. _invoke looks the name up in a two-entry sorted table. Each
 * helper then calls the method and returns either a normal reply or an exception reply holding the
 * declared exception.
 */
package sensei.middleware.domains;

public abstract class MonitorPOA
   extends org.omg.PortableServer.Servant
   implements org.omg.CORBA.portable.InvokeHandler,
              sensei.middleware.domains.MonitorOperations
{


   public sensei.middleware.domains.Monitor _this()
   {
      return sensei.middleware.domains.MonitorHelper.narrow(
         super._this_object());
   }

   public sensei.middleware.domains.Monitor _this(org.omg.CORBA.ORB orb)
   {
      return sensei.middleware.domains.MonitorHelper.narrow(
         super._this_object(orb));
   }

   public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
   {
      // The only repository ID is Monitor's own, whatever POA or object id is passed.
      return _ob_ids_;
   }

   static final String[] _ob_ids_ =
   {
      "IDL:sensei/middleware/domains/Monitor:1.0"
   };

   public org.omg.CORBA.portable.OutputStream _invoke(
      final String opName,
      final org.omg.CORBA.portable.InputStream in,
      final org.omg.CORBA.portable.ResponseHandler rh)
   {
      // operation names, kept sorted for the binary search below
      final String[] names =
      {
         "lock", "unlock"
      };
      // With two names the search needs at most two probes. "unlock" matches at mid 1 at once.
      // "lock" first meets "unlock" at mid 1, which sets high to 1, and then matches at mid 0.
      int low = 0;
      int high = names.length;
      int index = -1;
      while (low < high)
      {
         int mid = (low + high) / 2;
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
      switch ( index )
      {
         case 0: // lock
            return _OB_op_lock(in,rh);
         case 1: // unlock
            return _OB_op_unlock(in,rh);
      }
      throw new org.omg.CORBA.BAD_OPERATION();
   }

   private org.omg.CORBA.portable.OutputStream _OB_op_lock(
      final org.omg.CORBA.portable.InputStream in,
      final org.omg.CORBA.portable.ResponseHandler rh)
   {
      org.omg.CORBA.portable.OutputStream out = null;
         // lock takes no arguments, so nothing is read from the stream. A MemberStateException
         // makes the reply an exception reply carrying that exception.
         try
         {
            lock();
         out = rh.createReply();
         }
         catch (sensei.middleware.domains.MemberStateException ex)
         {
         out = rh.createExceptionReply();
         sensei.middleware.domains.MemberStateExceptionHelper.write(out,ex);
         }
           return out;
   }
   private org.omg.CORBA.portable.OutputStream _OB_op_unlock(
      final org.omg.CORBA.portable.InputStream in,
      final org.omg.CORBA.portable.ResponseHandler rh)
   {
      org.omg.CORBA.portable.OutputStream out = null;
         // Whether the reply is normal or an exception reply depends on how unlock ended. Each
         // declared exception is marshalled with its own helper.
         try
         {
            unlock();
         out = rh.createReply();
         }
         catch (sensei.middleware.domains.MonitorException ex)
         {
         out = rh.createExceptionReply();
         sensei.middleware.domains.MonitorExceptionHelper.write(out,ex);
         }
         catch (sensei.middleware.domains.MemberStateException ex)
         {
         out = rh.createExceptionReply();
         sensei.middleware.domains.MemberStateExceptionHelper.write(out,ex);
         }
           return out;
   }

   public MonitorPOA ()
   {
   }

   public abstract void unlock ()
      throws sensei.middleware.domains.MonitorException, sensei.middleware.domains.MemberStateException;

   public abstract void lock ()
      throws sensei.middleware.domains.MemberStateException;

}
