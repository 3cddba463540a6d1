// Stand-in host launcher (not Minecraft's or Forge's launcher): client main, starts the game through host.Launcher.
package net.minecraft.client.main;

import host.Launcher;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) {
        Launcher.start(true, args, System.in, System.out);
    }
}
