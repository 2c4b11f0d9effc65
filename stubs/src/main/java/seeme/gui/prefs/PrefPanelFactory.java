// Stand-in for the host program (not to be had): only what the plug-in calls.
package seeme.gui.prefs;

/** Makes panels of one class; equal for the same class. */
public class PrefPanelFactory implements IPrefPanelProvider
{
	private final Class<? extends AbstractPrefPanel> itsPanelClass;

	public PrefPanelFactory(final Class<? extends AbstractPrefPanel> aPanelClass)
	{
		itsPanelClass = aPanelClass;
	}

	public AbstractPrefPanel createPrefPanel() throws Exception
	{
		final AbstractPrefPanel panel = itsPanelClass.getDeclaredConstructor().newInstance();
		panel.init();
		return panel;
	}

	@Override
	public boolean equals(final Object aOther)
	{
		return aOther instanceof PrefPanelFactory && ((PrefPanelFactory) aOther).itsPanelClass == itsPanelClass;
	}

	@Override
	public int hashCode()
	{
		return itsPanelClass.hashCode();
	}
}
