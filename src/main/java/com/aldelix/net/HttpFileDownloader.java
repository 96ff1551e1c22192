package com.aldelix.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class HttpFileDownloader
{
    public HttpFileDownloader(URL source_url, OutputStream outstream)
    {
        _source_url = source_url;
        _outstream = outstream;
    }

    /**
     * Returns true once the body has been copied, false on a non-200 HTTP status (see
     * getResponseMessage) or when opening the connection or copying the body fails (see
     * getException). The output stream is closed here once the body stream opens, but it is left
     * open on the non-200 path.
     */
    public boolean download()
    {
        try
        {
            URLConnection connection = _source_url.openConnection();
            connection.connect();
            // Non-HTTP URLs, such as file:, skip the status check and leave getConnection() null.
            if ( connection instanceof HttpURLConnection)
            {
                _connection = (HttpURLConnection)connection;
                int response = _connection.getResponseCode();
                if ( response != HttpURLConnection.HTTP_OK)
                {
                    _response_message = _connection.getResponseMessage();
                    return(false);
                }
            }
            InputStream in = connection.getInputStream();
            try
            {
                byte[] buffer = new byte[2048];
                int rd;
                // read returns -1 only at end of stream; a zero-byte read writes nothing and loops
                // again.
                while ( (rd = in.read(buffer)) >= 0)
                {
                    _outstream.write(buffer, 0, rd);
                }
                // only HTTP connections are kept and need disconnecting
                if ( _connection != null)
                    _connection.disconnect();
            }
            catch(IOException ioe)
            {
                _exception = ioe;
                return(false);
            }
            finally
            {
                _outstream.close();
                in.close();
            }
            return(true);
        }
        catch(IOException ioe)
        {
            _exception = ioe;
            return(false);
        }

    }

    public HttpURLConnection getConnection() {  return(_connection); }

    public Exception getException() { return(_exception); }

    public String getResponseMessage(){ return(_response_message); }


    // private members

    private URL _source_url;
    private OutputStream _outstream;
    private HttpURLConnection _connection;
    private Exception _exception;
    private String _response_message;

}
