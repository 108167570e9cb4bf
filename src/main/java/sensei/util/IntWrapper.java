package sensei.util;

/**
 * Mutable int usable as key in sorted and hashed maps: it compares and hashes by its value.
 */
public class IntWrapper implements Comparable
{
  public int i;

  public IntWrapper ()
  {
  }

  public IntWrapper (int i)
  {
    this.i = i;
  }

  public int compareTo (Object o)
  {
    return Integer.compare (i, ((IntWrapper) o).i);
  }

  public boolean equals (Object o)
  {
    return (o instanceof IntWrapper) && ((IntWrapper) o).i == i;
  }

  public int hashCode ()
  {
    return i;
  }
}
