package com.telrozo;

import host.Launcher;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Runs the game through the launcher, as a player types commands; probes run inside the game. */
public final class Console {
    private Console() {}

    public static String server(String... commands) {
        return Launcher.run(false, commands);
    }

    public static String client(String... commands) {
        return Launcher.run(true, commands);
    }

    /** The console command that runs a probe class inside the running game. */
    public static String probe(Class<? extends Probe> probe) {
        return "probe " + probe.getName();
    }

    /** Code a test runs inside the game, against its server and player; what it returns is printed as "[probe] ...". */
    public abstract static class Probe implements Function<Object, Object> {
        protected MinecraftServer server;
        protected ServerPlayer player;

        @Override
        public final Object apply(Object context) {
            Map<?, ?> map = (Map<?, ?>) context;
            server = (MinecraftServer) map.get("server");
            player = (ServerPlayer) map.get("player");
            return run();
        }

        protected ServerLevel level() {
            return player.m_284548_();
        }

        protected abstract Object run();
    }
}
