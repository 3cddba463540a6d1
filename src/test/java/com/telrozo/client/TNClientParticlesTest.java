/*
 * Spawns one particle of each of the eleven telrozo types at the same spot on the client, then
 * renders a frame. It reads the client's report lines to check which particle class and look each
 * type's provider produced, along with its sprite path. It then checks that the first frame counts
 * all eleven particles.
 */
package com.telrozo.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;
import com.telrozo.client.particle.TNFlashParticle;
import com.telrozo.client.particle.TNMoteParticle;

import java.util.Arrays;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class TNClientParticlesTest {
    @Test
    void eachParticleTypeGetsItsProvidersParticle() {
        String mote = " TNMoteParticle ", flash = " TNFlashParticle ";
        // Each entry holds type, class and look separated by spaces, and is split later.
        // mote_cross and mote_cross_small both expect the flash particle's cross look.
        String[] particles = {"mote_shard" + mote + TNMoteParticle.LOOK_SHARD, "mote_spark" + mote + TNMoteParticle.LOOK_SPARK,
            "mote_veil" + mote + TNMoteParticle.LOOK_VEIL, "mote_star" + mote + TNMoteParticle.LOOK_STAR, "mote_tide" + mote + TNMoteParticle.LOOK_TIDE,
            "mote_ember" + mote + TNMoteParticle.LOOK_EMBER, "mote_cross" + flash + TNFlashParticle.LOOK_CROSS,
            "mote_cross_small" + flash + TNFlashParticle.LOOK_CROSS, "flash_halo" + flash + TNFlashParticle.LOOK_HALO,
            "flash_shard" + flash + TNFlashParticle.LOOK_SHARD, "flash_slash" + flash + TNFlashParticle.LOOK_SLASH};
        // Every particle uses position 0.5 65.5 3 and motion 0 0.05 0, and a single frame command
        // follows them.
        String out = Console.client(Stream.concat(Arrays.stream(particles).map(p -> "particle telrozo:" + p.split(" ")[0] + " 0.5 65.5 3 0 0.05 0"),
                Stream.of("frame")).toArray(String[]::new));
        for (String particle : particles) {
            String[] p = particle.split(" ");
            // The lifetime after "age 0/" is matched as any digits. Everything else is quoted so
            // it matches literally.
            assertTrue(Pattern.compile(Pattern.quote("[particle] telrozo:" + p[0] + " made " + p[1] + " at (0.50, 65.50, 3.00) age 0/") + "\\d+"
                    + Pattern.quote(" sprite telrozo:textures/particle/" + p[0] + ".png look " + p[2])).matcher(out).find(), particle + ": " + out);
        }
        // With eleven particles spawned, a count of 11 in frame 1 means none was dropped before
        // drawing.
        assertTrue(Frames.line(out, 1).contains(", particles 11, "), "all kept and drawn: " + out);
    }
}
