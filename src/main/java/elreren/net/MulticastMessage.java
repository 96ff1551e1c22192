/*
 * Sends a short text message to the group address and port from MulticastProperties, leaving from
 * a chosen local interface. The constructors fix the interface, the text and a repeat count. Send
 * opens a socket on the group port, joins the group, and sends one datagram count times with
 * time-to-live 1, which keeps it to the local network. It then closes the socket.
 */
package elreren.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;

public class MulticastMessage
{	
	private String _message;
	private int _count;

    private String _interfaceAddress;
	
	public MulticastMessage(String message)
			throws UnknownHostException
	{
    	// The interface is the address the local host name resolves to, and the message is sent
    	// once.
    	this(InetAddress.getLocalHost().getHostAddress(), message, 1);
	}
	
	public MulticastMessage(String interfaceAddress, String message)
			throws UnknownHostException
	{
    	this(interfaceAddress, message, 1);
	}
	
	public MulticastMessage(String interfaceAddress, String message, int messageCount)
	{
        _interfaceAddress = interfaceAddress;
        
		// The limit is checked on the bytes that send puts in the datagram. A null message throws
		// NullPointerException here.
		if (message.getBytes().length > 512)
			throw new IllegalArgumentException("message longer than 512 bytes!");
		
		_message = message;
		// A count of zero or less makes send join the group but transmit nothing.
		_count = messageCount;
	}
	
	public void send()
			throws IOException
	{
        String addr = MulticastProperties.getGroupAddress();
        int port = MulticastProperties.getGroupPort();
        InetAddress group = InetAddress.getByName(addr);
        MulticastSocket socket = new MulticastSocket(port);
        socket.setInterface(InetAddress.getByName(_interfaceAddress));
        socket.joinGroup(group);
        
        final byte[] bytes = _message.getBytes();
        final DatagramPacket packet
            = new DatagramPacket(bytes, bytes.length, group, port);
        try
        {
            for (int i = 0; i < _count; i++)
                socket.send(packet, (byte)1);
        }
        finally
        {
            socket.close();
        }
	}
	
	public static void main(String[] args)
	{
		try
		{
			// With no argument this throws, and the handler below prints the exception.
			System.out.println("MulticastMessage: Sending: " + args [0]);
            
            MulticastMessage multicast
                = new MulticastMessage(args[0]);
            multicast.send();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
