/*
 * Tests HttpConstants: default ports added by makeHostPortExplicit, status texts, and the two
 * content-type patterns.
 */
package com.dalvinia.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HttpConstantsTest
{
    @Test
    public void makeHostPortExplicitAddsTheDefaultPortOnlyWhenNoneIsGiven()
    {
        // false gives port 80 and true gives 443, while a port already given is kept whatever the
        // flag.
        assertEquals("example.org:80", HttpConstants.makeHostPortExplicit("example.org", false));
        assertEquals("example.org:443", HttpConstants.makeHostPortExplicit("example.org", true));
        assertEquals("example.org:8080", HttpConstants.makeHostPortExplicit("example.org:8080", true));
    }

    @Test
    public void statusTextsComeFromTheTextBundle()
    {
        assertEquals("Continue", HttpConstants._INFO_CONTINUE);
        assertEquals("Not Found", HttpConstants._CLIENT_NOT_FOUND);
        assertEquals("HTTP Version Not Supported", HttpConstants._SERVER_HTTP_VER_NOT_SUP);
    }

    @Test
    public void jsonContentTypes()
    {
        // matches() needs the whole string to fit the pattern.
        assertTrue(HttpConstants.CONTENT_TYPES_JSON.matcher("application/json").matches());
        // Parameters after a semicolon are accepted for JSON types.
        assertTrue(HttpConstants.CONTENT_TYPES_JSON.matcher("application/hal+json; charset=UTF-8").matches());
        assertTrue(HttpConstants.CONTENT_TYPES_JSON.matcher("text/javascript").matches());
        assertFalse(HttpConstants.CONTENT_TYPES_JSON.matcher("json").matches());
        // Upper case is rejected, so the pattern is case-sensitive.
        assertFalse(HttpConstants.CONTENT_TYPES_JSON.matcher("APPLICATION/JSON").matches());
    }

    @Test
    public void xmlContentTypes()
    {
        assertTrue(HttpConstants.CONTENT_TYPES_XML.matcher("text/xml").matches());
        assertTrue(HttpConstants.CONTENT_TYPES_XML.matcher("application/atom+xml").matches());
        // Unlike the JSON pattern, the XML pattern accepts only listed types and no parameters:
        // vnd.foo+xml and a charset suffix both fail.
        assertFalse(HttpConstants.CONTENT_TYPES_XML.matcher("application/vnd.foo+xml").matches());
        assertFalse(HttpConstants.CONTENT_TYPES_XML.matcher("text/xml; charset=UTF-8").matches());
    }
}
