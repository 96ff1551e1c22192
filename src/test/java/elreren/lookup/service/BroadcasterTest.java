/*
 * Checks the datagram that Broadcaster sends to a loopback socket owned by the test.
 */
package elreren.lookup.service;

import static org.junit.Assert.assertArrayEquals;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import org.junit.Test;

public class BroadcasterTest
{
    @Test
    public void announcesTheRegistryPortAsABigEndianInt() throws Exception
    {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        DatagramSocket socket = new DatagramSocket(0, loopback);
        try
        {
            // A five-second timeout makes receive fail with an exception rather than block
            // forever.
            socket.setSoTimeout(5000);
            // Construction alone must send, because nothing else is called before receive.
            new Broadcaster(loopback, socket.getLocalPort(), 5001);
            DatagramPacket packet = new DatagramPacket(new byte[16], 16);
            socket.receive(packet);
            // 5001 is 0x1389, so big-endian it gives the bytes 0, 0, 0x13, 0x89.
            assertArrayEquals(new byte[] { 0, 0, 0x13, (byte)0x89 },
                              Arrays.copyOf(packet.getData(), packet.getLength()));
        }
        finally
        {
            socket.close();
        }
    }
}
