package sensei.domains;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import sensei.middleware.domains.MemberProperties;
import sensei.middleware.domains.Property;

/**
 * The properties of the members of a domain, a name with a value each. The member's own properties
 * are kept here as it sets them, before joining too (they go with its sync, MessageC); those of
 * the other members come with the state (MessageP), with the end of each transfer (MessageE) and
 * with every MessageMemberProperties a member casts, which always holds its whole properties.
 */
class PropertyManager
{
  /**
   * The member, once accepted in the group; null before.
   */
  Integer member;
  Property[] ownProperties;
  /**
   * The properties of the other members: Integer -> Property [ ].
   */
  Map properties;

  public PropertyManager ()
  {
    Trace.code ("PropertyManager.java -> PropertyManager ( )");
    member = null;
    ownProperties = new Property[0];
    properties = new TreeMap ();
  }

  public synchronized void memberAccepted (int member)
  {
    Trace.code ("PropertyManager.java -> synchronized void memberAccepted ( int member )");
    this.member = new Integer (member);
  }

  /**
   * The own properties: replaced by props, or with props added (replace false).
   */
  public synchronized void setOwnProperties (Property[] props, boolean replace)
  {
    Trace.code ("PropertyManager.java -> synchronized void setOwnProperties ( Property [ ] props , boolean replace )");
    ownProperties = replace ? props : addProperties (ownProperties, props);
  }

  public synchronized void removeOwnProperties (Property[] props)
  {
    Trace.code ("PropertyManager.java -> synchronized void removeOwnProperties ( Property [ ] props )");
    List list = new ArrayList ();
    for (int i = 0; i < ownProperties.length; i++)
      if (getProperty (props, ownProperties[i].nam) == null)
	list.add (ownProperties[i]);
    ownProperties = (Property[]) list.toArray (new Property[list.size ()]);
  }

  /**
   * The properties of another member; the own ones are only set by this member, as it may have
   * changed them after those that come back to it.
   */
  public synchronized void setProperties (int member, Property[] props, boolean replace)
  {
    Trace.code ("PropertyManager.java -> synchronized void setProperties ( int member , Property [ ] props , boolean replace )");
    Integer id = new Integer (member);
    if (!id.equals (this.member))
    {
      Property[] current = (Property[]) properties.get (id);
      properties.put (id, (replace || (current == null)) ? props : addProperties (current, props));
    }
  }

  /**
   * The properties of the group, from the coordinator. Those the member heard already are kept: a
   * cast of the group may have overtaken the message of the coordinator.
   */
  public synchronized void setGroupProperties (MemberProperties[] props)
  {
    Trace.code ("PropertyManager.java -> synchronized void setGroupProperties ( MemberProperties [ ] props )");
    for (int i = 0; i < props.length; i++)
    {
      Integer id = new Integer (props[i].member);
      if (!id.equals (member) && !properties.containsKey (id))
	properties.put (id, props[i].props);
    }
  }

  /**
   * The coordinator is lost: the next one gives the properties of the group again.
   */
  public synchronized void resetGroupProperties ()
  {
    Trace.code ("PropertyManager.java -> synchronized void resetGroupProperties ( )");
    properties.clear ();
  }

  public synchronized void removeMembers (int[] members)
  {
    Trace.code ("PropertyManager.java -> synchronized void removeMembers ( int [ ] members )");
    for (int i = 0; i < members.length; i++)
      properties.remove (new Integer (members[i]));
  }

  public synchronized Property[] getProperties ()
  {
    Trace.code ("PropertyManager.java -> synchronized Property [ ] getProperties ( )");
    return ownProperties;
  }

  /**
   * Empty for a member whose properties are not known.
   */
  public synchronized Property[] getMemberProperties (int member)
  {
    Trace.code ("PropertyManager.java -> synchronized Property [ ] getMemberProperties ( int member )");
    Integer id = new Integer (member);
    if (id.equals (this.member))
      return ownProperties;
    Property[] ret = (Property[]) properties.get (id);
    return ret == null ? new Property[0] : ret;
  }

  public synchronized MemberProperties[] getAllProperties ()
  {
    Trace.code ("PropertyManager.java -> synchronized MemberProperties [ ] getAllProperties ( )");
    List list = new ArrayList ();
    if (member != null)
      list.add (new MemberProperties (member.intValue (), ownProperties));
    Iterator iter = properties.entrySet ().iterator ();
    while (iter.hasNext ())
    {
      Map.Entry entry = (Map.Entry) iter.next ();
      list.add (new MemberProperties (((Integer) entry.getKey ()).intValue (), (Property[]) entry.getValue ()));
    }
    return (MemberProperties[]) list.toArray (new MemberProperties[list.size ()]);
  }

  /**
   * The members that have the property, each with it alone.
   */
  public synchronized MemberProperties[] getPropertyForAllMembers (String key)
  {
    Trace.code ("PropertyManager.java -> synchronized MemberProperties [ ] getPropertyForAllMembers ( String key )");
    MemberProperties[] all = getAllProperties ();
    List list = new ArrayList ();
    for (int i = 0; i < all.length; i++)
    {
      String value = getProperty (all[i].props, key);
      if (value != null)
	list.add (new MemberProperties (all[i].member, new Property[] { new Property (key, value) }));
    }
    return (MemberProperties[]) list.toArray (new MemberProperties[list.size ()]);
  }

  /**
   * The value of the property key in props; null if there is none.
   */
  static String getProperty (Property[] props, String key)
  {
    for (int i = 0; i < props.length; i++)
      if (props[i].nam.equals (key))
	return props[i].val;
    return null;
  }

  /**
   * props with added: a property of the same name takes the new value.
   */
  static Property[] addProperties (Property[] props, Property[] added)
  {
    List list = new ArrayList ();
    for (int i = 0; i < props.length; i++)
      if (getProperty (added, props[i].nam) == null)
	list.add (props[i]);
    for (int i = 0; i < added.length; i++)
      list.add (added[i]);
    return (Property[]) list.toArray (new Property[list.size ()]);
  }
}
