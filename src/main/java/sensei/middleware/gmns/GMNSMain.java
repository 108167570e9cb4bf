/*
 * Declares a single entry point, runGMNS, taking one boolean flag.
 */
package sensei.middleware.gmns;

public interface GMNSMain
{
        public abstract void runGMNS(boolean flag);
}
