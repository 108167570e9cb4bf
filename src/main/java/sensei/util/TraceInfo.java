package sensei.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This object is its own reader thread. It drains the pipe while printStackTrace writes, because a
 * pipe's buffer is bounded and a lone writer would block.
 */
public class TraceInfo extends Thread {


  // Captures a stack trace, either of a given throwable or of the
  // place where this object is created, as a list of lines


  String exception;
  List trace;
  Reader reader;
  boolean error;

  public TraceInfo(Throwable t) {
    this.parse(t);
    if (!error)
    this.exception = (String)trace.remove(0);
  }

  public TraceInfo() {
    Throwable t = new Exception();
    t.fillInStackTrace();    
    parse(t);
    if (!error) {
      // The first line is the exception header and the second is this constructor's frame, so the
      // trace starts at the caller.
      this.exception = (String)trace.remove(0);
      trace.remove(0);
    }
  }

  public String getException() {
    return exception;
  }

  public int getStackSize() {
    return trace.size();
  }

  public String getStackLine(int i) {
    return this.transform((String)trace.get(i));
  }

  public String getStackOrigin() {
    // Origin is the outermost frame, the last line. The end is the innermost frame, the first
    // line.
    return this.getStackLine(getStackSize()-1);
  }

  public String getStackEnd() {
    return this.getStackLine(0);
  }

  private String transform(String s) {
    // Trimmed frame lines begin with "at ", so "at a.B.c(B.java:5)" becomes "a.B.c(B.java:5)".
    return s.trim().substring(3);
  }

  public String toString () {

    StringBuffer sb = new StringBuffer();
    Iterator i = trace.iterator();
 
    boolean fl = true;
    while (i.hasNext()) {
      if (fl)
        fl = false;
      else
        sb.append(" - ");
      sb.append(this.transform((String)i.next()));
    }
    return sb.toString();
  }

  void parse(Throwable t) {
    trace = new ArrayList();
    
    try {
      PipedWriter pr = new PipedWriter();
      PrintWriter stk = new PrintWriter(pr);
      reader = new PipedReader(pr);
      // The reader must start before printing, or a trace larger than the pipe buffer would block
      // the writer.
      this.start();
      t.printStackTrace(stk);
      stk.close();
      try {this.join();} catch (InterruptedException ie) {error = true;}
    } catch (Exception e) {
      error = true;
    }
  }

  public void run() {
    error = false;
    try {
      String line;
      boolean ownFrames = true;
      BufferedReader br = new BufferedReader(reader);
      // Only the first line and the frames of the throwable itself are kept: what follows its
      // frames, its causes and suppressed exceptions, is read but not kept.
      while ((line=br.readLine()) != null) {
        boolean frame = line.trim().startsWith("at ");
        if (trace.isEmpty() || (frame && ownFrames))
          trace.add(line);
        else if (!frame && trace.size() > 1)
          ownFrames = false;
      }
    } catch (IOException ei) {
      error = true;
    }
  }  
 
}
