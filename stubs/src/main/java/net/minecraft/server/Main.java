// Stand-in host launcher (not Minecraft's or Forge's launcher): dedicated server main, starts the game through host.Launcher.
package net.minecraft.server;

import host.Launcher;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) {
        Launcher.start(false, args, System.in, System.out);
    }
}
