/*
 * Checks that an orb shard draws the block it carries. The summoned shard carries air and must
 * leave the frame identical to the empty baseline. A probe then adds a second shard built with a
 * block state, and the frame must change visibly.
 */
package com.telrozo.client.orb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;
import com.telrozo.client.Frames;
import com.telrozo.entity.orb.OrbShardEntity;

import java.nio.file.Path;

import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TNShardRendererTest {
    @Test
    void shardDrawsTheBlockItCarries(@TempDir Path dir) {
        // The summoned shard is at z 3 and gets one tick before its frame; the probe's shard needs
        // one more tick before the third frame.
        String out = Console.client("frame", "screenshot " + dir.resolve("empty.png"), "summon telrozo:orb_shard 0.5 65 3", "tick 1", "frame",
                "screenshot " + dir.resolve("air.png"), Console.probe(StoneShard.class), "tick 1", "frame", "screenshot " + dir.resolve("stone.png"));
        // The third frame has to count both shards, the summoned one and the probe's.
        assertTrue(Frames.line(out, 3).contains("entities drawn 2 of 2"), out);
        // A difference of exactly zero: the air shard adds nothing to the picture.
        assertEquals(0, Frames.changed(dir.resolve("empty.png"), dir.resolve("air.png")), "a shard of air has no shape");
        assertTrue(Frames.changed(dir.resolve("air.png"), dir.resolve("stone.png")) > 500, "the carried block is drawn");
    }

    public static final class StoneShard extends Console.Probe {
        @Override
        protected Object run() {
            // Placed at x 1.5, one block beside the summoned shard, carrying the state built from
            // Blocks.f_50222_.
            level().m_7967_(new OrbShardEntity(level(), 1.5, 65, 3, Blocks.f_50222_.m_49966_()));
            return "shard added";
        }
    }
}
