/*
 * Client test of the judgment spell's stage capture. Before any tick after the cast there is no
 * capture yet. After ten ticks and a frame, its colour texture matches the 854x480 frame and has
 * more than 1000 non-transparent pixels.
 */
package com.telrozo.client.domain.judgment;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;
import com.telrozo.client.Frames;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class JudgmentStageCaptureTest {
    @Test
    void entranceIsCapturedAtTheFrameSize() {
        String out = Console.client("summon minecraft:zombie 0.5 64 8", "cast telrozo:deadly_sentencing", Console.probe(Stage.class), "tick 10",
                "frame", Console.probe(Stage.class));
        assertTrue(out.contains("[probe] no stage yet"), out);
        Matcher stage = Pattern.compile("\\[probe] stage 854x480, (\\d+) pixels drawn").matcher(out);
        assertTrue(stage.find() && Integer.parseInt(stage.group(1)) > 1000, "the gavel's entrance: " + out);
    }

    /** The capture's colour texture read back: its size and how much was drawn into it. */
    public static final class Stage extends Console.Probe {
        @Override
        protected Object run() {
            int texture;
            try {
                // color() throws NullPointerException while no capture exists, and the probe
                // reports that as no stage yet.
                texture = JudgmentStageCapture.color();
            } catch (NullPointerException none) {
                return "no stage yet";
            }
            int[] size = new int[2];
            // Called only so that size gets filled. The returned pixels are discarded, and drawn
            // reads the texture again.
            Frames.texture(texture, size);
            return "stage " + size[0] + "x" + size[1] + ", " + Frames.drawn(texture) + " pixels drawn";
        }
    }
}
