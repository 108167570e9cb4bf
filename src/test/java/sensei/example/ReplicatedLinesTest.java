package sensei.example;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;

import org.junit.Test;

import sensei.gmns.GMNSProcess;

/**
 * The README example: a GMNS and two members, each in its own process; the second member
 * receives the lines typed on the first before it started, and both print the lines typed after;
 * when the second one ends, the first one stays in the group.
 */
public class ReplicatedLinesTest
{
  @Test
  public void secondMemberReceivesTheLinesOfTheFirst () throws Exception
  {
    File dir = Files.createTempDirectory ("lines").toFile ();
    GMNSProcess gmns = GMNSProcess.startGMNS (dir, "", new File (dir, "gmns.backup"));
    GMNSProcess first = null, second = null;
    try
    {
      gmns.waitFor ("running as");
      File conf = new File (dir, "member.conf");
      PrintWriter out = new PrintWriter (new FileOutputStream (conf));
      out.println ("gmns.referencePort=" + gmns.port);
      out.close ();

      first = new GMNSProcess (0, "sensei.example.ReplicatedLines", conf.getPath (), "lines", "first");
      first.waitFor ("joined as member");
      first.type ("hello");
      first.waitFor ("> hello");

      second = new GMNSProcess (0, "sensei.example.ReplicatedLines", conf.getPath (), "lines", "second");
      second.waitFor ("> hello");
      second.type ("bye");
      int bye = first.waitFor ("> bye");
      second.waitFor ("> bye");
      // the second one ends: the first one goes on alone
      second.endInput ();
      first.waitFor ("members: 1", bye);
    }
    finally
    {
      if (second != null)
	second.destroy ();
      if (first != null)
	first.destroy ();
      gmns.destroy ();
    }
  }
}
