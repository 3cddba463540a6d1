/*
 * Checks the tick on which each gavel sound of the judgment spell plays, and its volume and pitch.
 */
package com.telrozo.client.domain.judgment;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telrozo.Console;

import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class JudgmentTimelineTest {
    @Test
    void gavelStrikesAtAges16And132And170() {
        // The court opens 2 ticks after the cast begins, so age 16 is the 18th tick.
        String out = Console.client("summon minecraft:zombie 0.5 64 8", "cast telrozo:deadly_sentencing", "tick 17", "tick 1", "tick 115", "tick 1",
                "tick 37", "tick 1", "tick 100");
        // Splits the output at each echoed command and skips the text before the first command,
        // the summon and the cast. That leaves one part per tick command, each reduced to the
        // volume and pitch of its gavel sounds.
        List<String> gavels = Stream.of(out.split("\n> ")).skip(3).map(part -> String.join("; ", part.lines()
                .filter(l -> l.contains("telrozo:judgment_gavel")).map(l -> l.substring(l.indexOf("volume"))).toList())).toList();
        // The parts alternate between silent and struck. The single tick after 17, 115 and 37
        // ticks lands on ages 16, 132 and 170.
        assertEquals(List.of("", "volume 2.00 pitch 1.00", "", "volume 1.40 pitch 0.84", "", "volume 1.40 pitch 0.80", ""), gavels, out);
    }
}
