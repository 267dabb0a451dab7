/*
 * Stand-in of the game's launcher class loader, for running this mod here. Game classes (the
 * Minecraft, Forge and brigadier stand-ins, the host in standin.*, and every class of a mod's
 * class-path root) load child-first from the parent's class path, passing their bytes through the
 * real Mixin transformer; everything else comes from the parent. A mod's root is one that holds a
 * META-INF/mods.toml; the MixinConfigs attribute of the manifest beside it names the mod's mixin
 * configs, as Forge reads them. The standin.modClasses property (paths split as a class path) adds
 * roots that load as the mod's, such as the tests'. Usable as -Djava.system.class.loader, or made
 * by Launch.
 */
package standin.boot;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.Manifest;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class GameClassLoader extends ClassLoader {
    private static final String[] HOST_PACKAGES = {"net.minecraft.", "net.minecraftforge.", "com.mojang.", "standin."};
    private static final String MODS_TOML = "META-INF/mods.toml";

    static {
        registerAsParallelCapable();
    }

    private static IMixinTransformer transformer;
    private static List<String> modRoots;
    private static final List<String> mixinConfigs = new ArrayList<>();

    public GameClassLoader(ClassLoader parent) {
        super("game", parent);
    }

    private boolean isGameClass(String name) {
        if (name.startsWith("standin.boot.")) return false;
        for (String prefix : HOST_PACKAGES) {
            if (name.startsWith(prefix)) return true;
        }
        URL url = getParent().getResource(name.replace('.', '/') + ".class");
        if (url == null) return false;
        for (String root : modRoots(getParent())) {
            if (url.toString().startsWith(root)) return true;
        }
        return false;
    }

    /** The mods' class-path roots (as URL prefixes), reading the mixin configs their manifests name. */
    private static synchronized List<String> modRoots(ClassLoader from) {
        if (modRoots != null) return modRoots;
        List<String> roots = new ArrayList<>();
        try {
            for (URL toml : Collections.list(from.getResources(MODS_TOML))) {
                String root = toml.toString().substring(0, toml.toString().length() - MODS_TOML.length());
                roots.add(root);
                try (InputStream in = new URL(root + "META-INF/MANIFEST.MF").openStream()) {
                    String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                    if (configs == null) continue;
                    for (String config : configs.split(",")) mixinConfigs.add(config.trim());
                } catch (FileNotFoundException e) {
                    // A mod without a manifest has no mixins.
                }
            }
            for (String path : System.getProperty("standin.modClasses", "").split(File.pathSeparator)) {
                if (!path.isEmpty()) roots.add(new File(path).toURI().toURL().toString());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return modRoots = roots;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!isGameClass(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes = readClassBytes(getParent(), name);
                if (bytes == null) throw new ClassNotFoundException(name);
                bytes = transformer(getParent()).transformClassBytes(name, name, bytes);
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

    /** Boots Mixin once per JVM, with the mods' configs, on the client side. */
    private static synchronized IMixinTransformer transformer(ClassLoader from) {
        if (transformer == null) {
            MixinBootstrap.init();
            modRoots(from);
            for (String config : mixinConfigs) Mixins.addConfiguration(config);
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            MixinServiceStandin service = (MixinServiceStandin) MixinService.getService();
            service.enterPhase(MixinEnvironment.Phase.INIT);
            service.enterPhase(MixinEnvironment.Phase.DEFAULT);
            transformer = service.createTransformer();
        }
        return transformer;
    }
}
