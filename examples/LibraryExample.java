/*
 * Demonstrates the library on one machine. It starts a multicast receiver on the loopback
 * interface and waits until the receiver is ready or has failed. It then sends one message and one
 * licence announcement and waits for both to arrive. Finally it downloads args[0] into the file
 * args[1] and prints the results.
 */
import com.aldelix.net.HttpFileDownloader;
import com.aldelix.util.DebugProperties;
import com.dalvinia.net.http.HttpConstants;
import elreren.license.LicenseAnnouncement;
import elreren.license.LicenseMonitorMemento;
import elreren.net.MulticastEvent;
import elreren.net.MulticastEventListener;
import elreren.net.MulticastMessage;
import elreren.net.MulticastServerThread;

import java.io.FileOutputStream;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Uses the library on this machine: receives and sends multicast messages on the loopback
 * interface, downloads a URL into a file, and prints HTTP constants and a debug switch.
 * After the build: java -cp target/classes examples/LibraryExample.java URL FILE TEXT
 */
public class LibraryExample
{
    public static void main(String[] args) throws Exception
    {
        // The count is two: one for the plain message and one for the announcement, and each
        // listener call counts down once.
        final CountDownLatch received = new CountDownLatch(2);
        MulticastServerThread receiver = new MulticastServerThread("127.0.0.1") {};
        receiver.addMulticastEventListener(new MulticastEventListener()
        {
            public void received(MulticastEvent event)
            {
                System.out.println("received \"" + event.getMessage() + "\" from " + event.getFromAddress());
                received.countDown();
            }
        });
        synchronized (receiver)
        {
            // There is no overall time limit, so the loop ends only when the receiver is ready or
            // has failed; wait(100) checks the state again every 100 ms even if no notification
            // comes.
            while (!receiver.isReady() && !receiver.isFailed())
                receiver.wait(100);
        }
        if (receiver.isFailed())
            throw new Exception("the receiver failed", receiver.getFailure());

        new MulticastMessage("127.0.0.1", args[2]).send();
        new LicenseAnnouncement(new LicenseMonitorMemento("1 of 5 licences in use"));
        // The result of await is ignored, so after five seconds the program goes on even if fewer
        // than two messages arrived.
        received.await(5, TimeUnit.SECONDS);

        URL url = new URL(args[0]);
        HttpFileDownloader downloader = new HttpFileDownloader(url, new FileOutputStream(args[1]));
        boolean done = downloader.download();
        // A response message means the server answered with another status; without one, the
        // exception from the failed transfer is printed.
        System.out.println("download: " + done + (done ? "" : ", " + (downloader.getResponseMessage() != null
                ? downloader.getResponseMessage() : downloader.getException())));

        // The second argument is true only for https, so a host without a port gets 443 rather
        // than 80.
        System.out.println("host and port: " + HttpConstants.makeHostPortExplicit(url.getHost(), "https".equals(url.getProtocol())));
        System.out.println("status 404: " + HttpConstants._CLIENT_NOT_FOUND);
        System.out.println("debug switch verbose: " + DebugProperties.getDebugState("verbose"));
    }
}
