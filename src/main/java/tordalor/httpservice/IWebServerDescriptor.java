package tordalor.httpservice;

/**
 * Service, der einen laufenden Web-Server beschreibt.
 */
public interface IWebServerDescriptor
{
	/** Name des Service */
	String SERVICE_NAME = IWebServerDescriptor.class.getName();

	String getName();

	int getPort();
}
