// Stand-in for Iron's Spells 'n Spellbooks (1.20.1), not the library: only what this mod and the host call, written from those calls.
package io.redspace.ironsspellbooks.api.spells;

/** Where a cast comes from; the host's cast command casts as from a spellbook. */
public enum CastSource { SPELLBOOK }
