/*
 * Tests ThreadUtils: the text formats of printStackTrace, the frames printCurrentStackTrace leaves
 * out, and uncaught exceptions on threads in the group from getWpiUtilsGroup. Such an exception
 * must be logged and handed to every listener registered at that moment. Listeners are static, so
 * the test removes them afterwards.
 */
package com.dalvinia.util.threads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ThreadUtilsTest
{
    @Test
    public void printsOneAtLineForEachElement()
    {
        // Three frames are always there, because this test method is called through reflection and
        // JUnit.
        StackTraceElement[] elements = Arrays.copyOf(new Throwable().getStackTrace(), 3);
        // The String form writes one tab before "at" and ends lines with "\n".
        assertEquals("\tat " + elements[0] + "\n\tat " + elements[1] + "\n\tat " + elements[2] + "\n",
                     ThreadUtils.printStackTrace(elements));

        StringWriter text = new StringWriter();
        PrintWriter out = new PrintWriter(text);
        // With 2, each line gets two tabs, and println ends it with the platform line separator,
        // which is why eol is read below.
        ThreadUtils.printStackTrace(elements, 2, out);
        // The PrintWriter buffers, so it is flushed before the text is read.
        out.flush();
        String eol = System.getProperty("line.separator");
        assertEquals("\t\tat " + elements[0] + eol + "\t\tat " + elements[1] + eol + "\t\tat " + elements[2] + eol,
                     text.toString());
    }

    @Test
    public void currentStackTraceSkipsItsFirstThreeFrames()
    {
        String trace = ThreadUtils.printCurrentStackTrace();
        // Thread.getStackTrace and this method stand first here; printCurrentStackTrace stood
        // between them, so the third frame here is its fourth.
        StackTraceElement[] here = Thread.currentThread().getStackTrace();
        // Dropping two frames makes both traces start at this method's caller, which also leaves
        // out this method's own frame, whose line number differs between the two calls.
        assertEquals(ThreadUtils.printStackTrace(Arrays.copyOfRange(here, 2, here.length)), trace);
    }

    @Test
    public void anUncaughtExceptionIsLoggedAndHandedToEachListener() throws InterruptedException
    {
        // Each list records what one listener received, so the removal below can be checked.
        final List<Throwable> first = new ArrayList<Throwable>();
        final List<Throwable> second = new ArrayList<Throwable>();
        Thread.UncaughtExceptionHandler firstListener = new Thread.UncaughtExceptionHandler()
        {
            public void uncaughtException(Thread thread, Throwable ex) { first.add(ex); }
        };
        Thread.UncaughtExceptionHandler secondListener = new Thread.UncaughtExceptionHandler()
        {
            public void uncaughtException(Thread thread, Throwable ex) { second.add(ex); }
        };
        ThreadUtils.addUncaughtExceptionListener(firstListener);
        ThreadUtils.addUncaughtExceptionListener(secondListener);
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try
        {
            dieInUtilsGroup("first");
            // After this removal only the second listener receives the second exception: first
            // ends with one entry and second with two.
            ThreadUtils.removeUncaughtExceptionListener(firstListener);
            dieInUtilsGroup("second");
        }
        finally
        {
            System.setOut(out);
            // Removing in finally keeps the static listener from reaching other tests even if an
            // assertion fails.
            ThreadUtils.removeUncaughtExceptionListener(secondListener);
        }
        assertEquals(1, first.size());
        assertEquals("first", first.get(0).getMessage());
        assertEquals(2, second.size());
        assertEquals("second", second.get(1).getMessage());
        assertTrue(log.toString().contains("Uncaught exception on thread"));
        // The log has to contain the exception's class and message, not only a header line.
        assertTrue(log.toString().contains("IllegalStateException: first"));
    }

    private static void dieInUtilsGroup(final String message) throws InterruptedException
    {
        // The thread is put in the group from getWpiUtilsGroup, the group whose uncaught
        // exceptions the test expects to be logged and passed to listeners.
        Thread thread = new Thread(ThreadUtils.getWpiUtilsGroup(), new Runnable()
        {
            public void run() { throw new IllegalStateException(message); }
        });
        thread.start();
        // The uncaught handler runs on the dying thread before it ends, so join returns only after
        // the listeners have been called.
        thread.join();
    }
}
