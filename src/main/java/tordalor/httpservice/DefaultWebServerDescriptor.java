/*
 * Immutable name-and-port description of a web server, equal and hashed on both fields so a
 * registry that compares with equals matches an equal instance.
 */
package tordalor.httpservice;

/**
 * Beschreibung eines Web-Servers aus Name und Port; gleich bei gleichem Namen und Port.
 */
public class DefaultWebServerDescriptor implements IWebServerDescriptor
{
	private final String itsName;

	private final int itsPort;

	public DefaultWebServerDescriptor(final String aName, final int aPort)
	{
		itsName = aName;
		itsPort = aPort;
	}

	public String getName()
	{
		return itsName;
	}

	public int getPort()
	{
		return itsPort;
	}

	@Override
	public boolean equals(final Object aOther)
	{
		// A null name makes equals and hashCode throw.
		return aOther instanceof DefaultWebServerDescriptor
			&& ((DefaultWebServerDescriptor) aOther).itsPort == itsPort
			&& itsName.equals(((DefaultWebServerDescriptor) aOther).itsName);
	}

	@Override
	public int hashCode()
	{
		// For example, "Jetty" on port 8080 gives "Jetty".hashCode() * 31 + 8080; overflow wraps,
		// which does not matter for hashing.
		return itsName.hashCode() * 31 + itsPort;
	}
}
