/* The stand-in of Forge's ModConfig (one registered config file), for building and running this mod here. */
package net.minecraftforge.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    public enum Type {
        COMMON,
        CLIENT;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final ForgeConfigSpec spec;
    private final String fileName;
    private CommentedFileConfig configData;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.spec = spec;
        this.fileName = String.format(Locale.ROOT, "%s-%s.toml", modId, type.extension());
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    /** The default file name, e.g. valnetix-common.toml. */
    public String getFileName() {
        return fileName;
    }

    /**
     * Opens (or creates) the TOML file, loads it, corrects it against the spec, saves it when it
     * was new or needed corrections, and attaches it to the spec. The host fires
     * ModConfigEvent.Loading afterwards.
     */
    public synchronized void load(Path file) {
        try {
            Path parent = file.toAbsolutePath().getParent();
            if (parent != null) Files.createDirectories(parent);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot create config directory for " + file, e);
        }
        boolean existed = Files.exists(file);
        CommentedFileConfig data = CommentedFileConfig.builder(file, TomlFormat.instance())
                .sync()
                .preserveInsertionOrder()
                .onFileNotFound(FileNotFoundAction.CREATE_EMPTY)
                .writingMode(WritingMode.REPLACE)
                .build();
        data.load();
        int corrections = spec.correct(data);
        if (!existed || corrections > 0) {
            data.save();
        }
        if (configData != null && configData != data) {
            configData.close();
        }
        configData = data;
        spec.setConfig(data);
    }

    public synchronized void save() {
        if (configData == null) {
            throw new IllegalStateException("Config " + fileName + " is not loaded");
        }
        configData.save();
    }
}
