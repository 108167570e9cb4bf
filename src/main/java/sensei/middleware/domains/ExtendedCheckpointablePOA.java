/*
 * Receives remote calls for the ExtendedCheckpointable interface and turns each one into a call on
 * an abstract method that a subclass implements. The ORB hands an incoming request to _invoke with
 * the operation name, the argument stream and a response handler. _invoke finds the name by binary
 * search in a sorted table and passes control to the matching _OB_op_ helper. Each helper reads
 * the arguments from the stream in declared order, calls the abstract method, then asks the
 * handler for a reply stream and writes any result into it. Apart from the constant list of
 * repository IDs, the class keeps no state.
 */
package sensei.middleware.domains;

public abstract class ExtendedCheckpointablePOA
   extends org.omg.PortableServer.Servant
   implements org.omg.CORBA.portable.InvokeHandler,
              sensei.middleware.domains.ExtendedCheckpointableOperations
{


   /**
    * Narrows the untyped reference from the base class to the ExtendedCheckpointable type, so
    * callers get a typed reference without casting; the overload below does the same but passes
    * the given ORB to _this_object.
    */
   public sensei.middleware.domains.ExtendedCheckpointable _this()
   {
      return sensei.middleware.domains.ExtendedCheckpointableHelper.narrow(
         super._this_object());
   }

   public sensei.middleware.domains.ExtendedCheckpointable _this(org.omg.CORBA.ORB orb)
   {
      return sensei.middleware.domains.ExtendedCheckpointableHelper.narrow(
         super._this_object(orb));
   }

   /**
    * Ignores both arguments and returns the same shared array for every object this servant
    * incarnates. The first entry is this interface and the rest are the other interfaces a
    * reference to it is accepted as.
    */
   public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
   {
      return _ob_ids_;
   }

   static final String[] _ob_ids_ =
   {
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
         "assumeState", "changingView", "excludedFromGroup", "getState", "installView",
         "memberAccepted", "processCastMessage", "processPTPMessage", "setState"
      };
      // Searches the half-open range from low up to, but not including, high. For "getState" the
      // first probe is mid 4, "installView", which is greater, so high becomes 4. Next, mid 2,
      // "excludedFromGroup", is smaller, so low becomes 3. Then mid 3 matches, giving index 3.
      int low = 0;
      int high = names.length;
      int index = -1;
      while (low < high)
      {
         int mid = (low + high) / 2;
         // compareTo orders by UTF-16 code units and is case sensitive, so the table must stay in
         // exactly that order, and a name that differs only in case is not found.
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
      // Each case number must equal the position of its name in the table, so adding an operation
      // means re-sorting the table and renumbering every later case. An unknown name leaves index
      // at -1, matches no case and ends in BAD_OPERATION.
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
         case 5: // memberAccepted
            return _OB_op_memberAccepted(in,rh);
         case 6: // processCastMessage
            return _OB_op_processCastMessage(in,rh);
         case 7: // processPTPMessage
            return _OB_op_processPTPMessage(in,rh);
         case 8: // setState
            return _OB_op_setState(in,rh);
      }
      throw new org.omg.CORBA.BAD_OPERATION();
   }

   private org.omg.CORBA.portable.OutputStream _OB_op_assumeState(
      final org.omg.CORBA.portable.InputStream in,
      final org.omg.CORBA.portable.ResponseHandler rh)
   {
      org.omg.CORBA.portable.OutputStream out = null;

            // No arguments are read. The reply stream is created only after the call returns, so
            // an exception thrown by the method leaves this helper before any reply is begun.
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
      // The result can only be marshalled after createReply, because it must go into the reply
      // stream that call returns.
      sensei.middleware.domains.State __result = null;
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
      // The view is unmarshalled from the request before the call, so installView receives a fully
      // read value.
      sensei.middleware.gms.View view = sensei.middleware.gms.ViewHelper.read(in);
            installView(view);
         out = rh.createReply();
           return out;
   }
   private org.omg.CORBA.portable.OutputStream _OB_op_memberAccepted(
      final org.omg.CORBA.portable.InputStream in,
      final org.omg.CORBA.portable.ResponseHandler rh)
   {
      org.omg.CORBA.portable.OutputStream out = null;
      // The three arguments must be read in the order the caller wrote them, member id, then
      // handler, then view, because the stream carries no field names.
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
      // The sender id is read before the message to match the operation's parameter order; the
      // point-to-point helper below reads its arguments the same way.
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
      sensei.middleware.domains.State state = sensei.middleware.domains.StateHelper.read(in);
            setState(state);
         out = rh.createReply();
           return out;
   }

   public ExtendedCheckpointablePOA ()
   {
   }

   /**
    * None of these methods declares a user exception, so every helper above either returns a
    * normal reply or lets the exception leave _invoke uncaught.
    */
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
