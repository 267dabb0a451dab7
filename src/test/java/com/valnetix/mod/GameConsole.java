package com.valnetix.mod;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import standin.Game;
import standin.Main;

/** Test helper: the started stand-in game, and its console words with their printed output. */
public final class GameConsole {
    public static Game game() {
        try {
            return Game.start(Path.of("run"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A started game with a fresh world. */
    public static Game freshGame() {
        Game game = game();
        game.newWorld();
        return game;
    }

    /** Runs console lines and returns what they printed. */
    public static String run(String... lines) {
        Game game = game();
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) Main.run(game, line);
        } finally {
            System.setOut(old);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private GameConsole() {}
}
