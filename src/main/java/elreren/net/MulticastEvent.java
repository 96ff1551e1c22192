/*
 * Carries the sender address and text of one received message to listeners; both are set only in
 * the constructor.
 */
package elreren.net;

import java.net.InetAddress;

public class MulticastEvent
{
    private InetAddress _fromAddress;
    private String _message;
    
    public MulticastEvent(InetAddress fromAddress, String message)
    {
        _fromAddress = fromAddress;
        _message = message;
    }
    
    public InetAddress getFromAddress()
    {
        return _fromAddress;
    }
    
    public String getMessage()
    {
        return _message;
    }
}
