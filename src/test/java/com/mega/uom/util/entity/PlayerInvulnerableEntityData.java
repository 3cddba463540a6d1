package com.mega.uom.util.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;

/** Test-only class under the name ThirdPartyCompat looks up (the third-party mod is not here): keeps the flag it is handed. */
public final class PlayerInvulnerableEntityData {
    public static final Map<Player, Boolean> INVULNERABLE = new HashMap<>();

    private PlayerInvulnerableEntityData() {}

    public static void setInvul(Player player, boolean invulnerable) {
        INVULNERABLE.put(player, invulnerable);
    }
}
