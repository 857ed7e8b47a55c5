/*
 * Contract for a startup unit that names the components it depends on and builds its value from a
 * Context.
 */
package startup;

import android.content.Context;

import java.util.List;

import runtime.RuntimeComponent;

public interface Component<T>
{
	List<Class<? extends Component<?>>> dependencies();

	RuntimeComponent create(Context context);
}
