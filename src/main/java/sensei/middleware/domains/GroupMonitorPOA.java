/*
 * Dispatches remote calls for the GroupMonitor interface to abstract methods that a subclass
 * implements: lock and unlock, together with the state and group callbacks also served by the
 * ExtendedCheckpointable skeleton. _invoke binary-searches the operation name in a sorted table
 * and jumps to an _OB_op_ helper. That helper unmarshals the arguments from the request stream,
 * calls the abstract method and builds the reply through the response handler. lock and unlock may
 * throw declared exceptions. Their helpers catch these and send them back as exception replies
 * rather than normal ones, so the client can receive the same exception type.
 */
package sensei.middleware.domains;

public abstract class GroupMonitorPOA
   extends org.omg.PortableServer.Servant
   implements org.omg.CORBA.portable.InvokeHandler,
              sensei.middleware.domains.GroupMonitorOperations
{


   /**
    * Narrows the base-class reference to the GroupMonitor type; the ORB-taking overload below
    * hands that ORB to _this_object before narrowing.
    */
   public sensei.middleware.domains.GroupMonitor _this()
   {
      return sensei.middleware.domains.GroupMonitorHelper.narrow(
         super._this_object());
   }

   public sensei.middleware.domains.GroupMonitor _this(org.omg.CORBA.ORB orb)
   {
      return sensei.middleware.domains.GroupMonitorHelper.narrow(
         super._this_object(orb));
   }

   /**
    * Returns the same five repository IDs whatever the POA or object id. With them, a GroupMonitor
    * reference is also accepted as a Monitor, an ExtendedCheckpointable, a Checkpointable and a
    * GroupMember.
    */
   public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
   {
      return _ob_ids_;
   }

   static final String[] _ob_ids_ =
   {
      "IDL:sensei/middleware/domains/GroupMonitor:1.0",
      "IDL:sensei/middleware/domains/Monitor:1.0",
      "IDL:sensei/middleware/domains/ExtendedCheckpointable:1.0",
      "IDL:sensei/middleware/domains/Checkpointable:1.0",
      "IDL:sensei/middleware/gms/GroupMember:1.0"
   };

   public org.omg.CORBA.portable.OutputStream _invoke(
      final String opName,
      final org.omg.CORBA.portable.InputStream in,
      final org.omg.CORBA.portable.ResponseHandler rh)
   {
      // operation names, kept sorted for the binary search below
      final String[] names =
      {
         "assumeState", "changingView", "excludedFromGroup", "getState", "installView", "lock",
         "memberAccepted", "processCastMessage", "processPTPMessage", "setState", "unlock"
      };
      // For "unlock", mid 5 is "lock", which is smaller, so low becomes 6. Then mid 8 is
      // "processPTPMessage", also smaller, so low becomes 9. Then mid 10 matches, giving index 10.
      // "lock" itself is found on the first probe.
      int low = 0;
      int high = names.length;
      int index = -1;
      while (low < high)
      {
         int mid = (low + high) / 2;
         // The comparison is ordinal and case sensitive, which is why "lock" sits between
         // "installView" and "memberAccepted" rather than at either end.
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
      // Case numbers are positions in the eleven-entry table and must move with it whenever a name
      // is inserted. An index of -1 falls through every case to BAD_OPERATION.
      switch ( index )
      {
         case 0: // assumeState
            return _OB_op_assumeState(in,rh);
         case 1: // changingView
            return _OB_op_changingView(in,rh);
         case 2: // excludedFromGroup
            return _OB_op_excludedFromGroup(in,rh);
         case 3: // getState
            return _OB_op_getState(in,rh);
         case 4: // installView
            return _OB_op_installView(in,rh);
         case 5: // lock
            return _OB_op_lock(in,rh);
         case 6: // memberAccepted
            return _OB_op_memberAccepted(in,rh);
         case 7: // processCastMessage
            return _OB_op_processCastMessage(in,rh);
         case 8: // processPTPMessage
            return _OB_op_processPTPMessage(in,rh);
         case 9: // setState
            return _OB_op_setState(in,rh);
         case 10: // unlock
            return _OB_op_unlock(in,rh);
      }
      throw new org.omg.CORBA.BAD_OPERATION();
   }

   private org.omg.CORBA.portable.OutputStream _OB_op_assumeState(
      final org.omg.CORBA.portable.InputStream in,
      final org.omg.CORBA.portable.ResponseHandler rh)
   {
      org.omg.CORBA.portable.OutputStream out = null;

            // No arguments are read, and the reply is created only after the method returns
            // normally.
            assumeState();
         out = rh.createReply();
           return out;
   }
   private org.omg.CORBA.portable.OutputStream _OB_op_changingView(
      final org.omg.CORBA.portable.InputStream in,
      final org.omg.CORBA.portable.ResponseHandler rh)
   {
      org.omg.CORBA.portable.OutputStream out = null;

            changingView();
         out = rh.createReply();
           return out;
   }
   private org.omg.CORBA.portable.OutputStream _OB_op_excludedFromGroup(
      final org.omg.CORBA.portable.InputStream in,
      final org.omg.CORBA.portable.ResponseHandler rh)
   {
      org.omg.CORBA.portable.OutputStream out = null;

            excludedFromGroup();
         out = rh.createReply();
           return out;
   }
   private org.omg.CORBA.portable.OutputStream _OB_op_getState(
      final org.omg.CORBA.portable.InputStream in,
      final org.omg.CORBA.portable.ResponseHandler rh)
   {
      org.omg.CORBA.portable.OutputStream out = null;
      sensei.middleware.domains.State __result = null;
         // The returned State is written into the reply stream after its header has been created
         // by createReply.
         __result = getState();
         out = rh.createReply();
         sensei.middleware.domains.StateHelper.write(out,__result);
           return out;
   }
   private org.omg.CORBA.portable.OutputStream _OB_op_installView(
      final org.omg.CORBA.portable.InputStream in,
      final org.omg.CORBA.portable.ResponseHandler rh)
   {
      org.omg.CORBA.portable.OutputStream out = null;
      // The view is fully unmarshalled before installView runs.
      sensei.middleware.gms.View view = sensei.middleware.gms.ViewHelper.read(in);
            installView(view);
         out = rh.createReply();
           return out;
   }
   private org.omg.CORBA.portable.OutputStream _OB_op_lock(
      final org.omg.CORBA.portable.InputStream in,
      final org.omg.CORBA.portable.ResponseHandler rh)
   {
      org.omg.CORBA.portable.OutputStream out = null;
         // If lock throws MemberStateException, the normal reply is never created. Instead an
         // exception reply is opened and the exception is written into it with its helper, so the
         // reply carries the exception in place of a result.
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
   private org.omg.CORBA.portable.OutputStream _OB_op_memberAccepted(
      final org.omg.CORBA.portable.InputStream in,
      final org.omg.CORBA.portable.ResponseHandler rh)
   {
      org.omg.CORBA.portable.OutputStream out = null;
      // Arguments are read member id, then handler, then view, the order in which the caller
      // marshalled them.
      int memberId = sensei.middleware.gms.GroupMemberIdHelper.read(in);
      sensei.middleware.gms.GroupHandler handler = sensei.middleware.gms.GroupHandlerHelper.read(in);
      sensei.middleware.gms.View view = sensei.middleware.gms.ViewHelper.read(in);
            memberAccepted(memberId, handler, view);
         out = rh.createReply();
           return out;
   }
   private org.omg.CORBA.portable.OutputStream _OB_op_processCastMessage(
      final org.omg.CORBA.portable.InputStream in,
      final org.omg.CORBA.portable.ResponseHandler rh)
   {
      org.omg.CORBA.portable.OutputStream out = null;
      // The sender id precedes the message on the stream; processPTPMessage below reads the same
      // layout.
      int sender = sensei.middleware.gms.GroupMemberIdHelper.read(in);
      sensei.middleware.gms.Message message = sensei.middleware.gms.MessageHelper.read(in);
            processCastMessage(sender, message);
         out = rh.createReply();
           return out;
   }
   private org.omg.CORBA.portable.OutputStream _OB_op_processPTPMessage(
      final org.omg.CORBA.portable.InputStream in,
      final org.omg.CORBA.portable.ResponseHandler rh)
   {
      org.omg.CORBA.portable.OutputStream out = null;
      int sender = sensei.middleware.gms.GroupMemberIdHelper.read(in);
      sensei.middleware.gms.Message message = sensei.middleware.gms.MessageHelper.read(in);
            processPTPMessage(sender, message);
         out = rh.createReply();
           return out;
   }
   private org.omg.CORBA.portable.OutputStream _OB_op_setState(
      final org.omg.CORBA.portable.InputStream in,
      final org.omg.CORBA.portable.ResponseHandler rh)
   {
      org.omg.CORBA.portable.OutputStream out = null;
      // The incoming State is read before setState is called; nothing is written back besides the
      // reply header.
      sensei.middleware.domains.State state = sensei.middleware.domains.StateHelper.read(in);
            setState(state);
         out = rh.createReply();
           return out;
   }
   private org.omg.CORBA.portable.OutputStream _OB_op_unlock(
      final org.omg.CORBA.portable.InputStream in,
      final org.omg.CORBA.portable.ResponseHandler rh)
   {
      org.omg.CORBA.portable.OutputStream out = null;
         // unlock can end with either of two declared exceptions. Each catch writes its own type
         // with the matching helper, and an exception of any other type is not caught here.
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

   public GroupMonitorPOA ()
   {
   }

   /**
    * Each exception declared on unlock and lock has a catch in that operation's helper, which
    * writes it as an exception reply; the remaining methods declare none.
    */
   public abstract void unlock ()
      throws sensei.middleware.domains.MonitorException, sensei.middleware.domains.MemberStateException;

   public abstract void lock ()
      throws sensei.middleware.domains.MemberStateException;

   public abstract void assumeState ();

   public abstract void setState (sensei.middleware.domains.State st);

   public abstract sensei.middleware.domains.State getState ();

   public abstract void excludedFromGroup ();

   public abstract void installView (sensei.middleware.gms.View v);

   public abstract void changingView ();

   public abstract void memberAccepted (int member_id, sensei.middleware.gms.GroupHandler proxyForNewMember, sensei.middleware.gms.View v);

   public abstract void processCastMessage (int sender, sensei.middleware.gms.Message message);

   public abstract void processPTPMessage (int sender, sensei.middleware.gms.Message message);

}
