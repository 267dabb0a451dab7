/* The stand-in of Minecraft's GameTestAssertException (a failed game test check), for building and running this mod here. */
package net.minecraft.gametest.framework;

public class GameTestAssertException extends RuntimeException {
    public GameTestAssertException(String message) {
        super(message);
    }
}
