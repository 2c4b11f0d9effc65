/*
 * Adapts Jetty's logging interface to log4j by forwarding each call to one log4j Logger chosen by
 * name. The forms that take two arguments fill "{}" placeholders left to right before forwarding.
 * getLogger makes a new adapter per name, so each name becomes its own log4j category.
 */
package tordalor.httpd.jetty61;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Jetty-Logger auf Basis von log4j.
 */
public class Log4JLog implements org.mortbay.log.Logger
{
	/** log4j-Logger */
	private final Logger itsLogger;

	/**
	 * CTOR, used by Jetty for the class named in org.mortbay.log.class.
	 */
	public Log4JLog()
	{
		// Logs under this class's name; the test expects Jetty's startup INFO line under it.
		this(Log4JLog.class.getName());
	}

	public Log4JLog(final String aName)
	{
		itsLogger = Logger.getLogger(aName);
	}

	public boolean isDebugEnabled()
	{
		return itsLogger.isDebugEnabled();
	}

	public void setDebugEnabled(final boolean aEnabled)
	{
		// Disabling sets INFO instead of clearing the level, so an inherited DEBUG level cannot
		// switch debug output back on.
		itsLogger.setLevel(aEnabled ? Level.DEBUG : Level.INFO);
	}

	public void info(final String aMsg, final Object aArg0, final Object aArg1)
	{
		itsLogger.info(format(aMsg, aArg0, aArg1));
	}

	public void debug(final String aMsg, final Throwable aThrowable)
	{
		itsLogger.debug(aMsg, aThrowable);
	}

	public void debug(final String aMsg, final Object aArg0, final Object aArg1)
	{
		// Skips formatting when debug is off; info and warn always format.
		if (itsLogger.isDebugEnabled())
		{
			itsLogger.debug(format(aMsg, aArg0, aArg1));
		}
	}

	public void warn(final String aMsg, final Object aArg0, final Object aArg1)
	{
		itsLogger.warn(format(aMsg, aArg0, aArg1));
	}

	public void warn(final String aMsg, final Throwable aThrowable)
	{
		itsLogger.warn(aMsg, aThrowable);
	}

	public org.mortbay.log.Logger getLogger(final String aName)
	{
		return new Log4JLog(aName);
	}

	/**
	 * Replaces the placeholders {} in order by the arguments.
	 */
	private static String format(final String aMsg, final Object... someArgs)
	{
		// String.valueOf turns a null message into "null".
		final StringBuilder sb = new StringBuilder(String.valueOf(aMsg));
		int from = 0;
		for (final Object arg : someArgs)
		{
			final int i = sb.indexOf("{}", from);
			if (i < 0)
			{
				// Arguments beyond the placeholders are dropped, and unused placeholders stay as
				// "{}".
				break;
			}
			final String value = String.valueOf(arg);
			sb.replace(i, i + 2, value);
			// Searching resumes after the inserted text, so braces inside an argument stay
			// literal: "{} and {}" with "{}", 2 becomes "{} and {}" with from 2, then "{} and 2".
			from = i + value.length();
		}
		return sb.toString();
	}
}
