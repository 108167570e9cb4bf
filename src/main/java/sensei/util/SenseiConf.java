/*
 * Shows the loaded configuration in a read-only window with three tabs: GMS, GMNS and Logging.
 * main first loads the configuration through Configuration.getSingleton, from the path given when
 * there is one argument, and then builds the frame. Each panel builder reads its values from
 * Configuration.getSingleton() and lays them out as label/value rows through createPair. fixePanel
 * then pins each grid to the top-left of its tab.
 */
package sensei.util;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class SenseiConf extends JFrame
{
  /**
   * Each row has a label string here and a matching Tip string below; createPair puts the tip on
   * both the label and its value.
   */
  static final String Logging = "Logging: ";
  static final String RemoteLoggingPort = "Remote logging port: ";
  static final String Published = "Published: ";
  static final String BackupFile = "Backup file: ";
  static final String BackupPeriod = "Backup period: ";
  static final String CheckPeriod = "Check period: ";
  static final String CollisionTimeout = "Collision timeout: ";
  static final String Hosts = "GMNS instances: ";
  static final String ChannelLiveness = "Channel liveness: ";
  static final String MaxProcessMessageDelay = "Max delay processing messages: ";
  static final String TokenStoppedPeriod = "Token retencion period: ";
  static final String TokenLostTimeout = "Token lost timeout: ";
  static final String WeakConsensus = "Weak consensus: ";
  static final String TipLogging = "Specifies if the system handles logs entries or not";
  static final String TipRemoteLoggingPort = "Port where the logging server is located, or 0 to use local logging";
  static final String TipPublished = "The GMNS is known by other GMNS instances publishing its reference on a URL or a port";
  static final String TipBackupFile = "File to store the information, only read if every GMNS instance falls down";
  static final String TipBackupPeriod = "Time in milliseconds to store the backup file";
  static final String TipCheckPeriod = "Time in milliseconds to check that the subscribed members in the GMNS are alive";
  static final String TipCollisionTimeout = "Time in milliseconds to wait in case that 2 GMNS instances collide during initialization";
  static final String TipHosts = "URLs or sockets where this GMNS will look for other GMNSs istances to form a group. Only used at startup time.";
  static final String TipChannelLiveness = "The period in milliseconds for a channel to give an answer before being considered faulty";
  static final String TipMaxProcessMessageDelay = "Period in milliseconds to process any GMS event before considering that the application is too slow and is excluded from its group";
  static final String TipTokenStoppedPeriod = "Time in milliseconds that the token is stopped on a member when there is no group activity";
  static final String TipTokenLostTimeout = "Period in milliseconds without any group communication to consider lost the token and to start its recovery";
  static final String TipWeakConsensus = "Using weak consensus, a group can survive after loosing a half of its members; it needs LANs resistent to partitions";
  /**
   * These prefixes start the Published value; for example, port 5000 is shown as "on port number
   * 5000".
   */
  static final String PublishedByFile = "by file, on ";
  static final String PublishedByPort = "on port number ";
  
  public SenseiConf ()
  {
    JTabbedPane all = new JTabbedPane();
    getContentPane().add(all);

    // Tabs appear in this order, so GMS is the tab selected when the window opens.
    all.add(createGMSPanel(), "GMS");
    all.add(createGMNSPanel(), "GMNS");
    all.add(createLoggingPanel(), "Logging");

    String sname = Configuration.getSingleton().getConfigurationFile();
    // getConfigurationFile may return null, so a placeholder title is used instead of a null
    // title.
    setTitle( sname == null ? "No configuration file" : sname );

    // Closing the window ends the whole JVM, since the window is the program's only purpose.
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    // pack sizes the frame to the preferred sizes of the panels before it is displayed.
    pack();
    show();
  }

  public static void main(String[] args)
  {
    // With no arguments the default configuration is used, with one the argument is a file path,
    // and with more only a usage message is printed and no window opens.
    if (args.length == 0)
    {
      System.out.println("Reading default configuration");
      Configuration.getSingleton();
      
      SenseiConf sc = new SenseiConf();
    }
    else if (args.length == 1)
    {
      try
      {
	System.out.println("Reading configuration at " + args[0]);
	// If reading the file throws IOException, the exception is printed and no window is built.
	Configuration.getSingleton(args[0], new HashMap());
	
	SenseiConf sc = new SenseiConf();
      }
      catch (IOException e)
      {
	System.out.println(e);
      }
    }
    else
    {
      System.out.println("Only one parameter could be given to specify a non default configuration file");
    }
  }

  // *** Aux functions

  static JPanel fixePanel(JPanel p)
  {
    // Wrapping p in the WEST of one BorderLayout, inside the NORTH of another, keeps p at its
    // preferred size in the top-left corner instead of stretching it when the frame is resized.
    JPanel main = new JPanel(new BorderLayout());
    JPanel auxn = new JPanel(new BorderLayout());

    auxn.add(p, BorderLayout.WEST);
    main.add(auxn, BorderLayout.NORTH);
    return main;
  }
  
  /**
   * The label goes into panel1 and the value into panel2. Both are one-column grids with equal
   * gaps, so the nth label lines up with the nth value only if every pair is added to the same two
   * panels in order.
   */
  static void createPair(String ltext, JComponent c, String tip, Container panel1, Container panel2)
  {
    JComponent l1 = new JLabel(ltext);
    l1.setToolTipText(tip);
    c.setToolTipText(tip);

    // Text fields are made read-only, but a combo box stays usable so the host list can still be
    // browsed.
    if( c instanceof JTextField )
      ((JTextField)c).setEditable(false);

    panel1.add(l1);
    panel2.add(c);
  }

  static void createPair(String ltext, String text, String tip, Container panel1, Container panel2)
  {
    createPair( ltext, new JTextField(text), tip, panel1, panel2 );
  }
  
  static void createPair(String ltext, int text1, String tip, Container panel1, Container panel2)
  {
    // The int is shown as its decimal text, for example 3000 becomes "3000".
    String text = String.valueOf(text1);

    createPair( ltext, text, tip, panel1, panel2 );
  }

  static void createPair(String ltext, boolean text1, String tip, Container panel1, Container panel2)
  {
    // The boolean is shown as the text "true" or "false".
    String text = text1? Boolean.TRUE.toString(): Boolean.FALSE.toString();

    createPair( ltext, text, tip, panel1, panel2 );
  }

  // *** Creating panels

  public static JPanel createGMNSPanel() 
  {
    JPanel all = new JPanel(new BorderLayout());
    // GridLayout(0,1,5,5) means any number of rows, a single column and 5-pixel gaps; west holds
    // the labels and east holds the values.
    JPanel west = new JPanel(new GridLayout(0,1,5,5));
    JPanel east = new JPanel(new GridLayout(0,1,5,5));
    
    all.add(west, BorderLayout.WEST);
    all.add(east, BorderLayout.EAST);
    
    Configuration config = Configuration.getSingleton();

    String published;

    // Only one way of publishing is shown: the port when the reference is published by socket,
    // otherwise the file.
    if( config.isGMNSReferencePublishedBySocket() )
      published = PublishedByPort + config.getGMNSReferencePort();
    else
      published = PublishedByFile + config.getGMNSReferenceFile();
    
    createPair(Published, published, TipPublished, west, east);
    createPair(BackupFile, config.getGMNSBackupFile().toString(), TipBackupFile, west, east);
    createPair(BackupPeriod, config.getGMNSBackupPeriod(), TipBackupPeriod, west, east);
    createPair(CheckPeriod, config.getGMNSCheckPeriod(), TipCheckPeriod, west, east);
    createPair(CollisionTimeout, config.getGMNSCollisionTimeout(), TipCollisionTimeout, west, east);
    
    JComponent info;
    Configuration.GMNShost[] hosts = config.getGMNSHosts();

    // An empty host array is shown as a fixed text; otherwise a combo box lists each host using
    // its toString.
    if( hosts.length == 0 )
      info = new JTextField("No other hosts");
    else
      info = new JComboBox<Configuration.GMNShost>(hosts);

    createPair(Hosts, info, TipHosts, west, east);

    return fixePanel(all);
  }

  public static JPanel createGMSPanel()
  {
    JPanel all = new JPanel(new BorderLayout());
    JPanel west = new JPanel(new GridLayout(0,1,5,5));
    JPanel east = new JPanel(new GridLayout(0,1,5,5));
    
    all.add(west, BorderLayout.WEST);
    all.add(east, BorderLayout.EAST);
    
    Configuration config = Configuration.getSingleton();
    
    createPair(ChannelLiveness, config.getGMSChannelLiveness(), TipChannelLiveness, west, east);
    createPair(MaxProcessMessageDelay, config.getGMSMaxProcessMessageDelay(), TipMaxProcessMessageDelay, west, east);
    createPair(TokenStoppedPeriod, config.getGMSTokenStoppedPeriod(), TipTokenStoppedPeriod, west, east);
    createPair(TokenLostTimeout, config.getGMSTokenLostTimeout(), TipTokenLostTimeout, west, east);
    // The boolean overload of createPair renders weak consensus as "true" or "false".
    createPair(WeakConsensus, config.hasGMSWeakConsensus(), TipWeakConsensus, west, east);

    return fixePanel(all);
  }

  public static JPanel createLoggingPanel() 
  {
    JPanel all = new JPanel(new BorderLayout());
    JPanel west = new JPanel(new GridLayout(0,1,5,5));
    JPanel east = new JPanel(new GridLayout(0,1,5,5));
    
    all.add(west, BorderLayout.WEST);
    all.add(east, BorderLayout.EAST);
    
    Configuration config = Configuration.getSingleton();
    
    createPair(Logging, config.hasLogging(), TipLogging, west, east);
    // Following its tooltip, a value of 0 here means local logging instead of a remote logging
    // server.
    createPair(RemoteLoggingPort, config.getRemoteLoggingPort(), TipRemoteLoggingPort, west, east);

    return fixePanel(all);
  }
}
