/*
 * Registers with the ORB one value factory for each repository id of the domains module, so that a
 * received value is built as an object of a concrete local class. Each anonymous Factory only
 * supplies a new empty object through create. The shared read_value then has the input stream read
 * the value into that object. register needs an ORB that implements the CORBA 2.3 interface, and
 * it has to run before any of these values is unmarshalled.
 */
package sensei.domains;

import java.io.Serializable;

import sensei.middleware.domains.BehaviourOnViewChanges;
import sensei.middleware.domains.DomainMessage;
import sensei.middleware.domains.DomainMessageHelper;
import sensei.middleware.domains.DynamicSubgroupInfo;
import sensei.middleware.domains.DynamicSubgroupInfoHelper;
import sensei.middleware.domains.EndOfTransactionMessageHelper;
import sensei.middleware.domains.MessageCHelper;
import sensei.middleware.domains.MessageCreateSubgroupHelper;
import sensei.middleware.domains.MessageEHelper;
import sensei.middleware.domains.MessageMemberPropertiesHelper;
import sensei.middleware.domains.MessagePHelper;
import sensei.middleware.domains.MessageRemoveSubgroupHelper;
import sensei.middleware.domains.MessageSHelper;
import sensei.middleware.domains.MonitorMessageHelper;
import sensei.middleware.domains.MonitorStateHelper;
import sensei.middleware.domains.PhaseCoordinationHelper;
import sensei.middleware.domains.State;
import sensei.middleware.domains.StateHelper;

/**
 * The value factories of the domains module: a value received by CORBA is read into an object of
 * the class the domain builds it with (the message classes of DomainsFactory and MonitorFactory,
 * PhaseCoordinationImpl). A value sent as one of the base types the application subclasses
 * (DomainMessage, State, DynamicSubgroupInfo) arrives as a plain object of that type.
 */
class ValueFactories
{
  public static void register (org.omg.CORBA.ORB orb)
  {
    Trace.code ("ValueFactories.java -> void register ( ORB orb )");
    // The cast throws ClassCastException on an ORB that is not a CORBA_2_3 ORB, because
    // register_value_factory is declared only there.
    org.omg.CORBA_2_3.ORB theOrb = (org.omg.CORBA_2_3.ORB) orb;
    theOrb.register_value_factory (MessagePHelper.id (), new Factory () {
      Serializable create () {
	// Only a fresh object is needed here; read_value passes it to the stream, which reads the
	// received value's contents into it.
	return new DomainsFactory.MessagePImpl (BehaviourOnViewChanges.StatelessMembersBelongToGroup, false, false, false);
      }
    });
    theOrb.register_value_factory (MessageCHelper.id (), new Factory () {
      Serializable create () {
	return new DomainsFactory.MessageCImpl (0, null, false, null);
      }
    });
    theOrb.register_value_factory (MessageEHelper.id (), new Factory () {
      Serializable create () {
	return new DomainsFactory.MessageEImpl (0, 0, null);
      }
    });
    theOrb.register_value_factory (MessageSHelper.id (), new Factory () {
      Serializable create () {
	return new DomainsFactory.MessageSImpl (0, null);
      }
    });
    theOrb.register_value_factory (MessageMemberPropertiesHelper.id (), new Factory () {
      Serializable create () {
	return new DomainsFactory.MessageMemberPropertiesImpl (null);
      }
    });
    theOrb.register_value_factory (MessageCreateSubgroupHelper.id (), new Factory () {
      Serializable create () {
	return new DomainsFactory.MessageCreateSubgroupImpl (null, 0, false);
      }
    });
    theOrb.register_value_factory (MessageRemoveSubgroupHelper.id (), new Factory () {
      Serializable create () {
	return new DomainsFactory.MessageRemoveSubgroupImpl (0, null);
      }
    });
    theOrb.register_value_factory (EndOfTransactionMessageHelper.id (), new Factory () {
      Serializable create () {
	return new DomainsFactory.EndOfTransactionMessageImpl (null);
      }
    });
    theOrb.register_value_factory (MonitorMessageHelper.id (), new Factory () {
      Serializable create () {
	return new MonitorFactory.MonitorMessageImpl (0, false);
      }
    });
    theOrb.register_value_factory (MonitorStateHelper.id (), new Factory () {
      Serializable create () {
	return new MonitorFactory.MonitorStateImpl (null);
      }
    });
    theOrb.register_value_factory (PhaseCoordinationHelper.id (), new Factory () {
      Serializable create () {
	return new PhaseCoordinationImpl (false);
      }
    });
    // Registering the base ids as well lets a value sent as a bare DomainMessage, State or
    // DynamicSubgroupInfo be read. The empty Plain subclasses add nothing to their base type.
    theOrb.register_value_factory (DomainMessageHelper.id (), new Factory () {
      Serializable create () {
	return new PlainDomainMessage ();
      }
    });
    theOrb.register_value_factory (StateHelper.id (), new Factory () {
      Serializable create () {
	return new PlainState ();
      }
    });
    theOrb.register_value_factory (DynamicSubgroupInfoHelper.id (), new Factory () {
      Serializable create () {
	return new PlainDynamicSubgroupInfo ();
      }
    });
  }

  /**
   * Reads the value into a new object of the class create gives.
   */
  static abstract class Factory implements org.omg.CORBA.portable.ValueFactory
  {
    /**
     * The ORB calls this when it reads a value with the id this factory was registered under. The
     * stream fills the object from create and returns it.
     */
    public Serializable read_value (org.omg.CORBA_2_3.portable.InputStream is)
    {
      return is.read_value (create ());
    }

    /**
     * Must return a new object on each call, since every value read is filled into the object
     * returned.
     */
    abstract Serializable create ();
  }

  /**
   * Adds nothing to DomainMessage; all its contents come from the stream.
   */
  static class PlainDomainMessage extends DomainMessage
  {
  }

  static class PlainState extends State
  {
  }

  static class PlainDynamicSubgroupInfo extends DynamicSubgroupInfo
  {
  }
}
