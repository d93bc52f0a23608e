package com.dranonor.minecraft.mods.adlods;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.tiles.IRepaintableBlockTile;
import com.dranonor.minecraft.mods.adlods.deposit.Indicators;
import com.dranonor.minecraft.mods.adlods.ore.Indicator;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import standin.ModLoading;

/** The jobs with the mod started as Fabric starts it, with adfinders (its pebbles) beside it. */
class FabricJobsTest extends AbstractJobsTest
{
    @Override
    ModLoading.Loader loader() { return ModLoading.Loader.FABRIC; }

    @Override
    String[] besides() { return new String[] { "adfinders" }; }

    @Test
    void pebblesShowTheDepositsOres()
    {
        level.getChunk(70, 70);
        final BlockPos target = new BlockPos(1128, 20, 1128);
        final var placements = AdLods.getInstance().features.depositGenerator.get().findByName("coal").orElseThrow().getPlacements();
        final Indicator indicator = new Indicator(null, "Deposit", new String[] { Indicators.pebbles() + ", 2" });
        assertTrue(indicator.place(target, Indicator.PlaceContext.of(level, placements, Percentage.value(100))) > 0);
        int painted = 0;
        for (BlockPos pos : box(target.offset(-3, 40, -3), target.offset(3, 50, 3)))
            if (level.getBlockEntity(pos) instanceof IRepaintableBlockTile<?, ?> pebbles)
            {
                assertTrue(pebbles.repaintData().getTargetBlock().is(Blocks.COAL_ORE) || pebbles.repaintData().getTargetBlock().is(Blocks.DEEPSLATE_COAL_ORE));
                painted++;
            }
        assertTrue(painted > 0);
    }

    /** A deposit defined and spawned from the console in a spawn chunk shows its pebbles on the surface above it. */
    @Test
    void pebblesShowAboveADepositSpawnedFromTheConsole()
    {
        assertTrue(run("lods define deposit emerald_lode minecraft:emerald_ore 7 50..60 0..20").contains("created"));
        int painted = 0;
        // Each ring point of the pebbles is kept by chance: now and then a spawn shows none, so it may take another.
        for (int spawns = 0; spawns < 3 && painted == 0; spawns++)
        {
            assertTrue(run("lods spawn_in_chunk deposit emerald_lode -1 -1").contains("name: emerald_lode"));
            for (BlockPos pos : box(new BlockPos(-32, 60, -32), new BlockPos(0, 70, 0)))
                if (level.getBlockEntity(pos) instanceof IRepaintableBlockTile<?, ?> pebbles && pebbles.repaintData().getTargetBlock().is(Blocks.EMERALD_ORE)) painted++;
        }
        assertTrue(painted > 0);
        run("lods remove deposit emerald_lode");
    }
}
