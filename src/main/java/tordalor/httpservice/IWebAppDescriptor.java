package tordalor.httpservice;

/**
 * Service, mit dem ein PlugIn eine Web-Applikation zum Bereitstellen anmeldet.
 */
public interface IWebAppDescriptor
{
	/** Name des Service */
	String SERVICE_NAME = IWebAppDescriptor.class.getName();

	/** ClassLoader, der die Klassen und den WAR-Ordner der Applikation findet */
	ClassLoader getClassLoader();

	/** WAR-Ordner als Ressource des ClassLoaders */
	String getWarBase();

	/** ContextPath, unter dem die Applikation gehostet wird */
	String getContextPath();

	/** Anzeigename */
	String getName();
}
