/*
 * Runs a client in a temporary game directory whose config turns on voidDebugFrames. It checks
 * that the void dumps scene.png and frame.png, each of 854x480 pixels, into void-dump under that
 * directory. The dump happens once, logged between the first and second frame lines at tick 40.
 */
package com.telrozo.voiddomain.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.client.Frames;

import host.Launcher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VoidDumpTest {
    @Test
    void debugFramesAreDumpedUnderTheGameDirectoryEvery40Ticks(@TempDir Path game) throws IOException {
        Files.createDirectories(game.resolve("config"));
        // The [debug] voidDebugFrames setting in config/telrozo-common.toml under the game
        // directory turns the dumping on.
        Files.writeString(game.resolve("config/telrozo-common.toml"), "[debug]\nvoidDebugFrames = true\n");
        String out = client(game, "summon telrozo:void_domain 3 64 0", "tick 20", "frame", "tick 20", "frame", "frame");
        String[] parts = out.split("\\[void] dumped frames to ", -1);
        assertEquals(2, parts.length, "once, at tick 40: " + out);
        // The dump path is printed right after the marker and ends its line.
        assertTrue(parts[0].contains("[frame] 1:") && !parts[0].contains("[frame] 2:") && parts[1].startsWith(game.resolve("void-dump") + "\n"), out);
        for (String name : new String[]{"scene.png", "frame.png"}) {
            var image = Frames.image(game.resolve("void-dump").resolve(name));
            // Only the pixel count is compared with 854 times 480.
            assertEquals(854 * 480, image.getWidth() * image.getHeight(), name);
        }
    }

    /** A client launch in the given game directory, where the mod reads its config file. */
    private static String client(Path game, String... commands) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // One autoflushing UTF-8 stream takes both System.out and System.err, so everything the
        // game prints lands in one buffer in order.
        PrintStream console = new PrintStream(buffer, true, StandardCharsets.UTF_8), out = System.out, err = System.err;
        System.setOut(console);
        System.setErr(console);
        try {
            // The game directory and mixin config go in as program arguments, and the commands go
            // in as standard input, one per line.
            Launcher.start(true, new String[]{"--gameDir", game.toString(), "--mixin.config", "telrozo.mixins.json"},
                    new ByteArrayInputStream(String.join("\n", commands).getBytes(StandardCharsets.UTF_8)), console);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }
}
