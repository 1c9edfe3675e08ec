package oms.mmc.util;

import java.util.concurrent.ThreadLocalRandom;

public final class RandomUtils {

	/** A random value from min to max, both included. */
	public static long randomInRange(long min, long max) {
		return ThreadLocalRandom.current().nextLong(min, max + 1);
	}
}
