/*
 * Stand-in of the game's launcher class loader, for running this mod here. Game classes (the
 * Minecraft, Forge and brigadier stand-ins, the mod, and the host in standin.*) load child-first
 * from the parent's class path, passing their bytes through the real Mixin transformer; everything
 * else comes from the parent. Usable as -Djava.system.class.loader, or made by Launch.
 */
package standin.boot;

import java.io.IOException;
import java.io.InputStream;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class GameClassLoader extends ClassLoader {
    private static final String[] GAME_PACKAGES = {
            "net.minecraft.", "net.minecraftforge.", "com.mojang.", "com.valnetix.", "standin."};
    private static final String MIXIN_CONFIG = "valnetix.mixins.json";

    static {
        registerAsParallelCapable();
    }

    private static IMixinTransformer transformer;

    public GameClassLoader(ClassLoader parent) {
        super("game", parent);
    }

    static boolean isGameClass(String name) {
        if (name.startsWith("standin.boot.")) return false;
        for (String prefix : GAME_PACKAGES) {
            if (name.startsWith(prefix)) return true;
        }
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!isGameClass(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes = readClassBytes(getParent(), name);
                if (bytes == null) throw new ClassNotFoundException(name);
                bytes = transformer().transformClassBytes(name, name, bytes);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    static byte[] readClassBytes(ClassLoader from, String name) {
        try (InputStream in = from.getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    /** Boots Mixin once per JVM, with the mod's config, on the client side. */
    private static synchronized IMixinTransformer transformer() {
        if (transformer == null) {
            MixinBootstrap.init();
            Mixins.addConfiguration(MIXIN_CONFIG);
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            MixinServiceStandin service = (MixinServiceStandin) MixinService.getService();
            service.enterPhase(MixinEnvironment.Phase.INIT);
            service.enterPhase(MixinEnvironment.Phase.DEFAULT);
            transformer = service.createTransformer();
        }
        return transformer;
    }
}
