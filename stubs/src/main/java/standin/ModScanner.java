/*
 * The stand-in host's mod discovery, for running this mod here: finds META-INF/mods.toml on the
 * class path, reads the mod id, and reads the annotations of the classes beside it with ASM,
 * without loading them (mixin classes must never be loaded directly).
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

final class ModScanner {
    /** One scanned class: its name and its class-level annotations by descriptor. */
    record Scanned(String className, List<AnnotationNode> annotations) {
        AnnotationNode annotation(String descriptor) {
            for (AnnotationNode a : annotations) {
                if (a.desc.equals(descriptor)) return a;
            }
            return null;
        }

        Object value(String descriptor, String name) {
            AnnotationNode a = annotation(descriptor);
            if (a == null || a.values == null) return null;
            for (int i = 0; i + 1 < a.values.size(); i += 2) {
                if (a.values.get(i).equals(name)) return a.values.get(i + 1);
            }
            return null;
        }
    }

    final String modId;
    final Path root;
    final List<Scanned> classes = new ArrayList<>();

    ModScanner(ClassLoader loader) throws Exception {
        URL toml = loader.getResource("META-INF/mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/mods.toml on the class path");
        try (InputStream in = toml.openStream()) {
            Config mods = new TomlParser().parse(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
            List<Config> entries = mods.get("mods");
            // Only the first [[mods]] entry's modId is read, unlike Forge, which loads every mod
            // that a mods.toml lists.
            this.modId = entries.get(0).get("modId");
        }
        this.root = Paths.get(toml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                classes.add(read(p));
            }
        }
    }

    private static Scanned read(Path file) throws IOException {
        ClassNode node = new ClassNode();
        new ClassReader(Files.readAllBytes(file)).accept(node,
                ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        List<AnnotationNode> annotations = new ArrayList<>();
        if (node.visibleAnnotations != null) annotations.addAll(node.visibleAnnotations);
        if (node.invisibleAnnotations != null) annotations.addAll(node.invisibleAnnotations);
        return new Scanned(node.name.replace('/', '.'), annotations);
    }

    List<Scanned> annotatedWith(String descriptor) {
        return classes.stream().filter(c -> c.annotation(descriptor) != null).toList();
    }
}
