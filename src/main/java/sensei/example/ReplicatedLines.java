package sensei.example;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import sensei.domains.DomainGroupHandlerImpl;
import sensei.gms.GroupHandlerFactoryImpl;
import sensei.middleware.domains.CheckpointablePOA;
import sensei.middleware.domains.DomainGroupHandler;
import sensei.middleware.domains.State;
import sensei.middleware.gmns.GroupHandlerFactory;
import sensei.middleware.gmns.GroupMembershipNamingService;
import sensei.middleware.gmns.GroupMembershipNamingServiceHelper;
import sensei.middleware.gms.GroupHandler;
import sensei.middleware.gms.GroupMemberHelper;
import sensei.middleware.gms.Message;
import sensei.middleware.gms.View;
import sensei.middleware.util.ORBcentral;
import sensei.util.Configuration;

/**
 * The README example: a replicated list of lines. Each member finds the GMNS through the reference
 * it publishes (as the configuration says), and joins the group named on the command line through
 * a DomainGroupHandlerImpl whose only subgroup is this Checkpointable list. Each line typed is cast
 * and printed by every member; a member started later receives the lines so far as its state.
 *
 *   java sensei.example.ReplicatedLines configurationFile groupName memberName
 */
public class ReplicatedLines extends CheckpointablePOA {

  static final int SUBGROUP = 1;

  List lines = new ArrayList();
  boolean excluded;

  public synchronized State getState() {
    LinesStateImpl state = new LinesStateImpl();
    state.lines = (String[]) lines.toArray(new String[lines.size()]);
    return state;
  }

  public synchronized void setState(State state) {
    String[] received = ((LinesState) state).lines;
    // a transfer started again sends the whole state again
    lines.clear();
    for (int i = 0; i < received.length; i++) {
      lines.add(received[i]);
      System.out.println("> " + received[i]);
    }
  }

  public synchronized void processCastMessage(int sender, Message msg) {
    if (msg instanceof LineMessage) {
      String line = ((LineMessage) msg).line;
      lines.add(line);
      System.out.println(sender + "> " + line);
    }
  }

  public void processPTPMessage(int sender, Message msg) {}

  public void memberAccepted(int id, GroupHandler handler, View view) {
    System.out.println("joined as member " + id);
  }

  public void changingView() {}

  public void installView(View view) {
    System.out.println("members: " + view.members.length);
  }

  public synchronized void excludedFromGroup() {
    System.out.println("excluded");
    excluded = true;
    notifyAll();
  }

  /**
   * The reference that the GMNS publishes on its port of 127.0.0.1, or in its file.
   */
  static GroupMembershipNamingService findGMNS(Configuration config) throws IOException {
    BufferedReader in;
    if (config.isGMNSReferencePublishedBySocket()) {
      Socket socket = new Socket("127.0.0.1", config.getGMNSReferencePort());
      in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
    } else
      in = new BufferedReader(new InputStreamReader(new FileInputStream(config.getGMNSReferenceFile()), "UTF-8"));
    String reference = in.readLine();
    in.close();
    return GroupMembershipNamingServiceHelper.narrow(ORBcentral.getORB().string_to_object(reference));
  }

  public static void main(String[] args) throws Exception {
    if (args.length != 3) {
      System.err.println("use: ReplicatedLines configurationFile groupName memberName");
      return;
    }
    Configuration config = Configuration.getSingleton(args[0], null);
    org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init(args, ORBcentral.getORBProperties());
    ORBcentral.setORB(orb);
    org.omg.PortableServer.POA poa = ORBcentral.getPOA();
    ((org.omg.CORBA_2_3.ORB) orb).register_value_factory(LineMessageHelper.id(), new LineMessageFactory());
    ((org.omg.CORBA_2_3.ORB) orb).register_value_factory(LinesStateHelper.id(), new LinesStateFactory());

    GroupMembershipNamingService gmns = findGMNS(config);
    DomainGroupHandler domain = new DomainGroupHandlerImpl(poa).theDomainGroupHandler();
    ReplicatedLines member = new ReplicatedLines();
    domain.registerSubgroup(SUBGROUP, GroupMemberHelper.narrow(poa.servant_to_reference(member)));
    GroupHandlerFactory factory = new GroupHandlerFactoryImpl(domain, poa).theGroupHandlerFactory();
    GroupHandler handler = gmns.findAndJoinGroup(args[1], factory, args[2], null);

    BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
    String line;
    while ((line = stdin.readLine()) != null)
      domain.castMessage(new LineMessageImpl(line));

    gmns.leaveGroup(args[1], handler);
    domain.leaveGroup();
    // the member leaves once the token reaches it: the ORB serves until it is told so
    synchronized (member) {
      while (!member.excluded)
        member.wait();
    }
    orb.shutdown(false);
  }

  static class LineMessageImpl extends LineMessage {
    LineMessageImpl() {}

    LineMessageImpl(String line) {
      this.line = line;
      subgroup = SUBGROUP;
    }
  }

  static class LinesStateImpl extends LinesState {}

  static class LineMessageFactory implements org.omg.CORBA.portable.ValueFactory {
    public Serializable read_value(org.omg.CORBA_2_3.portable.InputStream in) {
      return in.read_value(new LineMessageImpl());
    }
  }

  static class LinesStateFactory implements org.omg.CORBA.portable.ValueFactory {
    public Serializable read_value(org.omg.CORBA_2_3.portable.InputStream in) {
      return in.read_value(new LinesStateImpl());
    }
  }
}
