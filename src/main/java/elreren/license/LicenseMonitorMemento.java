/*
 * Holds one state string, which toString returns exactly as it was given, null included.
 */
package elreren.license;

/**
 * The state of the licence monitor, as text.
 */
public class LicenseMonitorMemento
{
    private String _state;
    
    public LicenseMonitorMemento(String state)
    {
        _state = state;
    }
    
    public String toString()
    {
        return _state;
    }
}
