/*
 * Sends and receives multicast text through one receiver that runs for the whole class. The
 * receiver puts every event in a shared queue, and the tests read from it. Before the receiver is
 * created, a free port is stored in the elreren.multicast.port property, so the receiver and every
 * sender use that port. The tests cover copies of a message, open sockets, announcements, the
 * length limit and a failing receiver.
 */
package elreren.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import elreren.license.LicenseAnnouncement;
import elreren.license.LicenseMonitorMemento;

import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sends and receives on the loopback interface only, on a group port of the test's own.
 */
public class MulticastTest
{
    /**
     * The queue is shared by all tests, so tests that count events clear it first.
     */
    private static final BlockingQueue<MulticastEvent> _received = new LinkedBlockingQueue<MulticastEvent>();

    @BeforeClass
    public static void startReceiver() throws Exception
    {
        DatagramSocket free = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        // Binding to port 0 and closing gives a free port. The property must be set before the
        // receiver exists, since MulticastProperties reads it on every call.
        System.setProperty("elreren.multicast.port", String.valueOf(free.getLocalPort()));
        free.close();

        MulticastServerThread receiver = startedReceiver("127.0.0.1");
        // Within five seconds the receiver must be ready, not failed or still starting.
        assertTrue(receiver.isReady());
        receiver.addMulticastEventListener(new MulticastEventListener()
        {
            public void received(MulticastEvent event)
            {
                _received.add(event);
            }
        });
    }

    private static MulticastServerThread startedReceiver(String interfaceAddress) throws InterruptedException
    {
        MulticastServerThread receiver = new MulticastServerThread(interfaceAddress) {};
        // The wait has a five-second deadline and also ends early when the receiver reports
        // failure.
        long end = System.currentTimeMillis() + 5000;
        synchronized (receiver)
        {
            while (!receiver.isReady() && !receiver.isFailed() && System.currentTimeMillis() < end)
                receiver.wait(100);
        }
        return receiver;
    }

    private static MulticastEvent next() throws InterruptedException
    {
        return _received.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void eachCopyOfAMessageReachesTheReceiver() throws Exception
    {
        _received.clear();
        // The third argument is the number of copies sent, so exactly two events are expected.
        new MulticastMessage("127.0.0.1", "hello group", 2).send();
        for (int i = 0; i < 2; i++)
        {
            MulticastEvent event = next();
            assertEquals("hello group", event.getMessage());
            assertTrue(event.getFromAddress().isLoopbackAddress());
        }
        // No third event may arrive within 300 ms.
        assertNull(_received.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void sendingLeavesNoSocketOpen() throws Exception
    {
        // The first send comes before the count, so descriptors opened only once per process are
        // already counted. /proc/self/fd exists only on Linux.
        new MulticastMessage("127.0.0.1", "first", 1).send();
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 3; i++)
            new MulticastMessage("127.0.0.1", "again", 1).send();
        // Three further sends must leave the number of open descriptors unchanged.
        assertEquals(open, new File("/proc/self/fd").list().length);
    }

    @Test
    public void aLicenseAnnouncementReachesTheReceiver() throws Exception
    {
        // The announcement is sent on the interface of this host's address, which must be loopback.
        assertTrue(InetAddress.getLocalHost().isLoopbackAddress());
        _received.clear();
        new LicenseAnnouncement(new LicenseMonitorMemento("3 of 10 licences in use"));
        // The announcement text is "ANNOUNCE:" followed by the memento's text.
        assertEquals("ANNOUNCE:3 of 10 licences in use", next().getMessage());
    }

    @Test(expected = IllegalArgumentException.class)
    public void aMessageOver512CharactersIsRefused()
    {
        // 513 characters is one more than the limit, and the constructor refuses it before
        // anything is sent.
        char[] text = new char[513];
        Arrays.fill(text, 'x');
        new MulticastMessage("127.0.0.1", new String(text), 1);
    }

    @Test
    public void aReceiverOnAnInterfaceThatDoesNotResolveFails() throws Exception
    {
        // Not a valid literal address, so the lookup fails without asking a name server.
        MulticastServerThread receiver = startedReceiver("[no-such-interface]");
        assertTrue(receiver.isFailed());
        // The failure must be the lookup error itself, kept unchanged.
        assertTrue(receiver.getFailure() instanceof UnknownHostException);
    }
}
