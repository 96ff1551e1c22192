/*
 * Writes log text to standard output: one overload writes the message alone, the other adds the
 * throwable's stack trace after it, and tabOut indents a PrintWriter.
 */
package com.aldelix.util;

import java.io.PrintWriter;

/**
 * Writes log messages to System.out.
 */
public class BaseLogger
{
    public void out(String message)
    {
        System.out.println(message);
    }

    /**
     * Writes the message, then the throwable with its stack trace.
     */
    public void out(String message, Throwable ex)
    {
        System.out.println(message);
        ex.printStackTrace(System.out);
    }

    /**
     * Writes tab tab characters, to indent the next text written to out.
     */
    public static void tabOut(int tab, PrintWriter out)
    {
        // A zero or negative tab writes nothing.
        for ( int i = 0; i < tab; i++)
            out.print('\t');
    }
}
