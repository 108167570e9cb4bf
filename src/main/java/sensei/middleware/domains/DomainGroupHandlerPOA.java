/*
 * Server-side dispatch base for a CORBA object that manages a process group's membership,
 * messaging, member properties, dynamic subgroups and transactions. The ORB hands each request to
 * _invoke with the operation name, an input stream holding the marshaled arguments and a response
 * handler. _invoke finds the name in a sorted table and routes the request to a private
 * per-operation handler. Each handler reads the arguments in wire order, calls the matching
 * abstract operation that a concrete subclass implements, and then builds either a normal reply
 * carrying any result or an exception reply carrying a declared user exception. Nothing is kept
 * between requests; the only shared state is the static table of repository IDs.
 */
package sensei.middleware.domains;

import sensei.middleware.gms.GroupHandler;
import sensei.middleware.gms.GroupMember;
import sensei.middleware.gms.Message;
import sensei.middleware.gms.View;

    /**
     * Subclasses supply every abstract operation, and this class only converts between request
     * streams and Java calls. Extending Servant and implementing InvokeHandler lets a POA activate
     * the object and feed it requests. Implementing the operations interface gives typed
     * references the same set of methods.
     */
    public abstract class DomainGroupHandlerPOA extends org.omg.PortableServer.Servant
            implements org.omg.CORBA.portable.InvokeHandler, sensei.middleware.domains.DomainGroupHandlerOperations {
        /**
         * Repository IDs of the interfaces this servant answers for: DomainGroupHandler first,
         * then the interfaces it inherits. _all_interfaces returns this array as it is, so an
         * inherited interface added to the IDL has to be added here too, or the servant will not
         * report it among its interfaces.
         */
        static final String _ob_ids_[] = {"IDL:sensei/middleware/domains/DomainGroupHandler:1.0",
                "IDL:sensei/middleware/gms/GroupHandler:1.0",
                "IDL:sensei/middleware/gms/GroupMember:1.0",
                "IDL:sensei/middleware/domains/PropertiesHandler:1.0",
                "IDL:sensei/middleware/domains/SubgroupsHandler:1.0",
                "IDL:sensei/middleware/domains/TransactionsHandler:1.0"};

        /**
         * Gets an object reference for this servant from the ORB it is already tied to, for
         * example through activation or an in-progress request on it, and narrows that reference
         * to the typed interface through DomainGroupHandlerHelper.
         */
        public DomainGroupHandler _this() {
            return DomainGroupHandlerHelper.narrow(super._this_object());
        }

        /**
         * Same as the no-argument form, but it ties the servant to the given ORB first. Under
         * standard POA rules this can implicitly activate the servant on that ORB's root POA if it
         * is not yet active.
         */
        public DomainGroupHandler _this(org.omg.CORBA.ORB orb) {
            return DomainGroupHandlerHelper.narrow(super._this_object(orb));
        }

        /**
         * The single entry point the ORB calls for every request. $method is the operation name
         * taken from the request, in is positioned at the first argument, and $rh makes the reply
         * stream. Every matched handler returns a stream created through $rh, either a normal
         * reply or an exception reply. An unknown name ends in a system exception instead of a
         * reply.
         */
        public org.omg.CORBA.portable.OutputStream _invoke(final String $method,
                                                           final org.omg.CORBA.portable.InputStream in,
                                                           final org.omg.CORBA.portable.ResponseHandler $rh) {
            // Operation names are kept sorted so they can be found by binary search
            final String __method[] = {
                    "addProperties",
                    "arePropertiesEnabled",
                    "castMessage",
                    "castSubgroupCreation",
                    "changingView",
                    "createSubgroup",
                    "enableProperties",
                    "endTransaction",
                    "excludedFromGroup",
                    "getAllProperties",
                    "getGroupMemberId",
                    "getMemberProperties",
                    "getMemberProperty",
                    "getProperties",
                    "getProperty",
                    "getPropertyForAllMembers",
                    "getStatefulMembers",
                    "getSubgroup",
                    "getSubgroupId",
                    "getSubgroups",
                    "installView",
                    "isValidGroup",
                    "leaveGroup",
                    "memberAccepted",
                    "processCastMessage",
                    "processPTPMessage",
                    "registerSubgroup",
                    "removeProperties",
                    "removeSubgroup",
                    "sendMessage",
                    "setBehaviourMode",
                    "setCoordinatorElector",
                    "setDomainGroupUser",
                    "setDynamicSubgroupsUser",
                    "setProperties",
                    "setPropertiesListener",
                    "startTransaction",
                    "syncCastDomainMessage",
                    "syncCastDomainMessageProcessed"
            };

            // -1 means the name was not found. It matches no case below, so an unknown operation
            // falls through to BAD_OPERATION.
            int $result = -1;
            // The do/while(false) runs its body exactly once and only groups the search. The break
            // inside leaves just the inner while loop, and this block then ends.
            do {
                int __left = 0;
                // The range is half-open: __left is the first index still possible and __right is
                // one past the last. The search starts over all 39 names and stops once the range
                // is empty, leaving $result at -1.
                int __right = __method.length;


                while (__left < __right) {
                    // Worked example for "castMessage". The range [0,39) probes index 19,
                    // "getSubgroups", which sorts after it, so __right becomes 19. Index 9,
                    // "getAllProperties", also sorts after, so __right becomes 9. Index 4,
                    // "changingView", sorts after because 'h' > 'a', so __right becomes 4. Index 2
                    // equals the name and $result is 2.
                    int __middle = (__left + __right) / 2;
                    final String __candidate = __method[__middle];
                    // compareTo orders strings by UTF-16 code units, so the order is
                    // case-sensitive and capitals sort before lowercase letters. Any name added to
                    // the table must sit in that order, not in dictionary order, or the search can
                    // step past it.
                    final int __compare = __candidate.compareTo($method);
                    if (__compare == 0) {
                        $result = __middle;
                        break;
                    } else if (__compare > 0) {
                        __right = __middle;
                    } else {
                        __left = __middle + 1;
                    }
                }
            } while (false);

            // Each case label is a position in __method. Inserting a name shifts every later
            // index, so the cases after it must be renumbered to match. A mismatch would send
            // requests to the wrong handler, which would then misread the argument stream.
            switch ($result) {
                case 0:
                    return _OB_op_addProperties(in, $rh);
                case 1:
                    return _OB_op_arePropertiesEnabled(in, $rh);
                case 2:
                    return _OB_op_castMessage(in, $rh);
                case 3:
                    return _OB_op_castSubgroupCreation(in, $rh);
                case 4:
                    return _OB_op_changingView(in, $rh);
                case 5:
                    return _OB_op_createSubgroup(in, $rh);
                case 6:
                    return _OB_op_enableProperties(in, $rh);
                case 7:
                    return _OB_op_endTransaction(in, $rh);
                case 8:
                    return _OB_op_excludedFromGroup(in, $rh);
                case 9:
                    return _OB_op_getAllProperties(in, $rh);
                case 10:
                    return _OB_op_getGroupMemberId(in, $rh);
                case 11:
                    return _OB_op_getMemberProperties(in, $rh);
                case 12:
                    return _OB_op_getMemberProperty(in, $rh);
                case 13:
                    return _OB_op_getProperties(in, $rh);
                case 14:
                    return _OB_op_getProperty(in, $rh);
                case 15:
                    return _OB_op_getPropertyForAllMembers(in, $rh);
                case 16:
                    return _OB_op_getStatefulMembers(in, $rh);
                case 17:
                    return _OB_op_getSubgroup(in, $rh);
                case 18:
                    return _OB_op_getSubgroupId(in, $rh);
                case 19:
                    return _OB_op_getSubgroups(in, $rh);
                case 20:
                    return _OB_op_installView(in, $rh);
                case 21:
                    return _OB_op_isValidGroup(in, $rh);
                case 22:
                    return _OB_op_leaveGroup(in, $rh);
                case 23:
                    return _OB_op_memberAccepted(in, $rh);
                case 24:
                    return _OB_op_processCastMessage(in, $rh);
                case 25:
                    return _OB_op_processPTPMessage(in, $rh);
                case 26:
                    return _OB_op_registerSubgroup(in, $rh);
                case 27:
                    return _OB_op_removeProperties(in, $rh);
                case 28:
                    return _OB_op_removeSubgroup(in, $rh);
                case 29:
                    return _OB_op_sendMessage(in, $rh);
                case 30:
                    return _OB_op_setBehaviourMode(in, $rh);
                case 31:
                    return _OB_op_setCoordinatorElector(in, $rh);
                case 32:
                    return _OB_op_setDomainGroupUser(in, $rh);
                case 33:
                    return _OB_op_setDynamicSubgroupsUser(in, $rh);
                case 34:
                    return _OB_op_setProperties(in, $rh);
                case 35:
                    return _OB_op_setPropertiesListener(in, $rh);
                case 36:
                    return _OB_op_startTransaction(in, $rh);
                case 37:
                    return _OB_op_syncCastDomainMessage(in, $rh);
                case 38:
                    return _OB_op_syncCastDomainMessageProcessed(in, $rh);
            }

            // Reached only when $result stayed -1. BAD_OPERATION is a CORBA system exception, so
            // the ORB reports it to the caller as a system failure, not as one of this interface's
            // user exceptions.
            throw new org.omg.CORBA.BAD_OPERATION();
        }

        /**
         * The property sequence is read before the try, so a failure while reading it is never
         * turned into a user-exception reply and propagates to the ORB. Only MemberStateException
         * and PropertiesDisabledException become exception replies. The normal reply has an empty
         * body because the operation returns void.
         */
        private org.omg.CORBA.portable.OutputStream _OB_op_addProperties(final org.omg.CORBA.portable.InputStream in,
                                                                         final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;
            sensei.middleware.domains.Property[] _property2 = sensei.middleware.domains.PropertiesHelper.read(in);
            try {
                addProperties(_property2);
                // The reply is created only after the call returns. A user exception thrown by the
                // call therefore leads to an exception reply below instead of a normal reply.
                out = $rh.createReply();
            } catch (final sensei.middleware.domains.MemberStateException ex) {
                // createExceptionReply marks the reply as carrying a user exception. The helper
                // then writes the exception's repository ID and fields, so the caller's stub can
                // rebuild and rethrow the same type.
                out = $rh.createExceptionReply();
                sensei.middleware.domains.MemberStateExceptionHelper.write(out, ex);
            } catch (final sensei.middleware.domains.PropertiesDisabledException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.PropertiesDisabledExceptionHelper.write(out, ex);
            }
            return out;
        }

        /**
         * There are no arguments to read and no declared exceptions. The boolean result is the
         * whole reply body, written right after the reply header.
         */
        private org.omg.CORBA.portable.OutputStream _OB_op_arePropertiesEnabled(
                final org.omg.CORBA.portable.InputStream in,
                final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;
            final boolean __result = arePropertiesEnabled();
            out = $rh.createReply();
            out.write_boolean(__result);
            return out;
        }

        /**
         * Reads one Message and forwards it. No user exception is caught, so the reply body is
         * just the boolean the implementation returns.
         */
        private org.omg.CORBA.portable.OutputStream _OB_op_castMessage(final org.omg.CORBA.portable.InputStream in,
                                                                       final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;
            sensei.middleware.gms.Message _msg7 = sensei.middleware.gms.MessageHelper.read(in);
            final boolean __result = castMessage(_msg7);
            out = $rh.createReply();
            out.write_boolean(__result);
            return out;
        }

        /**
         * Reads a DynamicSubgroupInfo and returns a void reply. Membership-state and
         * subgroup-handling failures are sent back as their own user exceptions.
         */
        private org.omg.CORBA.portable.OutputStream _OB_op_castSubgroupCreation(
                final org.omg.CORBA.portable.InputStream in,
                final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;
            sensei.middleware.domains.DynamicSubgroupInfo _info12 = sensei.middleware.domains.DynamicSubgroupInfoHelper.read(in);
            try {
                castSubgroupCreation(_info12);
                out = $rh.createReply();
            } catch (final sensei.middleware.domains.MemberStateException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.MemberStateExceptionHelper.write(out, ex);
            } catch (final sensei.middleware.domains.SubgroupsHandlerException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.SubgroupsHandlerExceptionHelper.write(out, ex);
            }
            return out;
        }

        /**
         * No arguments and a void result, so the reply is only a header. This handler catches
         * nothing, so anything the implementation throws propagates to the ORB.
         */
        private org.omg.CORBA.portable.OutputStream _OB_op_changingView(final org.omg.CORBA.portable.InputStream in,
                                                                        final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;
            changingView();
            out = $rh.createReply();
            return out;
        }

        /**
         * The subgroup info is read first and the coordinator reference second, which must match
         * the order the caller marshals them. The int result is written through SubgroupIdHelper,
         * the marshaling form for subgroup identifiers.
         */
        private org.omg.CORBA.portable.OutputStream _OB_op_createSubgroup(final org.omg.CORBA.portable.InputStream in,
                                                                          final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;
            sensei.middleware.domains.DynamicSubgroupInfo _info4 = sensei.middleware.domains.DynamicSubgroupInfoHelper.read(in);
            sensei.middleware.gms.GroupMember _coord5 = sensei.middleware.gms.GroupMemberHelper.read(in);
            try {
                final int __result = createSubgroup(_info4, _coord5);
                out = $rh.createReply();
                sensei.middleware.domains.SubgroupIdHelper.write(out, __result);
            } catch (final sensei.middleware.domains.MemberStateException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.MemberStateExceptionHelper.write(out, ex);
            } catch (final sensei.middleware.domains.SubgroupsHandlerException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.SubgroupsHandlerExceptionHelper.write(out, ex);
            }
            return out;
        }

        /**
         * Takes no arguments. Only MemberStateException is turned into an exception reply.
         */
        private org.omg.CORBA.portable.OutputStream _OB_op_enableProperties(final org.omg.CORBA.portable.InputStream in,
                                                                            final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;
            try {
                enableProperties();
                out = $rh.createReply();
            } catch (final sensei.middleware.domains.MemberStateException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.MemberStateExceptionHelper.write(out, ex);
            }
            return out;
        }

        /**
         * Three distinct user exceptions can come back, each written by its own helper. Because
         * the types are separate catch branches, their order here does not change which reply a
         * given exception produces.
         */
        private org.omg.CORBA.portable.OutputStream _OB_op_endTransaction(final org.omg.CORBA.portable.InputStream in,
                                                                          final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;
            try {
                endTransaction();
                out = $rh.createReply();
            } catch (final sensei.middleware.domains.MonitorException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.MonitorExceptionHelper.write(out, ex);
            } catch (final sensei.middleware.domains.TransactionException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.TransactionExceptionHelper.write(out, ex);
            } catch (final sensei.middleware.domains.MemberStateException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.MemberStateExceptionHelper.write(out, ex);
            }
            return out;
        }

        /**
         * No arguments and no declared exceptions, so the reply is an empty normal reply once the
         * implementation returns.
         */
        private org.omg.CORBA.portable.OutputStream _OB_op_excludedFromGroup(final org.omg.CORBA.portable.InputStream in,
                                                                             final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;
            excludedFromGroup();
            out = $rh.createReply();
            return out;
        }

        /**
         * The returned array is written as a MemberPropertiesList sequence. An exception from the
         * implementation replaces the whole reply, so callers never get a partial list.
         */
        private org.omg.CORBA.portable.OutputStream _OB_op_getAllProperties(final org.omg.CORBA.portable.InputStream in,
                                                                            final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;
            try {
                final sensei.middleware.domains.MemberProperties[] __result = getAllProperties();
                out = $rh.createReply();
                sensei.middleware.domains.MemberPropertiesListHelper.write(out, __result);
            } catch (final sensei.middleware.domains.MemberStateException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.MemberStateExceptionHelper.write(out, ex);
            } catch (final sensei.middleware.domains.PropertiesDisabledException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.PropertiesDisabledExceptionHelper.write(out, ex);
            }
            return out;
        }

        /**
         * The int result is marshaled through GroupMemberIdHelper so it matches the group-member
         * identifier type on the caller's side.
         */
        private org.omg.CORBA.portable.OutputStream _OB_op_getGroupMemberId(final org.omg.CORBA.portable.InputStream in,
                                                                            final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;
            final int __result = getGroupMemberId();
            out = $rh.createReply();
            sensei.middleware.gms.GroupMemberIdHelper.write(out, __result);
            return out;
        }

        /**
         * The member to query is read through LocationHelper as an int, and that int is passed on
         * as the destination member identifier.
         */
        private org.omg.CORBA.portable.OutputStream _OB_op_getMemberProperties(
                final org.omg.CORBA.portable.InputStream in,
                final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;
            int _member0 = sensei.middleware.domains.LocationHelper.read(in);
            try {
                final sensei.middleware.domains.Property[] __result = getMemberProperties(_member0);
                out = $rh.createReply();
                sensei.middleware.domains.PropertiesHelper.write(out, __result);
            } catch (final sensei.middleware.domains.MemberStateException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.MemberStateExceptionHelper.write(out, ex);
            } catch (final sensei.middleware.domains.PropertiesDisabledException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.PropertiesDisabledExceptionHelper.write(out, ex);
            }
            return out;
        }

        /**
         * The member identifier is read first and the property name second. The value found is
         * written through ValueHelper as a string.
         */
        private org.omg.CORBA.portable.OutputStream _OB_op_getMemberProperty(
                final org.omg.CORBA.portable.InputStream in,
                final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;
            int _member15 = sensei.middleware.domains.LocationHelper.read(in);
            String _name16 = sensei.middleware.domains.NameHelper.read(in);
            try {
                final String __result = getMemberProperty(_member15, _name16);
                out = $rh.createReply();
                sensei.middleware.domains.ValueHelper.write(out, __result);
            } catch (final sensei.middleware.domains.MemberStateException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.MemberStateExceptionHelper.write(out, ex);
            } catch (final sensei.middleware.domains.PropertiesDisabledException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.PropertiesDisabledExceptionHelper.write(out, ex);
            }
            return out;
        }

        /**
         * Only PropertiesDisabledException is caught here, matching the abstract declaration,
         * which does not list MemberStateException for reading local properties.
         */
        private org.omg.CORBA.portable.OutputStream _OB_op_getProperties(final org.omg.CORBA.portable.InputStream in,
                                                                         final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;
            try {
                final sensei.middleware.domains.Property[] __result = getProperties();
                out = $rh.createReply();
                sensei.middleware.domains.PropertiesHelper.write(out, __result);
            } catch (final sensei.middleware.domains.PropertiesDisabledException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.PropertiesDisabledExceptionHelper.write(out, ex);
            }
            return out;
        }

        /**
         * Reads the property name, then writes the string value the implementation returns as a
         * Value.
         */
        private org.omg.CORBA.portable.OutputStream _OB_op_getProperty(final org.omg.CORBA.portable.InputStream in,
                                                                       final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;
            String _name22 = sensei.middleware.domains.NameHelper.read(in);
            try {
                final String __result = getProperty(_name22);
                out = $rh.createReply();
                sensei.middleware.domains.ValueHelper.write(out, __result);
            } catch (final sensei.middleware.domains.PropertiesDisabledException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.PropertiesDisabledExceptionHelper.write(out, ex);
            }
            return out;
        }

        /**
         * Reads one property name and returns, as a MemberPropertiesList, the implementation's
         * per-member results for that name.
         */
        private org.omg.CORBA.portable.OutputStream _OB_op_getPropertyForAllMembers(
                final org.omg.CORBA.portable.InputStream in,
                final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;
            String _property19 = sensei.middleware.domains.NameHelper.read(in);
            try {
                final sensei.middleware.domains.MemberProperties[] __result = getPropertyForAllMembers(_property19);
                out = $rh.createReply();
                sensei.middleware.domains.MemberPropertiesListHelper.write(out, __result);
            } catch (final sensei.middleware.domains.MemberStateException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.MemberStateExceptionHelper.write(out, ex);
            } catch (final sensei.middleware.domains.PropertiesDisabledException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.PropertiesDisabledExceptionHelper.write(out, ex);
            }
            return out;
        }

        /**
         * The int array of member identifiers is marshaled as a GroupMemberIdList sequence. Only
         * MemberStateException is mapped to an exception reply.
         */
        private org.omg.CORBA.portable.OutputStream _OB_op_getStatefulMembers(
                final org.omg.CORBA.portable.InputStream in,
                final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;
            try {
                final int[] __result = getStatefulMembers();
                out = $rh.createReply();
                sensei.middleware.domains.GroupMemberIdListHelper.write(out, __result);
            } catch (final sensei.middleware.domains.MemberStateException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.MemberStateExceptionHelper.write(out, ex);
            }
            return out;
        }

        /**
         * Reads a subgroup identifier and writes back the GroupMember reference the implementation
         * returns. Nothing is caught, so any exception propagates to the ORB.
         */
        private org.omg.CORBA.portable.OutputStream _OB_op_getSubgroup(final org.omg.CORBA.portable.InputStream in,
                                                                       final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;
            int _subgroupId = sensei.middleware.domains.SubgroupIdHelper.read(in);
            final sensei.middleware.gms.GroupMember __result = getSubgroup(_subgroupId);
            out = $rh.createReply();
            sensei.middleware.gms.GroupMemberHelper.write(out, __result);
            return out;
        }

        /**
         * The reverse of getSubgroup: reads a GroupMember reference and returns the int subgroup
         * identifier through SubgroupIdHelper.
         */
        private org.omg.CORBA.portable.OutputStream _OB_op_getSubgroupId(final org.omg.CORBA.portable.InputStream in,
                                                                         final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;
            sensei.middleware.gms.GroupMember _subgroup0 = sensei.middleware.gms.GroupMemberHelper.read(in);
            final int __result = getSubgroupId(_subgroup0);
            out = $rh.createReply();
            sensei.middleware.domains.SubgroupIdHelper.write(out, __result);
            return out;
        }

        /**
         * No arguments; the int array of subgroup identifiers is marshaled as a SubgroupIdsList
         * sequence.
         */
        private org.omg.CORBA.portable.OutputStream _OB_op_getSubgroups(final org.omg.CORBA.portable.InputStream in,
                                                                        final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;
            final int[] __result = getSubgroups();
            out = $rh.createReply();
            sensei.middleware.domains.SubgroupIdsListHelper.write(out, __result);
            return out;
        }

        /**
         * Reads a View and hands it to installView. The reply is sent only after installView
         * returns, so the caller's stub waits until the new view has been handled.
         */
        private org.omg.CORBA.portable.OutputStream _OB_op_installView(final org.omg.CORBA.portable.InputStream in,
                                                                       final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;
            sensei.middleware.gms.View _view2 = sensei.middleware.gms.ViewHelper.read(in);
            installView(_view2);
            out = $rh.createReply();
            return out;
        }

        /**
         * No arguments and no exceptions; the boolean result is the only reply value.
         */
        private org.omg.CORBA.portable.OutputStream _OB_op_isValidGroup(final org.omg.CORBA.portable.InputStream in,
                                                                        final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;
            final boolean __result = isValidGroup();
            out = $rh.createReply();
            out.write_boolean(__result);
            return out;
        }

        /**
         * Same reply shape as isValidGroup: no arguments and the boolean result written directly.
         */
        private org.omg.CORBA.portable.OutputStream _OB_op_leaveGroup(final org.omg.CORBA.portable.InputStream in,
                                                                      final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;
            final boolean __result = leaveGroup();
            out = $rh.createReply();
            out.write_boolean(__result);
            return out;
        }

        /**
         * The three arguments are read in parameter order: member identifier, group handler
         * reference, then view. The stream has no markers between values, so this order must match
         * the caller's marshaling exactly.
         */
        private org.omg.CORBA.portable.OutputStream _OB_op_memberAccepted(final org.omg.CORBA.portable.InputStream in,
                                                                          final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;
            int _id1 = sensei.middleware.gms.GroupMemberIdHelper.read(in);
            sensei.middleware.gms.GroupHandler _gh2 = sensei.middleware.gms.GroupHandlerHelper.read(in);
            sensei.middleware.gms.View _view3 = sensei.middleware.gms.ViewHelper.read(in);
            memberAccepted(_id1, _gh2, _view3);
            out = $rh.createReply();
            return out;
        }

        private org.omg.CORBA.portable.OutputStream _OB_op_processCastMessage(
                final org.omg.CORBA.portable.InputStream in,
                final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;

            // Java evaluates method arguments left to right, so the sender identifier is read
            // before the message even though both reads are inline. Swapping the two helper calls
            // would misread the stream.
            processCastMessage(sensei.middleware.gms.GroupMemberIdHelper.read(in), sensei.middleware.gms.MessageHelper.read(in));

            out = $rh.createReply();
            return out;
        }

        private org.omg.CORBA.portable.OutputStream _OB_op_processPTPMessage(
                final org.omg.CORBA.portable.InputStream in,
                final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;
            // Same inline reading as processCastMessage: sender identifier first, message second,
            // with a void reply.
            processPTPMessage(sensei.middleware.gms.GroupMemberIdHelper.read(in), sensei.middleware.gms.MessageHelper.read(in));
            out = $rh.createReply();
            return out;
        }

        private org.omg.CORBA.portable.OutputStream _OB_op_registerSubgroup(final org.omg.CORBA.portable.InputStream in,
                                                                            final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;

            try {
                // Both reads happen inside the try, but only the two declared user exceptions are
                // caught, so a failure while reading still reaches the ORB rather than becoming an
                // exception reply.
                registerSubgroup(sensei.middleware.domains.SubgroupIdHelper.read(in), sensei.middleware.gms.GroupMemberHelper.read(in));
                out = $rh.createReply();
            } catch (final sensei.middleware.domains.MemberStateException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.MemberStateExceptionHelper.write(out, ex);
            } catch (final sensei.middleware.domains.SubgroupsHandlerException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.SubgroupsHandlerExceptionHelper.write(out, ex);
            }
            return out;
        }

        private org.omg.CORBA.portable.OutputStream _OB_op_removeProperties(
                final org.omg.CORBA.portable.InputStream in,
                final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;
            try {
                // The property sequence is read inside the try, unlike in addProperties. Since
                // only the declared user exceptions are caught, the behaviour on a read failure is
                // the same.
                removeProperties(sensei.middleware.domains.PropertiesHelper.read(in));
                out = $rh.createReply();
            } catch (final sensei.middleware.domains.MemberStateException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.MemberStateExceptionHelper.write(out, ex);
            } catch (final sensei.middleware.domains.PropertiesDisabledException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.PropertiesDisabledExceptionHelper.write(out, ex);
            }
            return out;
        }

        private org.omg.CORBA.portable.OutputStream _OB_op_removeSubgroup(final org.omg.CORBA.portable.InputStream in,
                                                                          final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;

            try {
                // The subgroup identifier is read before the DynamicSubgroupInfo, and the boolean
                // outcome is written only on a normal reply.
                boolean __result = removeSubgroup(sensei.middleware.domains.SubgroupIdHelper.read(in), sensei.middleware.domains.DynamicSubgroupInfoHelper.read(in));
                out = $rh.createReply();
                out.write_boolean(__result);
            } catch (final sensei.middleware.domains.MemberStateException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.MemberStateExceptionHelper.write(out, ex);
            } catch (final sensei.middleware.domains.SubgroupsHandlerException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.SubgroupsHandlerExceptionHelper.write(out, ex);
            }
            return out;
        }

        private org.omg.CORBA.portable.OutputStream _OB_op_sendMessage(final org.omg.CORBA.portable.InputStream in,
                                                                       final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;

            // Reads the destination member identifier and then the message. The boolean result is
            // written to the reply without any exception mapping.
            boolean __result = sendMessage(sensei.middleware.gms.GroupMemberIdHelper.read(in), sensei.middleware.gms.MessageHelper.read(in));
            out = $rh.createReply();
            out.write_boolean(__result);

            return out;
        }

        private org.omg.CORBA.portable.OutputStream _OB_op_setBehaviourMode(final org.omg.CORBA.portable.InputStream in,
                                                                            final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;

            try {
                // Reads a BehaviourOnViewChanges value through its helper and passes it to the
                // implementation. Only MemberStateException is mapped to an exception reply.
                setBehaviourMode(sensei.middleware.domains.BehaviourOnViewChangesHelper.read(in));
                out = $rh.createReply();
            } catch (final sensei.middleware.domains.MemberStateException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.MemberStateExceptionHelper.write(out, ex);
            }
            return out;
        }

        private org.omg.CORBA.portable.OutputStream _OB_op_setCoordinatorElector(
                final org.omg.CORBA.portable.InputStream in,
                final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;
            try {
                // Reads a CoordinatorElector object reference. Only MemberStateException is mapped
                // to an exception reply.
                setCoordinatorElector(sensei.middleware.domains.CoordinatorElectorHelper.read(in));
                out = $rh.createReply();
            } catch (final sensei.middleware.domains.MemberStateException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.MemberStateExceptionHelper.write(out, ex);
            }
            return out;
        }

        private org.omg.CORBA.portable.OutputStream _OB_op_setDomainGroupUser(
                final org.omg.CORBA.portable.InputStream in,
                final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;
            try {
                // Reads a DomainGroupUser reference. Only MemberStateException is mapped to an
                // exception reply.
                setDomainGroupUser(sensei.middleware.domains.DomainGroupUserHelper.read(in));
                out = $rh.createReply();
            } catch (final sensei.middleware.domains.MemberStateException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.MemberStateExceptionHelper.write(out, ex);
            }
            return out;
        }

        private org.omg.CORBA.portable.OutputStream _OB_op_setDynamicSubgroupsUser(
                final org.omg.CORBA.portable.InputStream in,
                final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;

            try {
                // Reads a DynamicSubgroupsUser reference. Only MemberStateException is mapped to
                // an exception reply.
                setDynamicSubgroupsUser(sensei.middleware.domains.DynamicSubgroupsUserHelper.read(in));
                out = $rh.createReply();
            } catch (final sensei.middleware.domains.MemberStateException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.MemberStateExceptionHelper.write(out, ex);
            }
            return out;
        }

        private org.omg.CORBA.portable.OutputStream _OB_op_setProperties(final org.omg.CORBA.portable.InputStream in,
                                                                         final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;

            try {
                // Reads the full property sequence and forwards it. Both membership-state and
                // disabled-properties failures are mapped to exception replies.
                setProperties(sensei.middleware.domains.PropertiesHelper.read(in));
                out = $rh.createReply();
            } catch (final sensei.middleware.domains.MemberStateException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.MemberStateExceptionHelper.write(out, ex);
            } catch (final sensei.middleware.domains.PropertiesDisabledException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.PropertiesDisabledExceptionHelper.write(out, ex);
            }
            return out;
        }

        private org.omg.CORBA.portable.OutputStream _OB_op_setPropertiesListener(
                final org.omg.CORBA.portable.InputStream in,
                final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;

            try {
                // Only PropertiesDisabledException is caught, matching the abstract declaration.
                // Registering a listener declares no membership-state failure.
                setPropertiesListener(sensei.middleware.domains.PropertiesListenerHelper.read(in));
                out = $rh.createReply();
            } catch (final sensei.middleware.domains.PropertiesDisabledException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.PropertiesDisabledExceptionHelper.write(out, ex);
            }
            return out;
        }

        private org.omg.CORBA.portable.OutputStream _OB_op_startTransaction(final org.omg.CORBA.portable.InputStream in,
                                                                            final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;
            try {
                // Reads a Monitor reference and starts the transaction with it. The same three
                // user exceptions as endTransaction are mapped to exception replies.
                startTransaction(sensei.middleware.domains.MonitorHelper.read(in));
                out = $rh.createReply();
            } catch (final sensei.middleware.domains.MonitorException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.MonitorExceptionHelper.write(out, ex);
            } catch (final sensei.middleware.domains.TransactionException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.TransactionExceptionHelper.write(out, ex);
            } catch (final sensei.middleware.domains.MemberStateException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.MemberStateExceptionHelper.write(out, ex);
            }
            return out;
        }

        private org.omg.CORBA.portable.OutputStream _OB_op_syncCastDomainMessage(
                final org.omg.CORBA.portable.InputStream in,
                final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;

            try {
                // The DomainMessage is read first through its helper. The flag is a plain IDL
                // boolean, so it is read directly with read_boolean, and it must follow the
                // message on the wire.
                boolean __result = syncCastDomainMessage(sensei.middleware.domains.DomainMessageHelper.read(in), in.read_boolean());
                out = $rh.createReply();
                out.write_boolean(__result);
            } catch (final sensei.middleware.domains.MemberStateException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.MemberStateExceptionHelper.write(out, ex);
            }
            return out;
        }

        private org.omg.CORBA.portable.OutputStream _OB_op_syncCastDomainMessageProcessed(
                final org.omg.CORBA.portable.InputStream in,
                final org.omg.CORBA.portable.ResponseHandler $rh) {
            org.omg.CORBA.portable.OutputStream out = null;

            try {
                // No arguments. Besides MemberStateException, the dedicated
                // SyncCastDomainMessageProcessedException is mapped to an exception reply.
                syncCastDomainMessageProcessed();
                out = $rh.createReply();
            } catch (final sensei.middleware.domains.MemberStateException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.MemberStateExceptionHelper.write(out, ex);
            } catch (final sensei.middleware.domains.SyncCastDomainMessageProcessedException ex) {
                out = $rh.createExceptionReply();
                sensei.middleware.domains.SyncCastDomainMessageProcessedExceptionHelper.write(out, ex);
            }
            return out;
        }

        /**
         * Ignores both the POA and the object ID and returns the same static array for every
         * object this servant serves. Every object it incarnates therefore reports the same set of
         * interfaces.
         */
        public String[] _all_interfaces(final org.omg.PortableServer.POA poa,
                                        final byte[] objectId) {
            return _ob_ids_;
        }

        /**
         * Implemented by the subclass and reached through _OB_op_syncCastDomainMessageProcessed,
         * which turns either declared exception into an exception reply.
         */
        public abstract void syncCastDomainMessageProcessed()
                throws sensei.middleware.domains.MemberStateException,
                sensei.middleware.domains.SyncCastDomainMessageProcessedException;

        /**
         * Called by _OB_op_syncCastDomainMessage with the message and flag in wire order; the
         * boolean returned becomes the reply body.
         */
        public abstract boolean syncCastDomainMessage(final DomainMessage message, final boolean flag)
                throws sensei.middleware.domains.MemberStateException;

        /**
         * The returned member identifiers are sent as a GroupMemberIdList; throwing
         * MemberStateException yields an exception reply instead.
         */
        public abstract int[] getStatefulMembers()
                throws sensei.middleware.domains.MemberStateException;

        /**
         * Invoked with the Monitor read from the request. Any of the three declared exceptions is
         * sent back to the caller as a user exception.
         */
        public abstract void startTransaction(final Monitor newmonitor)
                throws sensei.middleware.domains.MonitorException, sensei.middleware.domains.TransactionException,
                sensei.middleware.domains.MemberStateException;

        public abstract void endTransaction()
                throws sensei.middleware.domains.MonitorException, sensei.middleware.domains.TransactionException,
                sensei.middleware.domains.MemberStateException;

        /**
         * Receives the DynamicSubgroupsUser reference read from the request; throwing
         * MemberStateException produces an exception reply.
         */
        public abstract void setDynamicSubgroupsUser(final sensei.middleware.domains.DynamicSubgroupsUser dsuser)
                throws sensei.middleware.domains.MemberStateException;

        /**
         * Receives the subgroup info and coordinator reference in that order. The int returned is
         * written back as a subgroup identifier.
         */
        public abstract int createSubgroup(final DynamicSubgroupInfo info, final GroupMember coordhandler)
                throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.SubgroupsHandlerException;

        /**
         * A void operation whose two declared exceptions are the only failures its handler maps to
         * exception replies.
         */
        public abstract void castSubgroupCreation(final DynamicSubgroupInfo info)
                throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.SubgroupsHandlerException;

        /**
         * Called with the identifier and handle read inline in argument order. Either declared
         * exception becomes an exception reply.
         */
        public abstract void registerSubgroup(final int subgroupId, final GroupMember subgroupHandle)
                throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.SubgroupsHandlerException;

        /**
         * The boolean returned is written only on a normal reply; a declared exception replaces it
         * with an exception reply.
         */
        public abstract boolean removeSubgroup(final int subgroupId, final DynamicSubgroupInfo info)
                throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.SubgroupsHandlerException;

        /**
         * Its handler catches nothing, so an exception thrown here propagates to the ORB instead
         * of reaching the caller as a user exception.
         */
        public abstract int[] getSubgroups();

        /**
         * Its handler catches nothing; the GroupMember returned is written to the reply through
         * GroupMemberHelper.
         */
        public abstract GroupMember getSubgroup(int subgroupId);

        /**
         * Its handler catches nothing; the int returned is written through SubgroupIdHelper.
         */
        public abstract int getSubgroupId(GroupMember subgroup);

        /**
         * Its handler maps only MemberStateException to an exception reply, and the operation
         * takes no arguments.
         */
        public abstract void enableProperties()
                throws sensei.middleware.domains.MemberStateException;

        /**
         * The boolean returned is the entire reply body, and its handler declares and catches no
         * exceptions.
         */
        public abstract boolean arePropertiesEnabled();

        /**
         * Its handler maps only PropertiesDisabledException to an exception reply.
         */
        public abstract void setPropertiesListener(final PropertiesListener propertiesListener)
                throws sensei.middleware.domains.PropertiesDisabledException;

        /**
         * The array returned is marshaled as a MemberPropertiesList. Both declared exceptions
         * become exception replies.
         */
        public abstract sensei.middleware.domains.MemberProperties[] getAllProperties()
                throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.PropertiesDisabledException;

        /**
         * Receives the property name read through NameHelper and returns per-member results
         * written as a MemberPropertiesList.
         */
        public abstract sensei.middleware.domains.MemberProperties[] getPropertyForAllMembers(final String propertyKey)
                throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.PropertiesDisabledException;

        /**
         * Receives the member identifier read through LocationHelper; the properties returned are
         * written through PropertiesHelper.
         */
        public abstract sensei.middleware.domains.Property[] getMemberProperties(int destGroupMemberId)
                throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.PropertiesDisabledException;

        /**
         * Receives the member identifier then the property name, in wire order; the string
         * returned is written through ValueHelper.
         */
        public abstract String getMemberProperty(final int destGroupMemberId, final String propertyKey)
                throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.PropertiesDisabledException;

        /**
         * Its handler maps only PropertiesDisabledException to an exception reply; the array
         * returned is written through PropertiesHelper.
         */
        public abstract sensei.middleware.domains.Property[] getProperties()
                throws sensei.middleware.domains.PropertiesDisabledException;

        /**
         * Its handler maps only PropertiesDisabledException to an exception reply; the string
         * returned is written through ValueHelper.
         */
        public abstract String getProperty(final String propertyKey)
                throws sensei.middleware.domains.PropertiesDisabledException;

        /**
         * Receives the property sequence read inside its handler's try. Both declared exceptions
         * become exception replies.
         */
        public abstract void setProperties(final Property[] Property)
                throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.PropertiesDisabledException;

        /**
         * Same argument and exception handling as setProperties, through its own handler.
         */
        public abstract void removeProperties(final Property[] Property)
                throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.PropertiesDisabledException;

        /**
         * Its handler reads the sequence before the try, so only exceptions thrown by this method
         * itself are mapped to exception replies.
         */
        public abstract void addProperties(final Property[] Property)
                throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.PropertiesDisabledException;

        /**
         * Its handler maps only MemberStateException to an exception reply.
         */
        public abstract void setDomainGroupUser(final DomainGroupUser dgUser)
                throws sensei.middleware.domains.MemberStateException;

        /**
         * The boolean returned is written directly, and its handler maps no exceptions.
         */
        public abstract boolean isValidGroup();

        /**
         * The boolean returned is written directly, and its handler maps no exceptions.
         */
        public abstract boolean leaveGroup();

        /**
         * Its handler maps only MemberStateException to an exception reply.
         */
        public abstract void setCoordinatorElector(final CoordinatorElector electorUser)
                throws MemberStateException;

        /**
         * Its handler maps only MemberStateException to an exception reply.
         */
        public abstract void setBehaviourMode(final BehaviourOnViewChanges mode) throws MemberStateException;

        /**
         * Receives the destination identifier and message in wire order. Its handler maps no
         * exceptions.
         */
        public abstract boolean sendMessage(final int destGroupMemberId, final Message msg);

        /**
         * Its handler reads one Message, writes back the boolean returned, and maps no exceptions.
         */
        public abstract boolean castMessage(final Message msg);

        /**
         * The int returned is written through GroupMemberIdHelper, and its handler maps no
         * exceptions.
         */
        public abstract int getGroupMemberId();

        /**
         * Its handler sends an empty reply after this returns and maps no exceptions.
         */
        public abstract void excludedFromGroup();

        /**
         * Its handler replies only after this returns, and it maps no exceptions.
         */
        public abstract void installView(final View newview);

        /**
         * Its handler sends an empty reply after this returns and maps no exceptions.
         */
        public abstract void changingView();

        /**
         * Receives the identifier, handler reference and view, read in that order by
         * _OB_op_memberAccepted.
         */
        public abstract void memberAccepted(int id, GroupHandler gHandle, View selviews);

        /**
         * Receives the sender identifier and message, read left to right by
         * _OB_op_processCastMessage.
         */
        public abstract void processCastMessage(int senderGroupMemberId, Message msgs);

        /**
         * Receives the sender identifier and message, read left to right by
         * _OB_op_processPTPMessage.
         */
        public abstract void processPTPMessage(int senderGroupMemberId, Message msgs);

}
