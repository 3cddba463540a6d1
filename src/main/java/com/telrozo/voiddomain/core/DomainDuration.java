/*
 * Converts domain durations from seconds to ticks at 20 per second, accepting only 5 to 120
 * seconds.
 */
package com.telrozo.voiddomain.core;

public final class DomainDuration {
  public static final int DEFAULT_SECONDS = 5;
  public static final int MIN_SECONDS = 5;
  public static final int MAX_SECONDS = 120;

  private DomainDuration() {}

  public static boolean valid(int seconds) {
    return seconds >= MIN_SECONDS && seconds <= MAX_SECONDS;
  }

  public static int ticks(int seconds) {
    if (!valid(seconds)) {
      throw new IllegalArgumentException("Domain duration must be 5-120 seconds");
    }
    // For example, 5 seconds gives 100 ticks and 120 seconds gives 2400.
    return seconds * 20;
  }

  public static int castTicks(int configuredSeconds, int requestedTicks, boolean scripted) {
    // Scripted casts use requestedTicks as given, with no range check. Other casts throw when
    // configuredSeconds is out of range.
    return scripted ? requestedTicks : ticks(configuredSeconds);
  }
}
