// Stand-in for the host program (not to be had): only what the plug-in calls.
package seeme.help;

import javax.swing.JLabel;

/** A label that links to an address. */
public class ExternalLink extends JLabel
{
	private String itsHref;

	public void setTitle(final String aTitle)
	{
		setText(aTitle);
	}

	public void setHref(final String aHref)
	{
		itsHref = aHref;
	}

	public String getHref()
	{
		return itsHref;
	}
}
