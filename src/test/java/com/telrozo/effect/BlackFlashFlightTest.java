/*
 * Drives BlackFlashFlight one tick at a time on a bare zombie to check the launch push, how long
 * it lasts, and what ends it. push starts each tick from a standstill, so the vector it returns is
 * that tick's push alone and not a sum with earlier ticks. Flight counts ticks until the push is
 * zero; Ends relaunches, clears and kills the target between single ticks.
 */
package com.telrozo.effect;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Config defaults: 8 ticks of flight at speed 1.2 with a lift of 0.35. */
class BlackFlashFlightTest {
    @Test
    void launchedTargetFliesAwayForItsTicks() {
        String out = Console.server(Console.probe(Flight.class));
        // The zombie stands at x 3 and the point at x 0, yet the push is +1.20 on x, so the target
        // flies away from the point, with 0.35 of lift; the fall value set to 4 before launch
        // reads 0.0 afterwards.
        assertTrue(out.contains("[probe] (1.20, 0.35, 0.00) for 8 ticks, fall 0.0, marked true"), out);
    }

    @Test
    void straightAboveFliesAlongZRelaunchTurnsClearOrDyingEnds() {
        String out = Console.server(Console.probe(Ends.class));
        // With no horizontal offset from the point the push falls back to +z; relaunching from a
        // point at z 5 turns it to -z, clear stops it, a dying target gets no push, and the push
        // stays zero after health is restored.
        assertTrue(out.contains("[probe] above (0.00, 0.35, 1.20), again (0.00, 0.35, -1.20), cleared (0.00, 0.00, 0.00), dying (0.00, 0.00, 0.00) (0.00, 0.00, 0.00)"), out);
    }

    /** One flight tick from a standstill: the push it gave. */
    static Vec3 push(LivingEntity entity) {
        entity.m_20256_(Vec3.f_82478_);
        BlackFlashFlight.tick(entity);
        return entity.m_20184_();
    }

    public static final class Flight extends Console.Probe {
        @Override
        protected Object run() {
            LivingEntity zombie = EntityType.ZOMBIE.m_20615_(level());
            zombie.m_6034_(3, 64, 0);
            zombie.f_19789_ = 4;
            BlackFlashFlight.launch(zombie, new Vec3(0, 70, 0));
            Vec3 first = push(zombie);
            // Counts the first tick plus every later tick with a nonzero push; the cap of 20 stops
            // the loop if the flight never ends, and the expected count of 8 matches the config
            // default.
            int ticks = 1;
            while (push(zombie).m_82556_() > 0 && ticks < 20) ticks++;
            return first + " for " + ticks + " ticks, fall " + zombie.f_19789_ + ", marked " + zombie.f_19864_;
        }
    }

    public static final class Ends extends Console.Probe {
        @Override
        protected Object run() {
            LivingEntity zombie = EntityType.ZOMBIE.m_20615_(level());
            zombie.m_6034_(0, 64, 0);
            BlackFlashFlight.launch(zombie, new Vec3(0, 70, 0));
            String out = "above " + push(zombie);
            BlackFlashFlight.launch(zombie, new Vec3(0, 64, 5));
            out += ", again " + push(zombie);
            BlackFlashFlight.clear(zombie);
            out += ", cleared " + push(zombie);
            BlackFlashFlight.launch(zombie, new Vec3(-1, 64, 0));
            // Health 0 is set right after launch, so the next tick meets a dying target.
            zombie.m_21153_(0);
            out += ", dying " + push(zombie);
            // Health goes back to 10 to show that the ended flight does not resume.
            zombie.m_21153_(10);
            return out + " " + push(zombie);
        }
    }
}
