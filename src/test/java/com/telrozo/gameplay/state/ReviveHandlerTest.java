package com.telrozo.gameplay.state;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;
import com.telrozo.gameplay.tag.TelrozoChannels;
import com.telrozo.register.TNMobEffects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** Revive III on the chest and the "revive" tag; cooldown 1200 ticks. Effects print as amplifier/ticks in the order ReviveHandler gives them. */
class ReviveHandlerTest {
    @Test
    void deathHandlerRevivesOncePerCooldown() {
        String out = Console.server("tick 20", Console.probe(Revive.class), "tick 20", "kill @p");
        // Mask 3 is both channels, 1 | 2; the death is cancelled at health 20, poison is gone, and
        // the effect added first is listed at 0/200 ahead of four effects the revive gave.
        assertTrue(out.contains("[probe] mask 3, health 20.0, poison false, heaven 0/200, 3/600, 2/100, 0/600, 2/100"), out);
        assertTrue(out.contains("[entity event] Dev#1 35"), "totem event: " + out);
        // The listener is still registered, and the second death, 40 ticks later, is inside the
        // 1200-tick cooldown, so a death line appears after kill @p.
        assertTrue(out.indexOf("[death] Dev#1") > out.indexOf("> kill @p"), "second death within the cooldown: " + out);
    }

    @Test
    void eachChannelCoolsDownOnItsOwn() {
        String out = Console.server(Console.probe(Cooldowns.class));
        // At 100 the enchantment fires; at 200 only NBT is ready; at 1299 neither is; at 1300,
        // 1200 ticks after 100, the enchantment fires again; at 1301 NBT is only 1101 into its
        // cooldown; after clean, 1301 fires again, and a zero mask fires nothing.
        assertTrue(out.contains("[probe] enchantment, 2/100, 2/100; NBT only, 3/600, 2/100, 0/600, 0/600; none; enchantment again, 2/100, 2/100; "
                + "none; cleaned, 3/600, 2/100, 0/600, 2/100; none"), out);
    }

    static void wearRevive(Player player) {
        ItemStack chest = new ItemStack(Items.DIAMOND_CHESTPLATE);
        // The level-3 enchantment and the entity tag give the player both channels at once.
        chest.m_41663_(ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation("telrozo", "revive")), 3);
        player.m_8061_(EquipmentSlot.CHEST, chest);
        player.m_20049_("revive");
    }

    static String effects(Player player) {
        StringBuilder out = new StringBuilder();
        // Each effect prints as ", amplifier/duration", so callers strip the first character or
        // keep the comma as a separator.
        for (MobEffectInstance e : player.m_21220_()) out.append(", ").append(e.m_19564_()).append('/').append(e.m_19557_());
        return out.toString();
    }

    /** A caller: a death handler. */
    public static final class Revive extends Console.Probe {
        @Override
        protected Object run() {
            // The listener is never removed, so the later kill @p in the same run also passes
            // through it.
            MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingDeathEvent.class, event -> {
                if (event.getEntity() instanceof Player p
                        && ReviveHandler.tryRevive(p, p.m_9236_().m_46467_(), TelrozoChannels.mask(p, "revive"))) event.setCanceled(true);
            });
            wearRevive(player);
            // Poison and the second effect are in place before the hit, so the result shows which
            // effects a revive removes and which it keeps.
            player.m_7292_(new MobEffectInstance(MobEffects.POISON, 200, 1));
            player.m_7292_(new MobEffectInstance(TNMobEffects.MADE_IN_HEAVEN.get(), 200, 0));
            // The hit passes 100, far over 20 health, so only the cancelled death explains the
            // health of 20 read afterwards.
            player.m_6469_(player.m_269291_().m_269104_(player, null), 100);
            return "mask " + TelrozoChannels.mask(player, "revive") + ", health " + player.m_21223_() + ", poison " + player.m_21023_(MobEffects.POISON)
                    + ", heaven" + effects(player).substring(1);
        }
    }

    public static final class Cooldowns extends Console.Probe {
        /**
         * Channel bit masks; BOTH offers both channels in one call.
         */
        private static final int NBT = TelrozoChannels.NBT_BIT, ENCHANT = TelrozoChannels.ENCHANT_BIT, BOTH = NBT | ENCHANT;

        @Override
        protected Object run() {
            wearRevive(player);
            String out = "enchantment" + fired(100, ENCHANT) + "; NBT only" + fired(200, BOTH) + "; " + fired(1299, BOTH) + "; enchantment again"
                    + fired(1300, BOTH) + "; " + fired(1301, NBT);
            ReviveHandler.clean(player.m_20148_());
            return out + "; cleaned" + fired(1301, BOTH) + "; " + fired(5000, 0);
        }

        private String fired(long now, int mask) {
            // Effects are wiped before each call, so the printout shows only what that call added.
            player.m_21220_().clear();
            return ReviveHandler.tryRevive(player, now, mask) ? effects(player) : "none";
        }
    }
}
