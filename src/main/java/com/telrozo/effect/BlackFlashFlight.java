/*
 * Gives an entity a time-limited forced flight. launch stores a direction flattened to x and z,
 * together with a tick count from config, keyed by the target's UUID in one static map. Each tick
 * call then sets the entity's motion from that direction, the configured speed and the configured
 * lift, and counts down. clear drops the entry early.
 */
package com.telrozo.effect;

import com.telrozo.TelroZoConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public final class BlackFlashFlight {
    private record Flight(Vec3 dir, int ticks) {
    }

    private static final Map<UUID, Flight> ACTIVE = new HashMap<>();

    private BlackFlashFlight() {
    }

    public static void launch(LivingEntity target, Vec3 from) {
        Vec3 dir = target.m_20182_().m_82546_(from);
        dir = new Vec3(dir.f_82479_, 0.0, dir.f_82481_);
        // If the flattened vector measures under 0.0001, as when from is directly above or below
        // the target, the direction falls back to +z.
        if (dir.m_82556_() < 0.0001) {
            dir = new Vec3(0.0, 0.0, 1.0);
        }
        ACTIVE.put(target.m_20148_(), new Flight(dir.m_82541_(), TelroZoConfig.blackFlashLaunchTicks()));
    }

    public static void tick(LivingEntity entity) {
        Flight flight = ACTIVE.get(entity.m_20148_());
        if (flight == null) {
            return;
        }
        if (flight.ticks() <= 0 || entity.m_21224_()) {
            ACTIVE.remove(entity.m_20148_());
            return;
        }
        double speed = TelroZoConfig.blackFlashLaunchSpeed();
        entity.m_20334_(flight.dir().f_82479_ * speed, TelroZoConfig.blackFlashLaunchLift(), flight.dir().f_82481_ * speed);
        entity.f_19789_ = 0.0F;
        entity.f_19864_ = true;
        // Records are immutable, so the countdown replaces the entry. With N launch ticks the
        // motion is set N times, and the next call removes the entry.
        ACTIVE.put(entity.m_20148_(), new Flight(flight.dir(), flight.ticks() - 1));
    }

    public static void clear(LivingEntity entity) {
        ACTIVE.remove(entity.m_20148_());
    }
}
