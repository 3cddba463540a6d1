/*
 * Checks that the made_in_heaven sound loop starts once the effect is given, is started again
 * after a stopsound while the effect lasts, and stops when the effect runs out.
 */
package com.telrozo.client.heaven;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telrozo.Console;

import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class MadeInHeavenSoundClientTest {
    @Test
    void loopPlaysWhileTheEffectLastsAndIsRestartedWhenStopped() {
        String out = Console.client("tick 1", "effect give @p telrozo:made_in_heaven 2", "tick 1", "tick 10", "stopsound telrozo:made_in_heaven", "tick 1",
                "tick 27", "tick 1", "tick 10");
        // Cuts the transcript at each prompt, drops the text before the first prompt, and keeps
        // only the client sound lines without their 15-character "[client sound] " prefix. The
        // result is one string per command, empty when that command made no sound.
        List<String> sounds = Stream.of(out.split("\n> ")).skip(1).map(part -> String.join("; ", part.lines()
                .filter(l -> l.startsWith("[client sound]")).map(l -> l.substring(15)).toList())).toList();
        // The effect lasts 2 s = 40 ticks. Play comes on the tick after it is given, and the final
        // stop comes after 1 + 10 + 1 + 27 + 1 = 40 ticks, counting across the stopsound and its
        // replay.
        assertEquals(List.of("", "", "play telrozo:made_in_heaven MASTER volume 0.80 pitch 1.00 looping", "", "stop telrozo:made_in_heaven",
                "play telrozo:made_in_heaven MASTER volume 0.80 pitch 1.00 looping", "", "stop telrozo:made_in_heaven", ""), sounds, out);
    }
}
