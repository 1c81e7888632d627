// Stand-in for the outside Sun Labs Brazil HTTP library (not on any package registry):
// only what com.telrazo.rts.http uses.
package sunlabs.brazil.util.http;

import java.io.FilterInputStream;
import java.io.InputStream;

public class HttpInputStream extends FilterInputStream
{
	public HttpInputStream(InputStream in)
	{
		super(in);
	}
}
