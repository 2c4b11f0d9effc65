package tordalor.httpservice;

/**
 * Service-Typ eines PlugIns, das HTTP-Dienste bereitstellt.
 */
public interface IHttpServiceProvider
{
	// no members
}
