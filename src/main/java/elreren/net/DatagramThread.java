/*
 * Hands each received datagram to its own daemon thread. That thread decodes the received bytes
 * with the platform default charset and passes the sender and the text to the server's
 * notifyListeners. As daemons, these threads never keep the JVM running.
 */
package elreren.net;

import java.net.DatagramPacket;

/**
 * Hands one received datagram, as text, to the listeners of its server, on a daemon thread of its
 * own that starts inside the constructor.
 */
class DatagramThread
    implements Runnable
{
    private MulticastServerThread _server;
    private DatagramPacket _packet;
    /**
     * The thread reads this buffer later, so it must still hold this packet's bytes when run
     * executes.
     */
    private byte[] _buffer;
    
    DatagramThread(MulticastServerThread server, DatagramPacket packet, byte[] buffer)
    {
        _server = server;
        _packet = packet;
        _buffer = buffer;
        
        // All fields are assigned before start, and Thread.start makes those writes visible to
        // run.
        Thread thread = new Thread(this);
        thread.setDaemon(true);
        thread.start();
    }
    
    public void run()
    {
        // Only the received bytes are text; the rest of the buffer is unused.
        String message = new String(_buffer, 0, _packet.getLength());
        _server.notifyListeners(_packet.getAddress(), message);
    }
}
