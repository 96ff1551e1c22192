/*
 * Holds one shared BaseLogger in a public, non-final static field that callers may replace.
 */
package com.aldelix.util;

/**
 * The logger for diagnostic messages.
 */
public class Debug
{
    public static BaseLogger log = new BaseLogger();

    private Debug(){}
}
