/*
 * Constructing one multicasts the memento's text, prefixed with ANNOUNCE:, once from the local
 * host's address.
 */
package elreren.license;

import java.io.IOException;

import elreren.net.MulticastMessage;

public class LicenseAnnouncement
{
    public LicenseAnnouncement(LicenseMonitorMemento memento)
            throws IOException
    {
        new MulticastMessage("ANNOUNCE:" + memento).send();
    }
}
