package com.telrozo.gameplay.tag;

import java.util.List;

/** The tag keys, each with an NBT and an enchantment channel (see TelrozoChannels). */
public final class TelroZoTags {
    public static final List<String> KEYS = List.of("revive", "stun");

    private TelroZoTags() {}
}
