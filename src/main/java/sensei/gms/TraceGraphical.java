/*
 * Builds a Swing panel that displays this member's group trace information and lets a user slow
 * down or hold the token holder's thread. The constructor chooses from the configuration between a
 * full panel and a placeholder label; the full panel gets an extra token row only when token
 * tracing is on. Group code then calls viewInstalled, messageReceived and token to update the
 * labels. The checkboxes toggle flags that token() reads on the caller's thread, and the "Catch
 * it" flag is coordinated through this object's monitor with wait/notify. Text messages are shown
 * as dialogs on separate threads.
 */
package sensei.gms;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import sensei.middleware.gms.InternalView;
import sensei.middleware.gms.MessageId;
import sensei.util.Configuration;

/*
Responsabilities:
 - build a simple GUI
*/

public class TraceGraphical extends JPanel implements ItemListener
{
    /**
     * Only print() checks this flag; memberTooSlow, printMembers and printAlways show their
     * message regardless.
     */
    final boolean printMessages;  //useful at debugging
    final boolean showExclusion;

    //components
    JLabel viewMembers, rank, viewId, messageId;
    JProgressBar tokensReceived; //tokens are only received
    JRadioButton tokenOwned, messageConfirmed;
    JCheckBox slowToken, updateToken, catchToken; //cause and effects
    /**
     * Written by itemStateChanged and read by token() on whatever thread calls it. catchIt is
     * never explicitly initialised, so it starts as false.
     */
    boolean slow, update, catchIt;

    static final int MAX_PROGRESS = 1000; //progress wraps to 0 beyond this

    public TraceGraphical(boolean _printMessages, boolean _showExclusion)
    {
	Trace.code("TraceGraphical.java -> TraceGraphical ( boolean printMessages , boolean showExclusion )");
	printMessages = _printMessages;
	showExclusion = _showExclusion;

	// traceGMS selects the full panel and traceGMSToken adds the token row; when tracing is off,
	// none of the labels or buttons are created.
	if (Configuration.getSingleton().traceGMS())
	{
	    tracePanel(Configuration.getSingleton().traceGMSToken());
	} else
	    noTracePanel();

	setBorder(BorderFactory.createTitledBorder(
		  BorderFactory.createEtchedBorder(), "Group Member Info"));
    }

    void noTracePanel()
    {
	Trace.code("TraceGraphical.java -> void noTracePanel ( )");
	Box box = Box.createVerticalBox();
	box.add(new JLabel("Trace not activated, no group info available"));
	add(box);
    }

    void tracePanel(boolean traceToken)
    {
	Trace.code("TraceGraphical.java -> void tracePanel ( boolean traceToken )");
	Box box = Box.createVerticalBox();
	Box boxH = Box.createHorizontalBox();
	Box boxH2 = Box.createHorizontalBox();
	Box boxH3 = Box.createHorizontalBox();
	Dimension sep = new Dimension(10, 10);

	viewMembers = new JLabel("??", SwingConstants.CENTER);
	viewMembers.setFont(new Font("Serif", Font.BOLD, 18));
	viewMembers.setBorder(BorderFactory.createLoweredBevelBorder());
	boxH.add(new JLabel("InternalView members: "));
	boxH.add(viewMembers);
	boxH.add(Box.createRigidArea(sep));

	rank = new JLabel("??", SwingConstants.CENTER);
	rank.setFont(new Font("Serif", Font.BOLD, 18));
	rank.setBorder(BorderFactory.createLoweredBevelBorder());
	boxH.add(new JLabel("Rank: "));
	boxH.add(rank);
	boxH.add(Box.createRigidArea(sep));

	viewId = new JLabel("?.?", SwingConstants.CENTER);
	viewId.setFont(new Font("Serif", Font.BOLD, 18));
	viewId.setBorder(BorderFactory.createLoweredBevelBorder());
	boxH.add(new JLabel("InternalView Id: "));
	boxH.add(viewId);

	messageId = new JLabel("?.?", SwingConstants.CENTER);
	messageId.setFont(new Font("Serif", Font.BOLD, 18));
	messageId.setBorder(BorderFactory.createLoweredBevelBorder());
	boxH2.add(new JLabel("Last message Id: "));
	boxH2.add(messageId);
	boxH2.add(Box.createRigidArea(sep));

	messageConfirmed = new JRadioButton("Confirmed");
	messageConfirmed.setEnabled(false);
	boxH2.add(messageConfirmed);
	boxH2.add(Box.createRigidArea(sep));

	box.add(boxH);
	box.add(Box.createRigidArea(sep));
	box.add(boxH2);

	// Without the token row, tokenOwned, tokensReceived and the three checkboxes stay null.
	if (traceToken)
	{
	    tokenOwned = new JRadioButton("Token!");
	    tokenOwned.setEnabled(false); //only the app helps here
	    boxH3.add(tokenOwned);
	    boxH3.add(Box.createRigidArea(sep));

	    tokensReceived = new JProgressBar(JProgressBar.HORIZONTAL, 0, MAX_PROGRESS);
	    boxH3.add(tokensReceived);
	    boxH3.add(Box.createRigidArea(sep));

	    slow = false;
	    slowToken = new JCheckBox("Slow", slow);
	    slowToken.addItemListener(this);
	    boxH3.add(slowToken);
	    boxH3.add(Box.createRigidArea(sep));

	    update = false;
	    updateToken = new JCheckBox("Update", update);
	    updateToken.addItemListener(this);
	    boxH3.add(updateToken);
	    boxH3.add(Box.createRigidArea(sep));

	    // Seeded from catchIt's current value, which is false at construction, so all three boxes
	    // start unchecked in step with their flags.
	    catchToken = new JCheckBox("Catch it", catchIt);
	    catchToken.addItemListener(this);
	    boxH3.add(catchToken);

	    box.add(Box.createRigidArea(sep));
	    box.add(boxH3);
	}

	add(box);
    }

    //cause - effect
    public void itemStateChanged(ItemEvent e)
    {
	Trace.code("TraceGraphical.java -> void itemStateChanged ( ItemEvent e )");
	// Each item event flips the matching flag instead of reading the box's selection, so the flags
	// stay in step only because they start equal to the unchecked boxes. Turning Slow off also
	// clears the token indicator.
	if (e.getItem().equals(slowToken))
	{
	    slow = !slow;
	    if (!slow)
		tokenOwned.setSelected(false);
	} else if (e.getItem().equals(updateToken))
	{
	    update = !update;
	} else if (e.getItem().equals(catchToken))
	{
	    catchIt = !catchIt;
	    // Wakes a thread blocked in token(); that thread rechecks catchIt, so it leaves only once
	    // the box has been unchecked.
	    synchronized (this)
	    {
		notify();
	    }
	}
    }

    public void memberTooSlow()
    {
	Trace.code("TraceGraphical.java -> void memberTooSlow ( )");
	printAlways("Member too slow");
    }

    public void memberExitGroup()
    {
	Trace.code("TraceGraphical.java -> void memberExitGroup ( )");
	if (showExclusion)
	    printAlways("Member excluded from the group");
    }

    /**
     * Runs on the caller's thread: when showIt is true it may advance the counter, pause one
     * second, and block until "Catch it" is unchecked, delaying whoever called it.
     */
    public void token(boolean showIt)
    {
	Trace.code("TraceGraphical.java -> void token ( boolean received )");
	tokenOwned.setSelected(showIt);
	if (showIt)
	{
	    if (update)
	    {
		// Example of the wrap: at a value of 1000 the next token computes 1001, which exceeds
		// MAX_PROGRESS, so the bar resets to 0.
		int current = tokensReceived.getValue() + 1;
		if (current > MAX_PROGRESS)
		    current = 0;
		tokensReceived.setValue(current);
	    }
	    if (slow)
	    {
		try
		{
		    // Any exception, including an interrupt, is ignored and only shortens the pause.
		    Thread.sleep(1000);
		} catch (Exception e) {}
	    }
	    if (catchIt)
	    {
		synchronized (this)
		{
		    try
		    {
			// wait() releases the monitor so itemStateChanged can enter and notify; an interrupt
			// ends the wait even if catchIt is still set.
			while (catchIt)
			    wait();
		    } catch (InterruptedException e) {}
		}
	    }
	}
    }

    public void viewAccepted(InternalView _view, int _rank)
    {
	Trace.code("TraceGraphical.java -> void viewAccepted ( InternalView view , int rank )");
	// An accepted view is displayed exactly like an installed one.
	viewInstalled(_view, _rank);
    }

    public void viewInstalled(InternalView _view, int _rank)
    {
	Trace.code("TraceGraphical.java -> void viewInstalled ( InternalView view , int rank )");
	viewMembers.setText(Integer.toString(_view.members.length));
	rank.setText(Integer.toString(_rank));
	// Shown as "id.installing", for example "4.1" for view id 4 with installing 1.
	viewId.setText( Integer.toString(_view.viewId.id) +
			"." +
			Integer.toString(_view.viewId.installing) );
    }

    public void messageReceived(MessageId _messageId, boolean confirmation)
    {
	Trace.code("TraceGraphical.java -> void messageReceived ( MessageId messageId , " +
				"boolean confirmation )");
	// Shown as "view.id", for example "4.12" for message 12 in view 4.
	messageId.setText( Integer.toString(_messageId.view) +
			   "." +
			   Integer.toString(_messageId.id) );
	messageConfirmed.setSelected(confirmation);
    }

    public void print(final String s)
    {
	Trace.code("TraceGraphical.java -> void print ( final String message )");
	if (printMessages)
	    printAlways(s);
    }

    public void printMembers(final String s, int[] members)
    {
	Trace.code("TraceGraphical.java -> void printMembers ( String message , int members [ ] )");
	StringBuffer message = new StringBuffer(s + " Members : [ ");
	// Example: s = "Joined" and members {3, 7} give "Joined Members : [ 3 - 7 ]"; an empty array
	// gives "Joined Members : [  ]".
	for (int i = 0; i < members.length; i++)
	{
	    if (i > 0) message.append(" - ");
	    message.append(members[i]);
	}
	message.append(" ]");
	printAlways(message.toString());
    }

    //////////////////
    //// PRIVATE ////
    ////////////////

    void printAlways(final String s)
    {
	Trace.code("TraceGraphical.java -> void printAlways ( final String message )");
	// The modal dialog runs on a new thread so the caller never blocks on it; each call opens its
	// own dialog.
	new Thread() {
	    public void run()
	    {
		JOptionPane.showMessageDialog(TraceGraphical.this, s, "Trace",
					      JOptionPane.INFORMATION_MESSAGE);
	    }
	}.start();
    }
}
