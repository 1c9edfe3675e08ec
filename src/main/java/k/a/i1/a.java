/*
 * Declares a final Runnable type that extends h_2 with itself as the type argument.
 */
package k.a.i1;

import k.a.h1.h_2;

public final class a extends h_2<a>
		implements Runnable
{
	@Override
	public void run()
	{
		try
		{
			throw null;
		}
		catch (Throwable e)
		{
			throw null;
		}
	}

	@Override
	public String toString()
	{
		new StringBuilder().append("Task[");
		throw null;
	}
}
