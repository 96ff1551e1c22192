/*
 * Listens on the group from MulticastProperties on one interface and hands each received datagram,
 * with this object and its buffer, to a new DatagramThread. notifyListeners delivers a
 * MulticastEvent to every registered listener. The constructor starts a daemon thread at once.
 * Callers may wait on this object, which is notified when the group is joined (isReady) or when
 * setup fails (isFailed, getFailure).
 */
package elreren.net;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class MulticastServerThread
    implements Runnable
{
    private String _interfaceAddress;
    private Thread _thread;
    private List<MulticastEventListener> _listeners;
    private boolean _ready = false;
    private Throwable _failed = null;
    
    /**
     * Longer datagrams are cut to this length on receive; it equals the limit MulticastMessage
     * enforces.
     */
    final static private int MAX_BUFFER_SIZE = 512;
    
    protected MulticastServerThread(String interfaceAddress)
    {
        _interfaceAddress = interfaceAddress;
        _listeners = Collections.synchronizedList(new Vector<MulticastEventListener>());
        _thread = new Thread(this);
        _thread.setDaemon(true);
        _thread.start();
    }
    
    public boolean isReady()
    {
        return _ready;
    }
    
    public boolean isFailed()
    {
        return _failed != null;
    }
    
    public Throwable getFailure()
    {
        return _failed;
    }
    
    public void addMulticastEventListener(MulticastEventListener listener)
    {
        _listeners.add(listener);
    }
    
    public void run()
    {
        MulticastSocket socket = null;
        try
        {
            String addr = MulticastProperties.getGroupAddress();
            int port = MulticastProperties.getGroupPort();
            InetAddress group = InetAddress.getByName(addr);
            socket = new MulticastSocket(port);
            socket.setInterface(InetAddress.getByName(_interfaceAddress));
            socket.joinGroup(group);
            
            _ready = true;
            synchronized (this) { notifyAll(); }
            
            while (!_thread.interrupted())
            {
                try
                {
                    // A fresh buffer per packet, so the one handed to DatagramThread is never
                    // overwritten by the next receive.
                    byte[] buffer = new byte[MAX_BUFFER_SIZE];
                    DatagramPacket packet 
                        = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    new DatagramThread(this, packet, buffer); 
                }
                catch(Throwable ex)
                {
                    // Errors for a single packet are printed and listening continues.
                    ex.printStackTrace();
                }
            }
        }
        catch (Throwable failed)
        {
            // Setup failures land here; waiters are woken so they can stop waiting and read
            // getFailure.
            _failed = failed;
            synchronized (this) { notifyAll(); }
            failed.printStackTrace();
        }
        finally
        {
            if (socket != null)
                socket.close();
        }
    }
    
    protected void notifyListeners(InetAddress fromAddress, String message)
    {
        MulticastEvent event = new MulticastEvent(fromAddress, message);
        // Iterates a copy, taken under the list's lock, as listeners may be added meanwhile.
        Iterator<MulticastEventListener> i = new Vector<MulticastEventListener>(_listeners).iterator();
        // Listeners run in turn on the calling thread; an exception from one skips the rest.
        while (i.hasNext())
            i.next().received(event);
    }
}
