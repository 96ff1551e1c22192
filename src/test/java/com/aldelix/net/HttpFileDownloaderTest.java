/*
 * Tests HttpFileDownloader against a JDK HttpServer on loopback that runs for the whole class. The
 * server answers 200 with BODY for /file.txt and 404 with no body for any other path. The tests
 * check the outcomes of download(): true with the body copied and the stream closed, or false with
 * the response message set. A refused connection or a failed write gives false with the exception
 * set. A file: URL is also copied.
 */
package com.aldelix.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class HttpFileDownloaderTest
{
    private static final byte[] BODY = "the body of the file\n".getBytes();
    private static HttpServer _server;

    @BeforeClass
    public static void startServer() throws IOException
    {
        // Port 0 lets the system pick a free port, and url() reads the actual port back; backlog 0
        // uses the system default.
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        _server.createContext("/", new HttpHandler()
        {
            public void handle(HttpExchange exchange) throws IOException
            {
                boolean found = exchange.getRequestURI().getPath().equals("/file.txt");
                // A length of -1 tells the JDK server that the response has no body, which matches
                // the 404 case that writes nothing.
                exchange.sendResponseHeaders(found ? 200 : 404, found ? BODY.length : -1);
                if ( found)
                    exchange.getResponseBody().write(BODY);
                // Closing the exchange ends the response, so the client's read finishes.
                exchange.close();
            }
        });
        _server.start();
    }

    @AfterClass
    public static void stopServer()
    {
        _server.stop(0);
    }

    private static URL url(String path) throws IOException
    {
        return( new URL("http://127.0.0.1:" + _server.getAddress().getPort() + path));
    }

    @Test
    public void copiesTheBodyOfA200AnswerAndClosesTheStream() throws IOException
    {
        // A one-element array lets the anonymous stream record the close call, since it can only
        // capture effectively final locals.
        final boolean[] closed = { false };
        ByteArrayOutputStream out = new ByteArrayOutputStream()
        {
            // This override only records the call, because ByteArrayOutputStream's own close does
            // nothing.
            public void close() { closed[0] = true; }
        };
        assertTrue(new HttpFileDownloader(url("/file.txt"), out).download());
        assertArrayEquals(BODY, out.toByteArray());
        assertTrue(closed[0]);
    }

    @Test
    public void anotherStatusGivesFalseAndTheResponseMessage() throws IOException
    {
        HttpFileDownloader downloader = new HttpFileDownloader(url("/missing"), new ByteArrayOutputStream());
        assertFalse(downloader.download());
        // "Not Found" is the reason phrase the server sends with 404, so the downloader must
        // report the server's message unchanged.
        assertEquals("Not Found", downloader.getResponseMessage());
    }

    @Test
    public void aFailedConnectionGivesFalseAndTheException() throws IOException
    {
        // Binding to port 0 and closing at once yields a port with nothing listening, so the
        // connection is refused rather than answered.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = socket.getLocalPort();
        socket.close();
        HttpFileDownloader downloader
            = new HttpFileDownloader(new URL("http://127.0.0.1:" + port + "/file.txt"), new ByteArrayOutputStream());
        assertFalse(downloader.download());
        assertNotNull(downloader.getException());
    }

    @Test
    public void aFailedWriteGivesFalseAndTheException() throws IOException
    {
        OutputStream out = new OutputStream()
        {
            // Every byte write fails, so the copy fails on its first write and the test checks
            // that the original IOException is kept.
            public void write(int b) throws IOException { throw new IOException("disk full"); }
        };
        HttpFileDownloader downloader = new HttpFileDownloader(url("/file.txt"), out);
        assertFalse(downloader.download());
        assertEquals("disk full", downloader.getException().getMessage());
    }

    @Test
    public void copiesAFileUrl() throws IOException
    {
        // deleteOnExit removes the temporary file when the JVM ends.
        File file = File.createTempFile("download", ".txt");
        file.deleteOnExit();
        FileOutputStream source = new FileOutputStream(file);
        source.write(BODY);
        source.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A file: URL has no HTTP status, so the test shows that download() succeeds for a
        // connection that is not HTTP.
        assertTrue(new HttpFileDownloader(file.toURI().toURL(), out).download());
        assertArrayEquals(BODY, out.toByteArray());
    }
}
