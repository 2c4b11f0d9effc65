// Stand-in for the host program (not to be had): only what the plug-in calls.
package seeme.gui.prefs;

import javax.swing.Icon;
import javax.swing.JPanel;

public abstract class AbstractPrefPanel extends JPanel
{
	/** result of saveSettings() */
	public enum Exitcode
	{
		OK, SKIP
	}

	protected String title;

	protected Icon icon;

	protected abstract void init();

	public abstract String getID();

	protected abstract Exitcode saveSettings() throws InvalidInputException;

	/** Called by the host when the panel is closed; nothing to release here. */
	protected void disposePanel()
	{
	}
}
