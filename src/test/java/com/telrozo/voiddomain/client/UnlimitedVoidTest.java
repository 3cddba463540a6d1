/*
 * Checks the void domain's client sounds against its effect clock. The test splits the console
 * output per command and compares the sounds each command produced in order.
 */
package com.telrozo.voiddomain.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telrozo.Console;

import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class UnlimitedVoidTest {
    /** The client sounds of each command, one string per command. */
    private static List<String> sounds(String out) {
        // Splitting on a newline followed by '> ' starts each part at a command. skip(1) drops the
        // text before the first command, and each part's echo line is skipped. Each sound line
        // loses its 14-character tag and the space after it, along with its position and category
        // suffix. What remains is joined with '; '.
        return Stream.of(out.split("\n> ")).skip(1).map(part -> String.join("; ", part.lines().skip(1)
                .filter(l -> l.startsWith("[client sound]")).map(l -> l.substring(15).replaceAll(" at \\(.*", "").replaceAll(" PLAYERS.*", "")).toList())).toList();
    }

    @Test
    void soundsOpenStrikeBlowAndCloseOnTheEffectClock() {
        String out = Console.client("summon telrozo:void_domain 3 64 0", "tick 1", "tick 18", "tick 1", "tick 74", "tick 1",
                "stopsound telrozo:void_air_friction", "tick 20", "tick 484", "tick 1", "tick 25", "tick 1", "list");
        // Counting ticks: the opening sound plays at tick 1, the pair and the friction loop at 20,
        // and the dong at 95. The stopped loop is played again within the next 20 ticks, the
        // closing sound plays at 600, and the loop stops at 626.
        assertEquals(List.of("", "minecraft:f_11736_", "", "minecraft:f_144243_; play telrozo:void_air_friction", "", "telrozo:void_dong",
                "stop telrozo:void_air_friction", "play telrozo:void_air_friction", "", "minecraft:f_11738_", "", "stop telrozo:void_air_friction", ""),
                sounds(out), out);
    }

    @Test
    void clockStopsWhilePaused() {
        String out = Console.client("summon telrozo:void_domain 3 64 0", "tick 50", "pause", "tick 100", "resume", "tick 44", "tick 1", "list");
        // The 100 paused ticks add nothing. The dong falls on the 45th tick after resume, which is
        // tick 95 of the unpaused clock, the same as without a pause.
        assertEquals(List.of("", "minecraft:f_11736_; minecraft:f_144243_; play telrozo:void_air_friction", "", "", "", "", "telrozo:void_dong", "stop telrozo:void_air_friction"),
                sounds(out), out);
    }
}
