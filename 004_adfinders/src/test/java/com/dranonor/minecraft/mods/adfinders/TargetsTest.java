/*
 * Checks the finder target definitions. Built-in definitions are written to one TOML file per mod
 * under the Targets configs folder, and a user file adds its groups when commonPostInit runs
 * again. Target.from parses an id, a colour and an optional group, and returns EMPTY for bad
 * definitions. TargetFilter takes the allowed ids first and the forbidden ids second, and a
 * non-empty allowed list decides on its own.
 */
package com.dranonor.minecraft.mods.adfinders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranonor.minecraft.mods.adfinders.init.FinderType;
import com.dranonor.minecraft.mods.adfinders.target.Target;
import com.dranonor.minecraft.mods.adfinders.target.TargetFilter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.world.level.block.Blocks;

class TargetsTest
{
    @Test
    void builtInTargetsGoToOneFilePerModAndUserFilesAddTheirs() throws IOException
    {
        TestGame.mod();
        final Path targets = TestGame.mod().getConfigsDir().resolve("Targets");
        // The vanilla definitions go to minecraft.toml.
        assertTrue(Files.readString(targets.resolve("minecraft.toml")).contains("minecraft:diamond_ore"));
        final List<String> gems = List.of(FinderType.GEM.definitions.get().toArray());
        // A definition reads: block id, ARGB colour in 0x form, group name.
        assertTrue(gems.contains("minecraft:diamond_ore, 0xFF3DE0E5, diamond"));
        assertTrue(gems.stream().anyMatch(definition -> definition.startsWith("extragems:")));

        // Two entries: a valid calcite in the group "white stones", and one whose colour "red" is
        // not hex, which must be left out.
        Files.writeString(targets.resolve("mymod.toml"), "[gem_finder]\ntargets = [\"minecraft:calcite, #FFFFFF, white stones\", \"calcite, red\"]\n");
        // commonPostInit reads the Targets folder again, so the new file takes effect.
        TestGame.mod().commonPostInit();
        assertEquals(1, FinderType.GEM.finder.get().getTargetGroups().get("white stones").size());
        assertTrue(FinderType.GEM.finder.get().getAllTargets().stream().noneMatch(target -> target.getName().equals("red")));
    }

    @Test
    void definitionsParseIdColourAndGroupAndBadOnesAreRefused()
    {
        TestGame.mod();
        // With no group given, the name is the id's path, iron_ore.
        final Target target = Target.from("minecraft:iron_ore, 0x80FF0000");
        assertEquals("iron_ore", target.getName());
        // A 0x colour is taken as full ARGB, keeping its 0x80 alpha.
        assertEquals(0x80FF0000, target.getColor().getARGB());
        assertTrue(target.matches(Blocks.IRON_ORE.defaultBlockState()));
        // A #RRGGBB colour gets full alpha: #00FF00 becomes 0xFF00FF00.
        assertEquals(0xFF00FF00, Target.from("iron_ore, #00FF00, iron").getColor().getARGB());
        // A colour name, or no colour at all, both give the shared EMPTY target.
        assertSame(Target.EMPTY, Target.from("minecraft:iron_ore, green"));
        assertSame(Target.EMPTY, Target.from("minecraft:iron_ore"));
        // An unknown block id still parses, but exists() reports false.
        assertFalse(Target.from("minecraft:no_such_ore, #00FF00").exists());
    }

    @Test
    void allowedTargetsReplaceTheForbiddenOnes()
    {
        TestGame.mod();
        // With an empty allowed list, anything not forbidden passes: iron does, gold doesn't.
        final TargetFilter forbidding = new TargetFilter(new String[0], new String[] { "minecraft:gold_ore" });
        assertTrue(forbidding.test(Blocks.IRON_ORE.defaultBlockState()));
        assertFalse(forbidding.test(Blocks.GOLD_ORE.defaultBlockState()));
        // Once the allowed list has entries, only they pass, even gold that is also forbidden;
        // iron, listed in neither, is refused.
        final TargetFilter allowing = new TargetFilter(new String[] { "minecraft:gold_ore" }, new String[] { "minecraft:gold_ore" });
        assertTrue(allowing.test(Blocks.GOLD_ORE.defaultBlockState()));
        assertFalse(allowing.test(Blocks.IRON_ORE.defaultBlockState()));
    }
}
