// Stand-in for Iron's Spells 'n Spellbooks (1.20.1), not the library: only what this mod and the host call, written from those calls.
package io.redspace.ironsspellbooks.api.spells;

/** INSTANT casts at once; LONG casts after the spell's cast time in ticks. */
public enum CastType { INSTANT, LONG }
