/*
 * Reads and rewrites one TOML file through night-config's CommentedFileConfig. The file is loaded
 * once, in the constructor. Each getter reads a path made from a dotted category and a key, and
 * sets that entry's comment. When the value is missing, of the wrong type, or outside its limits,
 * the getter writes the corrected value back into memory. Nothing reaches the disk until save() is
 * called, so callers run their getters first and save afterwards. Static overloads accept a null
 * config and return the default. The colour, bounds, range, percentage and id readers are built on
 * top of getStr, getInt and getFloat.
 */
package com.dranonor.minecraft.forge.configs;

import com.dranonor.common.FloatBounds;
import com.dranonor.common.IntBounds;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

/**
 * The config file of one unit (a TOML file). Each getter reads "category.key": a missing or unreadable
 * value is replaced by the default, a number outside its bounds is moved to the nearest bound, and the
 * comment is set; save() writes what the getters left. The static getters take a null config as "no file"
 * and return the default.
 */
public class UnitConfig
{
    /**
     * The same suffix builds file names in buildPath and selects files in listCustomConfigs.
     */
    public static final String EXTENSION = ".toml";

    private final File file;
    private final CommentedFileConfig config;

    public UnitConfig(final File file)
    {
        this.file = file;
        // READ_NOTHING loads a missing file as an empty config, so every getter falls back to its
        // default and writes it. preserveInsertionOrder keeps entries in the order the getters
        // first set them.
        this.config = CommentedFileConfig.builder(file, TomlFormat.instance())
                .onFileNotFound(FileNotFoundAction.READ_NOTHING)
                .preserveInsertionOrder()
                .sync()
                .build();
        // Loading here means the first getter already sees the file's contents.
        config.load();
    }

    /**
     * The mod's config file (the mod is the one whose configs it belongs to).
     */
    public UnitConfig(final com.dranonor.minecraft.forge.core.IGameMod mod, final File file)
    {
        // The mod argument is not used, so this behaves exactly like the file-only constructor.
        this(file);
    }

    public static UnitConfig in(final Path dir, final String name)
    {
        // For example, dir "configs" and name "stone" give "configs/stone.toml".
        return new UnitConfig(buildPath(dir, name).toFile());
    }

    public static Path buildPath(final Path dir, final String name)
    {
        return dir.resolve(name + EXTENSION);
    }

    /**
     * The config files in dir (none when it doesn't exist) that the filter accepts (all when it is null), by name.
     */
    public static List<Path> listCustomConfigs(final Path dir, @Nullable final Predicate<Path> filter)
    {
        // listFiles returns null when dir is missing or cannot be listed, and that case becomes an
        // empty list.
        final File[] files = dir.toFile().listFiles((d, name) -> name.endsWith(EXTENSION));
        if (files == null) return new ArrayList<>();
        // Paths are sorted in their natural order, so the result does not depend on the order in
        // which the directory listing came back.
        return Arrays.stream(files).map(File::toPath).filter(path -> filter == null || filter.test(path)).sorted().collect(Collectors.toList());
    }

    public File getConfigFile()
    {
        return file;
    }

    public void save()
    {
        // Using the absolute file means a bare relative name still has a parent directory, which
        // is created before writing.
        final File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        config.save();
    }

    //==================================================================================================================
    // Reading.

    /**
     * A dotted category is a path of nested tables.
     */
    private static List<String> path(final String category, final String key)
    {
        // "a.b" with key "c" gives [a, b, c], one table per dotted part. An empty category splits
        // to [""], so the path then starts with an empty name.
        final List<String> path = new ArrayList<>(Arrays.asList(category.split("\\.")));
        path.add(key);
        return path;
    }

    @Nullable
    private Object read(final String category, final String key, final String comment)
    {
        final List<String> path = path(category, key);
        // The comment is set even when the value is absent, so a newly written default carries it
        // too. The leading space and the space after each newline make every comment line read "#
        // text".
        if (comment != null && !comment.isEmpty()) config.setComment(path, " " + comment.replace("\n", "\n "));
        return config.get(path);
    }

    private void write(final String category, final String key, final Object value)
    {
        config.set(path(category, key), value);
    }

    public int getInt(final String category, final String key, final int defaultValue, final IntBounds bounds, final String comment)
    {
        final Object value = read(category, key, comment + "\nRange: " + bounds.getMin() + " ~ " + bounds.getMax() + ", default: " + defaultValue);
        // The clamped default is the fallback. A number replaces it only when it is whole: 3.5 is
        // refused, and NaN is refused because NaN never equals itself. A long beyond the int range
        // is first cut to the int limits and then held within bounds.
        int result = bounds.enclose(defaultValue);
        if (value instanceof Number number && number.doubleValue() == Math.rint(number.doubleValue())) result = bounds.enclose((int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, number.longValue())));
        // The value is written back only when it was not a number or changed. With bounds 0..10, a
        // file value of 15 gives 10 and rewrites the entry, 7 is left alone, and the text "5" is
        // replaced by the default.
        if (!(value instanceof Number) || result != ((Number) value).doubleValue()) write(category, key, result);
        return result;
    }

    public float getFloat(final String category, final String key, final float defaultValue, final FloatBounds bounds, final String comment)
    {
        final Object value = read(category, key, comment + "\nRange: " + bounds.getMin() + " ~ " + bounds.getMax() + ", default: " + defaultValue);
        float result = bounds.enclose(defaultValue);
        // NaN is refused and other numbers are held within bounds. With bounds 0..1, a file value
        // of 2.5 gives 1.0.
        if (value instanceof Number number && !Double.isNaN(number.doubleValue())) result = bounds.enclose(number.floatValue());
        // Comparing as floats means a stored 0.1 is not rewritten for 0.1F. A changed result is
        // written in its decimal form, so 0.1F is stored as 0.1.
        if (!(value instanceof Number) || result != ((Number) value).floatValue()) write(category, key, Double.parseDouble(Float.toString(result)));
        return result;
    }

    public boolean getBool(final String category, final String key, final boolean defaultValue, final String comment)
    {
        final Object value = read(category, key, comment + "\nDefault: " + defaultValue);
        // Only a real TOML boolean counts; the text "true" is replaced by the default.
        if (value instanceof Boolean bool) return bool;
        write(category, key, defaultValue);
        return defaultValue;
    }

    public String getStr(final String category, final String key, final String defaultValue, final String comment)
    {
        final Object value = read(category, key, comment + "\nDefault: \"" + defaultValue + "\"");
        if (value instanceof String string) return string;
        write(category, key, defaultValue);
        return defaultValue;
    }

    /**
     * A list of strings; a value that is not a list of strings is replaced by the default.
     */
    public String[] getStrArray(final String category, final String key, final String[] defaultValue, final String comment)
    {
        final Object value = read(category, key, comment + "\nDefault: " + Arrays.toString(defaultValue));
        // An empty list passes the check, so an empty array is returned. A list with any
        // non-string element is replaced by a mutable copy of the defaults.
        if (value instanceof List<?> list && list.stream().allMatch(String.class::isInstance)) return list.toArray(new String[0]);
        write(category, key, new ArrayList<>(Arrays.asList(defaultValue)));
        return defaultValue;
    }

    /**
     * Matched ignoring case; the value is written back under the constant's name.
     */
    public <E extends Enum<E>> E getEnum(final String category, final String key, final E defaultValue, final String comment)
    {
        final Object value = read(category, key, comment + "\nDefault: " + defaultValue.name());
        for (final E constant : defaultValue.getDeclaringClass().getEnumConstants())
        {
            if (constant.name().equalsIgnoreCase(String.valueOf(value)))
            {
                // A match that differs only in case, such as "red", is rewritten as the constant's
                // name, "RED".
                if (!constant.name().equals(value)) write(category, key, constant.name());
                return constant;
            }
        }
        // When no constant matches, the default's name replaces whatever was stored.
        write(category, key, defaultValue.name());
        return defaultValue;
    }

    //==================================================================================================================
    // Null-tolerant forms.

    /**
     * A colour kept as its "0xAARRGGBB" text; text that is not a colour gives the default.
     */
    public static ColorARGB getColorARGB(@Nullable final UnitConfig config, final String category, final String key, final ColorARGB defaultValue, final String comment)
    {
        // The default is offered in its "0xAARRGGBB" form. Because getStr keeps any text, text
        // that fails to parse stays in the file while the default is returned.
        final String text = getStr(config, category, key, defaultValue.getHexARGB(), comment);
        try
        {
            return ColorARGB.parse(text);
        }
        catch (final NumberFormatException e)
        {
            return defaultValue;
        }
    }

    public static int getInt(@Nullable final UnitConfig config, final String category, final String key, final int defaultValue, final IntBounds bounds, final String comment)
    {
        // Without a config, the default is returned as given and is not held within bounds. The
        // instance getter, by contrast, clamps it.
        return config == null ? defaultValue : config.getInt(category, key, defaultValue, bounds, comment);
    }

    public static float getFloat(@Nullable final UnitConfig config, final String category, final String key, final float defaultValue, final FloatBounds bounds, final String comment)
    {
        return config == null ? defaultValue : config.getFloat(category, key, defaultValue, bounds, comment);
    }

    public static boolean getBool(@Nullable final UnitConfig config, final String category, final String key, final boolean defaultValue, final String comment)
    {
        return config == null ? defaultValue : config.getBool(category, key, defaultValue, comment);
    }

    public static String getStr(@Nullable final UnitConfig config, final String category, final String key, final String defaultValue, final String comment)
    {
        return config == null ? defaultValue : config.getStr(category, key, defaultValue, comment);
    }

    public static String[] getStrArray(@Nullable final UnitConfig config, final String category, final String key, final String[] defaultValue, final String comment)
    {
        return config == null ? defaultValue : config.getStrArray(category, key, defaultValue, comment);
    }

    public static <E extends Enum<E>> E getEnum(@Nullable final UnitConfig config, final String category, final String key, final E defaultValue, final String comment)
    {
        return config == null ? defaultValue : config.getEnum(category, key, defaultValue, comment);
    }

    //==================================================================================================================
    // Sections, bounds, percentages and ids.

    public void setCategoryComment(final String category, final String comment)
    {
        // Uses the same comment format as read(), attached to the category's table rather than to
        // a key.
        if (comment != null && !comment.isEmpty()) config.setComment(Arrays.asList(category.split("\\.")), " " + comment.replace("\n", "\n "));
    }

    /** The top-level "enabled" switch of a unit's file. */
    public static boolean readConfigEnabled(@Nullable final UnitConfig config, final boolean defaultValue)
    {
        if (config == null) return defaultValue;
        // "enabled" sits at the top level of the file, outside any category.
        final Object value = config.config.get(List.of("enabled"));
        if (value instanceof Boolean enabled) return enabled;
        // An absent or non-boolean value is replaced by the default, and the comment is set only
        // in that case.
        config.config.set(List.of("enabled"), defaultValue);
        config.config.setComment(List.of("enabled"), " Whether this unit is loaded.");
        return defaultValue;
    }

    /** A section named after the key, with its "min" and "max" each held within bounds (swapped when reversed). */
    public static IntBounds getIntBounds(@Nullable final UnitConfig config, final String category, final String key, final IntBounds defaultValue,
                                         final IntBounds bounds, final String comment)
    {
        // "min" and "max" live in a subsection named category.key.
        final String section = category + "." + key;
        if (config != null) config.setCategoryComment(section, comment);
        final int min = getInt(config, section, "min", defaultValue.getMin(), bounds, "Lower bound.");
        final int max = getInt(config, section, "max", defaultValue.getMax(), bounds, "Upper bound.");
        // A reversed pair is swapped: a file with min 8 and max 3 gives 3..8.
        return IntBounds.between(Math.min(min, max), Math.max(min, max));
    }

    /** A range written "min..max" (or one number), each end held within bounds; the default when unreadable. */
    public static IntBounds getIntRange(@Nullable final UnitConfig config, final String category, final String key, final IntBounds defaultValue,
                                        final IntBounds bounds, final String comment)
    {
        // The default is offered as text, for example "2..7". A malformed entry is not rewritten
        // here, because getStr keeps any text.
        final String text = getStr(config, category, key, defaultValue.getMin() + ".." + defaultValue.getMax(), comment + "\nSyntax: min..max");
        try
        {
            // The limit of -1 keeps trailing empty parts, so "3.." splits to ["3", ""]. The empty
            // part then fails parseInt, which gives the default.
            final String[] ends = text.trim().split("\\.\\.", -1);
            // One number gives a single-value range: "5" yields 5..5. Each end is held within
            // bounds, so with bounds 0..10 the text "-5..20" gives 0..10.
            final int min = bounds.enclose(Integer.parseInt(ends[0].trim()));
            final int max = bounds.enclose(Integer.parseInt(ends[ends.length - 1].trim()));
            // Text with three or more parts, such as "1..2..3", gives the default even when every
            // part parses.
            if (ends.length > 2) return defaultValue;
            return IntBounds.between(Math.min(min, max), Math.max(min, max));
        }
        catch (final NumberFormatException e)
        {
            return defaultValue;
        }
    }

    public static com.dranonor.minecraft.forge.math.Percentage getPercentage(@Nullable final UnitConfig config, final String category, final String key,
                                                                             final com.dranonor.minecraft.forge.math.Percentage defaultValue,
                                                                             final FloatBounds bounds, final String comment)
    {
        // The float is read and held within bounds before Percentage.value receives it.
        return com.dranonor.minecraft.forge.math.Percentage.value(getFloat(config, category, key, defaultValue.getValue(), bounds, comment));
    }

    public static com.dranonor.minecraft.forge.units.UnitId getUnitId(@Nullable final UnitConfig config, final String category, final String key,
                                                                       final com.dranonor.minecraft.forge.units.UnitId defaultValue, final String comment)
    {
        // The stored text is handed to UnitId.from unchecked here.
        return com.dranonor.minecraft.forge.units.UnitId.from(getStr(config, category, key, defaultValue.toString(), comment));
    }

    public IntBounds getIntBounds(final String category, final String key, final IntBounds defaultValue, final IntBounds bounds, final String comment)
    {
        // Delegates to the static form with this config, which is never null here.
        return getIntBounds(this, category, key, defaultValue, bounds, comment);
    }
}
