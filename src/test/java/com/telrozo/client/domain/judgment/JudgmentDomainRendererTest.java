package com.telrozo.client.domain.judgment;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class JudgmentDomainRendererTest {
    @Test
    void courtFloorRisesIntoTheStageFromCachedBlockMeshes() {
        // Past age 24 the entrance is gone and the zombie and player have no renderer: what the stage holds is the court.
        String out = Console.client("summon minecraft:zombie 0.5 64 8", "cast telrozo:deadly_sentencing", "tick 60", "frame",
                Console.probe(JudgmentStageCaptureTest.Stage.class));
        Matcher stage = Pattern.compile("\\[probe] stage 854x480, (\\d+) pixels drawn").matcher(out);
        assertTrue(stage.find() && Integer.parseInt(stage.group(1)) > 100000, "floor tiles risen by age 58: " + out);
    }
}
