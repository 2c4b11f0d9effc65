package tordalor.httpd.jetty61;

import org.mortbay.log.Slf4jLog;

/**
 * Jetty-Logger auf Basis von SLF4J.
 */
@SuppressWarnings("boxing")
@Deprecated
public class JettyLog extends Slf4jLog
{
	/**
	 * CTOR
	 */
	public JettyLog()
	{
		// Every Jetty message goes to one SLF4J logger named after this class.
		super(JettyLog.class.getName());
	}
}
