/*
 * Opens the spell guide screen from inside the client, draws one frame and checks the logged GUI
 * text. It expects the title centred at (213, 12) and one row per spell giving its name, mana and
 * cooldown.
 */
package com.telrozo.client.guide;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;

import org.junit.jupiter.api.Test;

class TagGuideClientTest {
    @Test
    void guideListsEverySpellWithItsManaAndCooldown() {
        // The probe opens the screen, and the following "frame" command renders it so that the
        // text calls show up in the transcript.
        String out = Console.client(Console.probe(Open.class), "frame");
        assertTrue(out.contains("[client] screen \"Curse Techniques\" opened") && out.contains("[gui] text \"Curse Techniques\" centred at (213, 12)"), out);
        // Expected rows in screen order as name, mana and cooldown in seconds; Made in Heaven's
        // mana is a rate per second, not a single cost.
        String[][] rows = {{"Infinity", "50", "30"}, {"Ao", "40", "20"}, {"He", "40", "20"}, {"Purple", "100", "90"}, {"Unlimited Void", "150", "180"},
                {"Shingan", "80", "120"}, {"Made in Heaven", "5 per second", "300"}, {"Curse Zone", "60", "60"}, {"Deadly Sentencing", "60", "120"},
                {"Eternal Conflagration", "100", "180"}};
        // The first row sits at y 32 and each later row 14 lower, so the tenth row is at 32 + 9 ×
        // 14 = 158.
        int y = 32;
        for (String[] row : rows) {
            // All three columns of a row share one y, at x 63, 193 and 293; the name uses colour
            // #E0C0FF and the other two use #A0A0A0.
            String line = String.format("[gui] text \"%s\" at (63, %d) colour #E0C0FF\n[gui] text \"Mana: %s\" at (193, %d) colour #A0A0A0\n"
                    + "[gui] text \"Cooldown: %s s\" at (293, %d) colour #A0A0A0\n", row[0], y, row[1], y, row[2], y);
            assertTrue(out.contains(line), line + " in " + out);
            y += 14;
        }
        assertTrue(out.contains("screen \"Curse Techniques\"\n"), "the frame drew the screen: " + out);
    }

    /**
     * Probe that opens the guide inside the client run and reports "opened".
     */
    public static final class Open extends Console.Probe {
        @Override
        protected Object run() {
            TagGuideClient.open();
            return "opened";
        }
    }
}
