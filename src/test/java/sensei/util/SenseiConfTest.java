/*
 * Checks that the three SenseiConf panels show the values of a loaded configuration file. The test
 * writes gms, gmns and logging keys to a temporary file, loads it as the Configuration singleton,
 * builds each panel and flattens the values its text fields and combo boxes show, in component
 * order, into a list that is compared as a string. The singleton is cleared after the test so
 * later tests read their own file.
 */
package sensei.util;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SenseiConfTest
{
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @After public void defaultConfiguration()
  {
    Configuration.singleton = null;
  }

  @Test public void panelsHoldTheValuesOfTheConfigurationFile() throws Exception
  {
    File file = folder.newFile("sensei.conf");
    try (FileWriter w = new FileWriter(file))
    {
      w.write("gms.channelLiveness=1111\ngms.maxProcessMessageDelay=2222\ngms.tokenStoppedPeriod=33\n"
              + "gms.tokenLostTimeout=4444\ngms.weakConsensus=true\n"
              + "gmns.referencePublishedBySocket=false\ngmns.referenceFile=ref.txt\ngmns.backupFile=back.dat\n"
              + "gmns.backupPeriod=5555\ngmns.checkPeriod=6666\ngmns.collisionTimeout=777\n"
              + "gmns.hosts=127.0.0.1:9001, localhost:9002\n"
              + "logging=false\nlogging.remotePort=8888\n");
    }
    Configuration.getSingleton(file.getPath(), new HashMap());

    assertEquals("[1111, 2222, 33, 4444, true]", values(SenseiConf.createGMSPanel()).toString());
    // The single gmns.hosts entry appears as two values, split at the comma, with the space
    // dropped.
    assertEquals("[by file, on ref.txt, back.dat, 5555, 6666, 777, 127.0.0.1:9001, localhost:9002]",
                 values(SenseiConf.createGMNSPanel()).toString());
    assertEquals("[false, 8888]", values(SenseiConf.createLoggingPanel()).toString());
  }

  // the shown values, in the order of the rows
  static List<String> values(Component c)
  {
    List<String> ret = new ArrayList<String>();
    // JTextField and JComboBox are Containers too, so they are checked first; otherwise their
    // inner components would be walked instead of their text or items. A combo box adds every item
    // in index order, not only the selected one; other leaf components add nothing.
    if (c instanceof JTextField)
      ret.add(((JTextField) c).getText());
    else if (c instanceof JComboBox)
      for (int i = 0; i < ((JComboBox) c).getItemCount(); i++)
        ret.add(((JComboBox) c).getItemAt(i).toString());
    else if (c instanceof Container)
      for (Component child : ((Container) c).getComponents())
        ret.addAll(values(child));
    return ret;
  }
}
