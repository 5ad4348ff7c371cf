// Plain stand-in for the host class net.minecraft.server.Main: starts the game and reads commands from standard input.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Main {
    /**
     * The arguments are ignored, unlike the game's Main, which parses them as options.
     */
    public static void main(String[] args) throws Exception {
        HostBoot boot = HostBoot.get();
        System.out.println("Started: " + boot.player.getName().getString() + " is in " + boot.player.level().dimension().location());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line.strip());
            for (String message : boot.command(line.strip())) System.out.println(message);
        }
        boot.stop();
    }
}
