/*
 * Orders version keys by major number, then minor: 2.1 against 2.3 gives -1, and 3.0 against 2.9
 * gives 1.
 */
package app.core;

public final class VersionKey implements Comparable
{
    public int major;
    public int minor;

    @Override
    public final int compareTo(Object obj)
    {
        // Comparing with anything other than a VersionKey throws ClassCastException.
        VersionKey versionkey = (VersionKey)obj;
        if(major < versionkey.major)
            return -1;
        if(major == versionkey.major)
        {
            if(minor < versionkey.minor)
                return -1;
            return minor != versionkey.minor ? 1 : 0;
        } else
        {
            return 1;
        }
    }
}
