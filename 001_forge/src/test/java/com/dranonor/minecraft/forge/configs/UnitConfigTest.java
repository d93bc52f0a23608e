/*
 * Writes a config file with one good and one bad section, then reads each value type through
 * UnitConfig's getters. Readable values come back as written, while bad or missing ones are
 * corrected. save writes them back, and reading the file again shows the corrections persisted.
 * @TempDir gives each run an empty directory.
 */
package com.dranonor.minecraft.forge.configs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.dranonor.common.FloatBounds;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.blocks.IEmitter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.Direction;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Good values are read as written; bad ones are corrected (clamped or replaced by the default) and saved back.
 */
class UnitConfigTest
{
    static final IntBounds COUNT = IntBounds.between(0, 10);
    static final FloatBounds RATIO = FloatBounds.between(0, 1);

    @Test
    void goodValuesAreReadAndBadOnesCorrected(@TempDir final Path dir) throws IOException
    {
        // buildPath gives the file UnitConfig.in reads, so the file must exist before loading.
        Files.writeString(UnitConfig.buildPath(dir, "unit"), """
                [Good]
                count = 4
                ratio = 0.5
                side = "west"
                flag = true
                type = "block"
                [Bad]
                count = 99
                huge = 3000000000
                ratio = "half"
                side = "sideways"
                flag = 5
                type = "bogus"
                """);
        final UnitConfig config = UnitConfig.in(dir, "unit");
        assertEquals(4, config.getInt("Good", "count", 1, COUNT, ""));
        assertEquals(0.5f, config.getFloat("Good", "ratio", 0.1f, RATIO, ""));
        assertEquals(Direction.WEST, config.getEnum("Good", "side", Direction.UP, ""));
        assertEquals(true, config.getBool("Good", "flag", false, ""));
        assertEquals(IEmitter.Type.BLOCK, IEmitter.Type.getFrom(config, "Good", IEmitter.Type.TILE, ""));

        assertEquals(10, config.getInt("Bad", "count", 1, COUNT, ""));
        // 99 clamps to the upper bound 10, and 3000000000, beyond the int range, clamps to 10 too
        // instead of failing.
        assertEquals(10, config.getInt("Bad", "huge", 1, COUNT, ""), "beyond the int range: the nearest bound");
        // Unreadable values (text for a float, unknown names for an enum or a type, a number for a
        // flag) fall back to the given default.
        assertEquals(0.1f, config.getFloat("Bad", "ratio", 0.1f, RATIO, ""));
        assertEquals(Direction.UP, config.getEnum("Bad", "side", Direction.UP, ""));
        assertFalse(config.getBool("Bad", "flag", false, ""));
        assertEquals(IEmitter.Type.TILE, IEmitter.Type.getFrom(config, "Bad", IEmitter.Type.TILE, ""));
        assertEquals("x", config.getStr("Missing", "name", "x", ""));
        // A missing key returns its default, but a default outside 0..1 is clamped, so 1.5 reads
        // as 1.
        assertEquals(1f, config.getFloat("Missing", "ratio", 1.5f, RATIO, ""), "a default beyond its bounds is read as the next start reads it");
        config.save();

        final UnitConfig reread = UnitConfig.in(dir, "unit");
        // After saving, the corrected values are in the file: the count reads 10, the enum is
        // stored by its name "UP", and the stored "x" beats the new default "y".
        assertEquals(10, reread.getInt("Bad", "count", 1, COUNT, ""));
        assertEquals("UP", reread.getStr("Bad", "side", "?", ""));
        assertEquals("x", reread.getStr("Missing", "name", "y", ""));
        assertEquals(1f, reread.getFloat("Missing", "ratio", 1.5f, RATIO, ""));
        // With no config at all, the static getInt returns the default 3.
        assertEquals(3, UnitConfig.getInt(null, "Bad", "count", 3, COUNT, ""));
    }
}
