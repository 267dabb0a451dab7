/*
 * Starts a fresh game, runs the console command "test" and requires its summary to end with 6
 * passed, 0 failed.
 */
package com.valnetix.mod.test;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valnetix.mod.GameConsole;
import org.junit.jupiter.api.Test;

class ValnetixGameTestsTest {

    @Test
    void allSixGameTestsPassThroughTheRunner() {
        GameConsole.freshGame();
        String out = GameConsole.run("test");
        // The whole output is passed as the failure message.
        assertTrue(out.endsWith("6 passed, 0 failed\n"), out);
    }
}
