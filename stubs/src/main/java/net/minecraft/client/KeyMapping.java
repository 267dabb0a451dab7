/*
 * The stand-in of Minecraft's KeyMapping, for building and running this mod here. The host drives it
 * with press/release/click; each press queues one click that m_90859_ consumes.
 */
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private final String name;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, KeyConflictContext conflictContext, InputConstants.Type type,
                      int keyCode, String category) {
        this.name = name;
    }

    /** Consumes one queued click; false when none is left. */
    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public boolean m_90857_() {
        return down;
    }

    public void press() {
        down = true;
        clickCount++;
    }

    public void release() {
        down = false;
    }

    /** A press followed by a release. */
    public void click() {
        press();
        release();
    }

    public String getName() {
        return name;
    }
}
