/*
 * Gives the multicast group address and port, with defaults. A system property overrides each
 * default and is read again on every call, so setting it before a sender or receiver is created
 * changes the group or port that object uses.
 */
package elreren.net;

/**
 * The multicast group that MulticastMessage sends to and MulticastServerThread listens on. The
 * system properties elreren.multicast.group and elreren.multicast.port, read at each call,
 * override the defaults.
 */
public class MulticastProperties
{
    final static private String DEFAULT_GROUP_ADDRESS = "239.255.42.42";
    final static private int DEFAULT_GROUP_PORT = 4446;
    
    public static String getGroupAddress()
    {
        return System.getProperty("elreren.multicast.group", DEFAULT_GROUP_ADDRESS);
    }
    
    public static int getGroupPort()
    {
        // A value that does not parse as an integer falls back to 4446, as Integer.getInteger
        // does.
        return Integer.getInteger("elreren.multicast.port", DEFAULT_GROUP_PORT);
    }
}
