/*
 * Builds startup components depth-first and caches each result by its class. initialize creates
 * the class through its no-argument constructor and first initializes any dependency that is not
 * yet cached. It then calls create with the application context and stores the result. The
 * inProgress set holds the chain currently being built, so that a class met again on that chain is
 * reported as a cycle. All calls hold one static lock, and Java monitors are reentrant, so the
 * recursive calls made while holding it do not block.
 */
package startup;

import android.content.Context;
import android.os.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import runtime.RuntimeComponent;

import tracing.TraceHelper;

public final class ComponentInitializer
{
	public static volatile ComponentInitializer instance = null;
	public static final Object lock = new Object();

	public final Context context;
	public final HashSet<Class<? extends Component<?>>> initialized;
	public final HashMap<Class<? extends Component<?>>, Object> components;

	public ComponentInitializer(final Context context)
	{
		// Keeps the application context, so components never receive the caller's shorter-lived
		// context.
		this.context = context.getApplicationContext();
		this.initialized = new HashSet<Class<? extends Component<?>>>();
		this.components = new HashMap<Class<? extends Component<?>>, Object>();
	}

	public final void initialize(final Class<? extends Component<?>> cls, final HashSet<Class<? extends Component<?>>> inProgress)
	{
		synchronized (lock)
		{
			boolean traceStarted = TraceHelper.isEnabled();
			try
			{
				if (traceStarted)
				{
					Trace.beginSection(cls.getSimpleName());
				}

				// With A depending on B and B on A, initialize(A) adds A, enters B, and B asks for
				// A while A is still in progress, so it throws here.
				if (inProgress.contains(cls))
				{
					throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", cls.getName()));
				}

				// A class that is already built returns at once, so each class is created at most
				// once per initializer.
				if (components.containsKey(cls))
				{
					Object existing = components.get(cls);
					return;
				}

				// Added before the dependencies are built so that a dependency chain leading back
				// here is caught; removed only after create succeeds.
				inProgress.add(cls);
				try
				{
					Component<?> component = (Component<?>)cls.getDeclaredConstructor().newInstance();
					List<Class<? extends Component<?>>> dependencies = component.dependencies();
					if (!dependencies.isEmpty())
					{
						for (Class<? extends Component<?>> dep : dependencies)
						{
							if (!components.containsKey(dep))
							{
								initialize(dep, inProgress);
							}
						}
					}

					RuntimeComponent result = component.create(context);
					inProgress.remove(cls);
					components.put(cls, result);
				}
				catch (Throwable e)
				{
					// Every failure below, including a cycle exception thrown by a nested call, is
					// wrapped again at each enclosing level.
					throw new StartupException(e);
				}
			}
			finally
			{
				Trace.endSection();
			}
		}
	}
}
