package com.telrozo.voiddomain.core;

/** Tick counter that stops while paused and resets when the world changes. */
public final class EffectClock {
  private Object world;
  private long ticks;

  public void changeWorld(Object value) {
    // Worlds are compared by reference. A switch resets the count, so tick values from the
    // previous world no longer line up.
    if (world != value) { world = value; ticks = 0L; }
  }

  public void tick(Object value, boolean paused) {
    changeWorld(value);
    // With no world set, the clock never advances.
    if (world != null && !paused) ticks++;
  }

  public long ticks() { return ticks; }

  /**
   * Negative delays are treated as zero.
   */
  public long after(int delay) { return ticks + Math.max(0, delay); }
}
