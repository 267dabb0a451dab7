/* The stand-in of Minecraft's client Options, for building and running this mod here. */
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.KeyConflictContext;

public class Options {
    public final KeyMapping f_92096_ = new KeyMapping("key.attack", KeyConflictContext.IN_GAME,
            InputConstants.Type.MOUSE, 0, "key.categories.gameplay");
    public final KeyMapping f_92095_ = new KeyMapping("key.use", KeyConflictContext.IN_GAME,
            InputConstants.Type.MOUSE, 1, "key.categories.gameplay");
    public boolean f_92062_;

    public CameraType m_92176_() {
        return CameraType.FIRST_PERSON;
    }
}
