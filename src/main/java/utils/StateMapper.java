/*
 * Maps state codes 1 to 4 onto booleans in two ways and supplies SharedValues.DEFAULT as its
 * provided value.
 */
package utils;

import inject.ValueProvider;

import shared.SharedValues;

public final class StateMapper implements ValueProvider
{
	public static String appendNumber(int capacity, String text, int number)
	{
		// The capacity only sizes the builder at first; appendNumber(16, "x", 7) returns "x7".
		return new StringBuilder(capacity).append(text).append(number).toString();
	}

	@Override
	public Object get()
	{
		return SharedValues.DEFAULT;
	}

	public static boolean mapStateA(int paraint)
	{
		// True only for 2 and 4; any code outside 1..4 reaches throw null, which throws a
		// NullPointerException.
		switch (paraint)
		{
			case 1:
			{
				return false;
			}
			case 2:
			{
				return true;
			}
			case 3:
			{
				return false;
			}
			case 4:
			{
				return true;
			}
			default:
			{
				throw null;
			}
		}
	}

	public static boolean mapStateB(int paraint)
	{
		// True only for 3 and 4; any code outside 1..4 throws a NullPointerException, just as
		// mapStateA does.
		switch (paraint)
		{
			case 1:
			{
				return false;
			}
			case 2:
			{
				return false;
			}
			case 3:
			{
				return true;
			}
			case 4:
			{
				return true;
			}
			default:
			{
				throw null;
			}
		}
	}
}
