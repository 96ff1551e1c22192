/*
 * Callback registered with MulticastServerThread.addMulticastEventListener.
 */
package elreren.net;

public interface MulticastEventListener
{
    /**
     * Called for each message that a MulticastServerThread receives.
     */
    void received(MulticastEvent event);
}
