/*
 * Holds up to ten int values, with bit i of mask recording that index i has been set.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class IndexedValues
{
	public int mask;
	public final int[] values = new int[10];

	static
	{
		new Defaults(null);
	}

	public final int getLimit()
	{
		// Bit 0x80 is index 7: returns that stored value once it is set, else 65535.
		if((mask & 0x80) != 0)
		{
			return values[7];
		}
		return 65535;
	}

	/**
	 * Stores a value at the given index and marks that index as set.
	 */
	public final void set(final int cmd, final int value)
	{
		if(cmd >= 0)
		{
			final int[] values = this.values;
			if(cmd < values.length)
			{
				mask |= 1 << cmd;
				values[cmd] = value;
			}
		}
	}

	public static final class Defaults
	{
		public Defaults(DefaultConstructorMarker marker)
		{
		}
	}
}
