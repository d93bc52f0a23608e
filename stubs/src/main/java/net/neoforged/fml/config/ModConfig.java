// Stand-in for NeoForge's ModConfig: one config file of a mod (a TOML file read and written with night-config).
package net.neoforged.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import javax.annotation.Nullable;

public class ModConfig
{
    public enum Type
    {
        COMMON,
        CLIENT,
        SERVER,
        STARTUP;

        public String extension()
        {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /** Hands the loading (reloading false) or reloading of a config to the loader that registered it. */
    @FunctionalInterface
    public interface Dispatcher
    {
        void dispatch(ModConfig config, boolean reloading);
    }

    private final Type type;
    private final IConfigSpec spec;
    private final String modId;
    private final String fileName;
    private final Dispatcher dispatcher;
    @Nullable
    private CommentedFileConfig loaded;

    public ModConfig(final Type type, final IConfigSpec spec, final String modId, final String fileName,
                     final Dispatcher dispatcher)
    {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
        this.fileName = fileName;
        this.dispatcher = dispatcher;
    }

    public Type getType()
    {
        return type;
    }

    public IConfigSpec getSpec()
    {
        return spec;
    }

    public String getModId()
    {
        return modId;
    }

    public String getFileName()
    {
        return fileName;
    }

    public boolean isLoaded()
    {
        return loaded != null;
    }

    //==================================================================================================================
    // Reading and writing the file (called by ConfigTracker).

    /**
     * Reads the file (made if missing), puts defaults in place of missing or invalid values, writes it back if
     * anything changed, then tells the loader.
     */
    void load(final Path configDir, final boolean reloading)
    {
        try
        {
            Files.createDirectories(configDir);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
        CommentedFileConfig file = CommentedFileConfig.builder(configDir.resolve(fileName), TomlFormat.instance())
            .sync().preserveInsertionOrder().build();
        file.load();
        if (spec.correct(file) > 0 || !Files.exists(file.getNioPath())) file.save();
        if (loaded != null && loaded != file) loaded.close();
        loaded = file;
        spec.acceptConfig(file);
        dispatcher.dispatch(this, reloading);
    }

    /** Writes the current values to the file. */
    public void save()
    {
        if (loaded != null) loaded.save();
    }
}
