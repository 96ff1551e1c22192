/*
 * Repeatedly announces a service port on a multicast group so that listeners on the discovery port
 * can find it. The constructor starts a daemon thread running run, which opens one
 * MulticastSocket, sends a datagram holding only the port, then sleeps and repeats. Send errors
 * are printed and the loop goes on.
 */
package elreren.lookup.service;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

class Broadcaster
    implements Runnable
{
    private Thread _thread;
    private InetAddress _address;
    private int _discoveryPort, _servicePort;
    /**
     * Milliseconds slept after each send attempt, whether or not it succeeded.
     */
    private int _broadcastInterval = 1000;
    
    Broadcaster(InetAddress address, int discoveryPort, int registryPort)
    {
        _address = address;
        _discoveryPort = discoveryPort;
        _servicePort = registryPort;
        
        // The thread starts inside the constructor, so every field that run reads is assigned
        // above.
        _thread = new Thread(this);
        _thread.setDaemon(true);
        _thread.start();
    }

    public static void main(String[] args)
    {
        try
        {
            InetAddress address = InetAddress.getByName("239.1.2.3");
            // The thread is a daemon, so main waits on it and the program announces until stopped.
            new Broadcaster(address, 5000, 5001)._thread.join();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    public void run()
    {
        final MulticastSocket socket;
        
        try
        {
            socket = new MulticastSocket();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return;
        }   
        
        while (!_thread.interrupted())
        {
            try
            {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bos);
                // The payload is four big-endian bytes, so port 5001 goes out as 00 00 13 89.
                dos.writeInt(_servicePort);
                byte[] data = bos.toByteArray();
                DatagramPacket packet 
                    = new DatagramPacket(data, data.length, _address, _discoveryPort);
            
                // Time-to-live 64 lets the packet pass up to 64 router hops.
                socket.send(packet, (byte)64);
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
            
            try
            {
                Thread.sleep(_broadcastInterval);
            }
            catch (InterruptedException ex)
            {
                ex.printStackTrace();
            }
        }
    }
}
