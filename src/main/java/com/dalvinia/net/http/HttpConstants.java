/*
 * Collects HTTP protocol values in static members: default ports, scheme names, URL and form
 * delimiter bytes, numeric status codes grouped by class, localized status texts, header
 * separators, encoding and content-type names with byte forms, and regular expressions for JSON
 * and XML content types. Two small helpers choose between the plain and SSL default ports. Every
 * field is static and final, so all of them are set once when the class initializes. That includes
 * the localized texts, which keep whatever TextFactory returns at that moment.
 */
package com.dalvinia.net.http;

import com.aldelix.util.TextFactory;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

public class HttpConstants
{
    /**
     * Port chosen by makeHostPortExplicit and getDefaultPort when secure is false; the SSL port
     * below is chosen when it is true.
     */
    public static final int DEFAULT_PORT = 80;
    public static final int DEFAULT_SSL_PORT = 443;
    
    public static Charset getDefaultHeaderCharset()
    {
        // UTF-8 is a charset every Java platform must support, so this lookup does not throw;
        // DEFAULT_HEADER_CHARSET_ENCODING holds the same name as a string.
        return(Charset.forName("UTF-8"));
    }
    
    /**
     * Each scheme comes in two forms: the bare name, and the same name with "://" for building or
     * testing a URL prefix.
     */
    public static final String HTTP_PROTOCOL = "http";
    public static final String HTTP_PROTOCOL_FULL = "http://";
    public static final String HTTPS_PROTOCOL = "https";
    public static final String HTTPS_PROTOCOL_FULL = "https://";
    
    public static final String CLOSE = "close";
    
    /**
     * Delimiters are stored as bytes so they can be compared directly with raw request bytes; each
     * character is ASCII, so the narrowing to byte keeps its value.
     */
    public static final byte URL_PATH_SEPARATOR = '/';
    public static final byte URL_PATH_SEGMENT_VARIABLE_DELIMITER = ';';
    public static final byte URL_QUERY_SEPARATOR = '?';
    public static final byte URL_QUERY_SEGMENT_SEPARATOR = '&';
    
    /**
     * Holds the same '&' as URL_QUERY_SEGMENT_SEPARATOR, under a name for form bodies.
     */
    public static final byte FORM_FIELD_SEPARATOR = '&';
    
    // status values
    public static final int STATUS_NETWORK_ERROR = 0;
    /**
     * These STATUS_ values repeat codes defined again in the groups below, for example
     * STATUS_SUCCESS and SUCCESS_OK are both 200. STATUS_NETWORK_ERROR above is 0, which is not an
     * HTTP code.
     */
    public static final int STATUS_CONTINUE = 100;
    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_ACCEPTED = 202;
    public static final int STATUS_NO_CONTENT = 204;
    public static final int STATUS_NOT_MODIFIED = 304;
    public static final int STATUS_BADREQUEST = 400;
    
    
    // HTTP "General" status ranges

    public static final int STATUS_GROUP_INFORMATIONAL = 100;
    /**
     * Each group value is the lowest code of its hundreds class. Integer division by 100 and
     * multiplying back maps a code onto its group: 404 / 100 = 4, and 4 * 100 = 400 is
     * STATUS_GROUP_CLIENT_ERROR.
     */
    public static final int STATUS_GROUP_SUCCESS = 200;
    public static final int STATUS_GROUP_REDIRECTION = 300;
    public static final int STATUS_GROUP_CLIENT_ERROR = 400;
    public static final int STATUS_GROUP_SERVER_ERROR = 500;
    
    // HTTP "informational" status codes
    
    public static final int INFO_CONTINUE = 100;
    /**
     * Informational codes, 100 and 101.
     */
    public static final int INFO_SWITCHING_PROTOCOLS = 101;

    // HTTP "success" status codes
    
    public static final int SUCCESS_OK = 200;
    /**
     * Success codes run from 200 to 206 without gaps.
     */
    public static final int SUCCESS_CREATED = 201;
    public static final int SUCCESS_ACCEPTED = 202;
    public static final int SUCCESS_NON_AUTH_INFO = 203;
    public static final int SUCCESS_NO_CONTENT = 204;
    public static final int SUCCESS_RESET_CONTENT = 205;
    public static final int SUCCESS_PARTIAL_CONTENT = 206;

    // HTTP redirection codes
    
    public static final int REDIR_MULT_CHOICE = 300;
    public static final int REDIR_MOVED_PERM = 301;
    public static final int REDIR_FOUND = 302;
    public static final int REDIR_SEE_OTHER = 303;
    /**
     * REDIR_NOT_MODIFIED and STATUS_NOT_MODIFIED are both 304, so either name matches the same
     * response.
     */
    public static final int REDIR_NOT_MODIFIED = 304;
    public static final int REDIR_USE_PROXY = 305;
    public static final int REDIR_MOVED_TEMP = 307;

    // HTTP client-type error codes

    public static final int CLIENT_BAD_REQUEST = 400;
    /**
     * Client error codes run from 400 to 417 without gaps.
     */
    public static final int CLIENT_UNAUTH = 401;
    public static final int CLIENT_PAYMENT_REQ = 402;
    public static final int CLIENT_FORBIDDEN = 403;
    public static final int CLIENT_NOT_FOUND = 404;
    public static final int CLIENT_METHOD_NOT_ALLOWED = 405;
    public static final int CLIENT_NOT_ACCEPTABLE = 406;
    public static final int CLIENT_PROXY_AUTH_REQ = 407;
    public static final int CLIENT_REQ_TIMEOUT = 408;
    public static final int CLIENT_CONFLICT = 409;
    public static final int CLIENT_GONE = 410;
    public static final int CLIENT_LENGTH_REQ = 411;
    public static final int CLIENT_PRECON_FAILED = 412;
    public static final int CLIENT_REQ_TOO_LARGE = 413;
    public static final int CLIENT_REQ_URL_LONG = 414;
    public static final int CLIENT_UNSUP_MEDIA_TYPE = 415;
    public static final int CLIENT_REQ_RANGE = 416;
    public static final int CLIENT_EXPECTATION_FAILED = 417;
    
    // server-type error codes

    public static final int SERVER_INTERNAL_ERROR = 500;
    /**
     * Server error codes run from 500 to 505.
     */
    public static final int SERVER_NOT_IMPLEMENTED = 501;
    public static final int SERVER_BAD_GATEWAY = 502;
    public static final int SERVER_SERVICE_UNAVAIL = 503;
    public static final int SERVER_GATEWAY_TIMEOUT = 504;
    public static final int SERVER_HTTP_VER_NOT_SUP = 505;
    
    // localized status texts

    public static final String _INFO_CONTINUE                   = TextFactory.getText( "HttpConstants.continue");
    /**
     * Each underscore-prefixed text matches the numeric constant with the same name minus the
     * underscore, for example _CLIENT_NOT_FOUND goes with CLIENT_NOT_FOUND. Each value is fetched
     * by key from TextFactory once, during class initialization, and is not fetched again
     * afterwards.
     */
    public static final String _INFO_SWITCHING_PROTOCOLS        = TextFactory.getText( "HttpConstants.switchprot");
    public static final String _SUCCESS_OK                      = TextFactory.getText( "HttpConstants.ok");
    public static final String _SUCCESS_CREATED                 = TextFactory.getText( "HttpConstants.created");
    public static final String _SUCCESS_ACCEPTED                = TextFactory.getText( "HttpConstants.accepted");
    public static final String _SUCCESS_NON_AUTH_INFO           = TextFactory.getText( "HttpConstants.nonauth.info");
    public static final String _SUCCESS_NO_CONTENT              = TextFactory.getText( "HttpConstants.no.content");
    public static final String _SUCCESS_RESET_CONTENT           = TextFactory.getText( "HttpConstants.reset.content");
    public static final String _SUCCESS_PARTIAL_CONTENT         = TextFactory.getText( "HttpConstants.partial.content");
    public static final String _REDIR_MULT_CHOICE               = TextFactory.getText( "HttpConstants.multiple.choice");
    public static final String _REDIR_MOVED_PERM                = TextFactory.getText( "HttpConstants.moved.perm");
    public static final String _REDIR_FOUND                     = TextFactory.getText( "HttpConstants.found");
    public static final String _REDIR_SEE_OTHER                 = TextFactory.getText( "HttpConstants.see.other");
    public static final String _REDIR_NOT_MODIFIED              = TextFactory.getText( "HttpConstants.not.modified");
    public static final String _REDIR_USE_PROXY                 = TextFactory.getText( "HttpConstants.use.proxy");
    public static final String _REDIR_MOVED_TEMP                = TextFactory.getText( "HttpConstants.moved.temp");
    public static final String _CLIENT_BAD_REQUEST              = TextFactory.getText( "HttpConstants.bad.request");
    public static final String _CLIENT_UNAUTH                   = TextFactory.getText( "HttpConstants.unauth");
    public static final String _CLIENT_PAYMENT_REQ              = TextFactory.getText( "HttpConstants.payment.required");
    public static final String _CLIENT_FORBIDDEN                = TextFactory.getText( "HttpConstants.forbidden");
    public static final String _CLIENT_NOT_FOUND                = TextFactory.getText( "HttpConstants.not.found");
    public static final String _CLIENT_METHOD_NOT_ALLOWED       = TextFactory.getText( "HttpConstants.method.not.allowed");
    public static final String _CLIENT_NOT_ACCEPTABLE           = TextFactory.getText( "HttpConstants.not.acceptable");
    public static final String _CLIENT_PROXY_AUTH_REQ           = TextFactory.getText( "HttpConstants.proxy.auth.req");
    public static final String _CLIENT_REQ_TIMEOUT              = TextFactory.getText( "HttpConstants.req.timeout");
    public static final String _CLIENT_CONFLICT                 = TextFactory.getText( "HttpConstants.conflict");
    public static final String _CLIENT_GONE                     = TextFactory.getText( "HttpConstants.gone");
    public static final String _CLIENT_LENGTH_REQ               = TextFactory.getText( "HttpConstants.length.req");
    public static final String _CLIENT_PRECON_FAILED            = TextFactory.getText( "HttpConstants.precon.fail");
    public static final String _CLIENT_REQ_TOO_LARGE            = TextFactory.getText( "HttpConstants.req.large");
    public static final String _CLIENT_REQ_URL_LONG             = TextFactory.getText( "HttpConstants.url.long");
    public static final String _CLIENT_UNSUP_MEDIA_TYPE         = TextFactory.getText( "HttpConstants.unsup.media");
    public static final String _CLIENT_REQ_RANGE                = TextFactory.getText( "HttpConstants.req.range");
    public static final String _CLIENT_EXPECTATION_FAILED       = TextFactory.getText( "HttpConstants.expec.fail");

    /**
     * The 500 text is stored under the shorter key "HttpConstants.error", not a key built from the
     * constant's name.
     */
    public static final String _SERVER_INTERNAL_ERROR           = TextFactory.getText( "HttpConstants.error");
    public static final String _SERVER_NOT_IMPLEMENTED          = TextFactory.getText( "HttpConstants.not.implemented");
    public static final String _SERVER_BAD_GATEWAY              = TextFactory.getText( "HttpConstants.bad.gateway");
    public static final String _SERVER_SERVICE_UNAVAIL          = TextFactory.getText( "HttpConstants.serv.unavail");
    public static final String _SERVER_GATEWAY_TIMEOUT          = TextFactory.getText( "HttpConstants.gateway.timeout");
    public static final String _SERVER_HTTP_VER_NOT_SUP         = TextFactory.getText( "HttpConstants.http.not.sup");

    /**
     * Has the same value, 401, as CLIENT_UNAUTH.
     */
    public static final int STATUS_UNAUTHORIZED = 401;
    
    /**
     * The colon splits a header line into name and value; HOST_PORT_SEPARATOR_CHAR uses the same
     * character for host and port.
     */
    public static final byte HEADER_SEPARATOR = ':';
    
    // default preferred presentation string and binary encodings for HTTP header lines
    public static final String HEADER_SEPARATOR_PREFERRED_STRING = ": ";
   /**
    * Given the host and port string, return a host and port string using the
    * default port for the protocol if a port value was not already specified
    * in the host/port string.
    * 
    * @param host_port The host (authority) section of a URL (host:port); any port
    *  value specified in the host will be used.
    * @param secure true to use the default SSL port, false for the default HTTP port
    *  
    * @return a host and port string with an explicit value (specified or default) for the
    *  port.
    */
    public static String makeHostPortExplicit(String host_port, boolean secure)
    {
        // The port counts as present only when the colon sits after at least one character (index
        // greater than 0). For example, "myhost:8080" is returned unchanged, while "myhost" with
        // secure true becomes "myhost:443". A null host_port throws NullPointerException here.
        if ( host_port.indexOf(HOST_PORT_SEPARATOR_CHAR) > 0) return(host_port);        
        if ( secure)
            return(host_port + ":" + DEFAULT_SSL_PORT);
        else
            return(host_port + ":" + DEFAULT_PORT);
    }
    
    /**
     * Makes the same plain-or-SSL choice as makeHostPortExplicit, but returns the number instead
     * of appending it to a host string.
     */
    public static int getDefaultPort(boolean secure)
    {
        if ( secure)
            return(DEFAULT_SSL_PORT);
        else
            return(DEFAULT_PORT);
    }
    
    /**
     * getBytes() with no argument encodes in the platform default charset. The literals turned
     * into bytes in this class are all plain ASCII.
     */
    public static final byte[] HEADER_SEPARATOR_PREFERRED_BYTES = ": ".getBytes();

    /**
     * makeHostPortExplicit uses this character before it is declared. That is allowed because it
     * is a compile-time constant, not a value set at run time.
     */
    public static final char HOST_PORT_SEPARATOR_CHAR = ':';
    
    // commonly used field value elements
    
    public static final String ENCODING_TRANSFER_CHUNKED_STRING = "chunked";
    /**
     * Each _BYTES array is built once from its matching _STRING constant when the class
     * initializes.
     */
    public static final byte[] ENCODING_TRANSFER_CHUNKED_BYTES = ENCODING_TRANSFER_CHUNKED_STRING.getBytes();

    public static final String ENCODING_CONTENT_GZIP_STRING = "gzip";
    /**
     * "gzip" and "x-gzip" are two names for the same content encoding, so both are kept.
     */
    public static final byte[] ENCODING_CONTENT_GZIP_BYTES = ENCODING_CONTENT_GZIP_STRING.getBytes();

    public static final String ENCODING_CONTENT_XGZIP_STRING = "x-gzip";
    public static final byte[] ENCODING_CONTENT_XGZIP_BYTES = ENCODING_CONTENT_XGZIP_STRING.getBytes();

    public static final String ENCODING_CONTENT_DEFLATE_STRING = "deflate";
    public static final byte[] ENCODING_CONTENT_DEFLATE_BYTES = ENCODING_CONTENT_DEFLATE_STRING.getBytes();

    /**
     * Holds the same text as CLOSE, with a byte form next to it.
     */
    public static final String CONNECTION_CLOSE_STRING = "close";
    public static final byte[] CONNECTION_CLOSE_BYTES = CONNECTION_CLOSE_STRING.getBytes();
    
    public static final String NO_CACHE = "no-cache";
    
    /**
     * Only a type prefix, ending at the slash, not a complete content type.
     */
    public static final String CONTENT_TYPE_TEXT_ANY_STRING = "text/";
    public static final String CONTENT_TYPE_HTML_STRING = "text/html";
    public static final byte[] CONTENT_TYPE_HTML_BYTES = CONTENT_TYPE_HTML_STRING.getBytes();

    public static final String CONTENT_TYPE_JPEG_STRING = "image/jpeg";
    public static final byte[] CONTENT_TYPE_JPEG_BYTES = CONTENT_TYPE_JPEG_STRING.getBytes();
    
    public static final String CONTENT_TYPE_GIF_STRING = "image/gif";
    public static final byte[] CONTENT_TYPE_GIF_BYTES = CONTENT_TYPE_GIF_STRING.getBytes();
    
    public static final String CONTENT_TYPE_JSON = "application/json";
    public static final byte[] CONTENT_TYPE_JSON_BYTES = CONTENT_TYPE_JSON.getBytes();
    
    public static final String CONTENT_TYPE_FORM_ENCODED = "application/x-www-form-urlencoded";
    
    /**
     * A prefix like CONTENT_TYPE_TEXT_ANY_STRING. The two entries after it are full multipart
     * subtypes.
     */
    public static final String CONTENT_TYPE_MULTIPART = "multipart/";
    public static final String CONTENT_TYPE_MULTIPART_FORM = "multipart/form-data";
    public static final String CONTENT_TYPE_MULTIPART_RELATED = "multipart/related";

    public static final String MIME_APPLICATION_OCTET = "application/octet-stream";
    public static final String MIME_TEXT_XML = "text/xml";
    public static final String MIME_TEXT_PLAIN = "text/plain";

    /**
     * With Pattern.matches semantics, the first alternative needs at least one character before
     * "json". So "application/json; charset=UTF-8" matches but the bare word "json" does not. The
     * other three are exact JavaScript type names.
     */
    public static final Pattern CONTENT_TYPES_JSON = Pattern.compile(".+?json.*?|application/x-javascript|text/javascript|text/x-javascript");
    /**
     * The last alternative accepts any application subtype ending in "+xml", such as
     * "application/atom+xml". With whole-string matching, a type followed by parameters such as
     * "text/xml; charset=UTF-8" does not match.
     */
    public static final Pattern CONTENT_TYPES_XML = Pattern.compile("text/xml|application/xml|application/\\w+\\+xml");
    
    /**
     * The string form of the charset that getDefaultHeaderCharset returns.
     */
    public static final String DEFAULT_HEADER_CHARSET_ENCODING = "UTF-8";
}
