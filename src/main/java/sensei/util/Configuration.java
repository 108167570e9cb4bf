/*
 * Keeps every runtime setting of the middleware in one process-wide instance. getSingleton()
 * lazily builds a default instance from an empty Properties, while getSingleton(file, overrides)
 * reads a file, applies the overrides on top and replaces the instance. The constructor parses
 * each key once through getBoolean, getInt and getHosts, and the getters just return the stored
 * values. A malformed number or host entry makes construction fail with IOException. Classes that
 * copy a value into a static field when they load, as Consts and Trace do, keep the instance that
 * existed at that time.
 */
package sensei.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Configuration of sensei, read from a java.util.Properties file with one key per setting
 * (see sensei.conf at the root of the project). A setting missing in the file takes its default
 * value; with no file at all, every setting is the default one. Times are given in milliseconds.
 */
public class Configuration
{
  /**
   * One host:port entry of the gmns.hosts setting, fixed once built.
   */
  public static class GMNShost
  {
    public final String host;
    public final int port;

    public GMNShost (String host, int port)
    {
      this.host = host;
      this.port = port;
    }

    public String toString ()
    {
      // Rebuilds the host:port text; for example, host a with port 10006 gives a:10006.
      return host + ":" + port;
    }
  }

  /**
   * Property keys. Each one gets its default in the constructor.
   */
  static final String DebuggingMode = "debuggingMode";
  static final String TraceGMS = "gms.trace";
  static final String TraceGMSToken = "gms.traceToken";
  static final String ChannelLiveness = "gms.channelLiveness";
  static final String MaxProcessMessageDelay = "gms.maxProcessMessageDelay";
  static final String TokenStoppedPeriod = "gms.tokenStoppedPeriod";
  static final String TokenLostTimeout = "gms.tokenLostTimeout";
  static final String WeakConsensus = "gms.weakConsensus";
  static final String ReferencePublishedBySocket = "gmns.referencePublishedBySocket";
  static final String ReferencePort = "gmns.referencePort";
  static final String ReferenceFile = "gmns.referenceFile";
  static final String BackupFile = "gmns.backupFile";
  static final String BackupPeriod = "gmns.backupPeriod";
  static final String CheckPeriod = "gmns.checkPeriod";
  static final String CollisionTimeout = "gmns.collisionTimeout";
  static final String Hosts = "gmns.hosts";
  static final String Logging = "logging";
  static final String RemoteLoggingPort = "logging.remotePort";

  /**
   * Replaced as a whole by getSingleton(file, overrides). Both getSingleton methods access it
   * under the class lock.
   */
  static Configuration singleton;

  String configurationFile;
  boolean debuggingMode, traceGMS, traceGMSToken;
  int channelLiveness, maxProcessMessageDelay, tokenStoppedPeriod, tokenLostTimeout;
  boolean weakConsensus;
  boolean referencePublishedBySocket;
  int referencePort;
  String referenceFile, backupFile;
  int backupPeriod, checkPeriod, collisionTimeout;
  GMNShost[] hosts;
  boolean logging;
  int remoteLoggingPort;

  /**
   * Returns the loaded configuration; if none has been loaded yet, the default one.
   */
  public static synchronized Configuration getSingleton ()
  {
    if (singleton == null)
    {
      try
      {
	// No file is opened, and an empty Properties makes every getter return its default.
	singleton = new Configuration (null, new Properties ());
      }
      catch (IOException ex) // the defaults are always valid
      {
	throw new RuntimeException (ex);
      }
    }
    return singleton;
  }

  /**
   * Reads the configuration file, whose settings are overriden by the entries of the map
   * (key and value as in the file), and makes it the singleton.
   */
  public static synchronized Configuration getSingleton (String file, Map overrides) throws IOException
  {
    Properties properties = new Properties ();
    // A missing or unreadable file throws IOException here and leaves the previous singleton in
    // place.
    InputStream in = new FileInputStream (file);
    try
    {
      properties.load (in);
    }
    finally
    {
      // The stream is closed even when load throws.
      in.close ();
    }
    if (overrides != null)
    {
      Iterator it = overrides.entrySet ().iterator ();
      while (it.hasNext ())
      {
	Map.Entry entry = (Map.Entry) it.next ();
	// String.valueOf lets keys and values of any type be stored as text. For example, an Integer
	// 2000 for gms.channelLiveness becomes "2000", which getInt then parses like a file entry,
	// replacing the file's value.
	properties.setProperty (String.valueOf (entry.getKey ()), String.valueOf (entry.getValue ()));
      }
    }
    // The instance is fully built before it is assigned, so a parse error leaves the earlier
    // singleton untouched.
    singleton = new Configuration (file, properties);
    return singleton;
  }

  Configuration (String file, Properties p) throws IOException
  {
    configurationFile = file;
    debuggingMode = getBoolean (p, DebuggingMode, false);
    traceGMS = getBoolean (p, TraceGMS, false);
    traceGMSToken = getBoolean (p, TraceGMSToken, false);
    // CommunicationChannelsManager multiplies this by 10000 to get 100-nanosecond units, so the
    // default 5000 ms becomes 50,000,000.
    channelLiveness = getInt (p, ChannelLiveness, 5000);
    maxProcessMessageDelay = getInt (p, MaxProcessMessageDelay, 10000);
    tokenStoppedPeriod = getInt (p, TokenStoppedPeriod, 20);
    // Consts reads this once and doubles it for JOIN_TIMEOUT, which gives 20000 ms with the
    // default.
    tokenLostTimeout = getInt (p, TokenLostTimeout, 10000);
    weakConsensus = getBoolean (p, WeakConsensus, false);
    referencePublishedBySocket = getBoolean (p, ReferencePublishedBySocket, true);
    referencePort = getInt (p, ReferencePort, 10006);
    // Trimmed, so spaces around the value in the file do not become part of the file name.
    referenceFile = p.getProperty (ReferenceFile, "gmns.ref").trim ();
    backupFile = p.getProperty (BackupFile, "gmns.backup").trim ();
    backupPeriod = getInt (p, BackupPeriod, 30000);
    checkPeriod = getInt (p, CheckPeriod, 10000);
    collisionTimeout = getInt (p, CollisionTimeout, 3000);
    // A missing or empty value gives an empty array, never null.
    hosts = getHosts (p, Hosts);
    logging = getBoolean (p, Logging, true);
    remoteLoggingPort = getInt (p, RemoteLoggingPort, 0);
  }

  static boolean getBoolean (Properties p, String key, boolean defaultValue)
  {
    String value = p.getProperty (key);
    // Boolean.valueOf gives true only for "true", in any letter case. Other text such as yes or 1
    // gives false, not the default.
    return value == null ? defaultValue : Boolean.valueOf (value.trim ()).booleanValue ();
  }

  static int getInt (Properties p, String key, int defaultValue) throws IOException
  {
    String value = p.getProperty (key);
    if (value == null)
      return defaultValue;
    try
    {
      // A value like 5000 parses. Text like 5s, or a number beyond the int range, raises
      // NumberFormatException, which is rethrown as IOException naming the key.
      return Integer.parseInt (value.trim ());
    }
    catch (NumberFormatException ex)
    {
      throw new IOException ("Configuration: " + key + " is not a number: " + value);
    }
  }

  /**
   * Hosts are given as "host:port,host:port,...", an empty value meaning no hosts.
   */
  static GMNShost[] getHosts (Properties p, String key) throws IOException
  {
    String value = p.getProperty (key, "").trim ();
    if (value.length () == 0)
      return new GMNShost [0];
    // Each item is trimmed separately, so "a:1, b:2" is accepted.
    String[] items = value.split (",");
    GMNShost[] ret = new GMNShost [items.length];
    for (int i = 0; i < items.length; i++)
    {
      String item = items[i].trim ();
      // The last colon splits host from port, so "a:b:10" gives host "a:b" and port 10.
      int colon = item.lastIndexOf (':');
      // A value below 1 means there is no colon (-1) or the host is empty, as in ":80". A trailing
      // colon leaves an empty port, which parseInt rejects below.
      if (colon <= 0)
	throw new IOException ("Configuration: " + key + " needs host:port, not " + item);
      try
      {
	ret[i] = new GMNShost (item.substring (0, colon), Integer.parseInt (item.substring (colon + 1)));
      }
      catch (NumberFormatException ex)
      {
	throw new IOException ("Configuration: " + key + " has a wrong port in " + item);
      }
    }
    return ret;
  }

  /**
   * The file read, or null if the default configuration is used.
   */
  public String getConfigurationFile ()
  {
    return configurationFile;
  }

  public boolean debuggingMode ()
  {
    return debuggingMode;
  }

  public boolean traceGMS ()
  {
    return traceGMS;
  }

  public boolean traceGMSToken ()
  {
    return traceGMSToken;
  }

  public int getGMSChannelLiveness ()
  {
    return channelLiveness;
  }

  public int getGMSMaxProcessMessageDelay ()
  {
    return maxProcessMessageDelay;
  }

  public int getGMSTokenStoppedPeriod ()
  {
    return tokenStoppedPeriod;
  }

  public int getGMSTokenLostTimeout ()
  {
    return tokenLostTimeout;
  }

  public boolean hasGMSWeakConsensus ()
  {
    return weakConsensus;
  }

  public boolean isGMNSReferencePublishedBySocket ()
  {
    return referencePublishedBySocket;
  }

  public int getGMNSReferencePort ()
  {
    return referencePort;
  }

  public String getGMNSReferenceFile ()
  {
    return referenceFile;
  }

  public String getGMNSBackupFile ()
  {
    return backupFile;
  }

  public int getGMNSBackupPeriod ()
  {
    return backupPeriod;
  }

  public int getGMNSCheckPeriod ()
  {
    return checkPeriod;
  }

  public int getGMNSCollisionTimeout ()
  {
    return collisionTimeout;
  }

  public GMNShost[] getGMNSHosts ()
  {
    return hosts;
  }

  public boolean hasLogging ()
  {
    return logging;
  }

  public int getRemoteLoggingPort ()
  {
    return remoteLoggingPort;
  }
}
