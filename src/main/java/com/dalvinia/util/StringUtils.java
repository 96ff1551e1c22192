/*
 * Strips a character from both ends of a string by moving two indices inward.
 */
package com.dalvinia.util;

public abstract class StringUtils
{
    /**
     * Returns the text without its leading and trailing c characters.
     */
    public static String trimChars(String text, char c)
    {
        int start = 0;
        int end = text.length();
        while ( start < end && text.charAt(start) == c) start++;
        while ( end > start && text.charAt(end - 1) == c) end--;
        // For example, trimChars("--a-b--", '-') gives "a-b", and a text made only of c gives "".
        return( text.substring(start, end));
    }
}
