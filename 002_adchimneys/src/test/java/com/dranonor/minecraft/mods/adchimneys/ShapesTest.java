/*
 * Places a stone chimney at (0,100) between a campfire to the east and stone to the west, then
 * checks its connection states. A chimney added above and the campfire removed both update the
 * lower chimney. A duct placed on the upper chimney connects downward, and it connects upward only
 * once a pump is set above it.
 */
package com.dranonor.minecraft.mods.adchimneys;

import static com.dranonor.minecraft.mods.adchimneys.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.mods.adchimneys.blocks.Chimney;
import com.dranonor.minecraft.mods.adchimneys.blocks.Duct;

import java.nio.file.Path;

import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import standin.FreshGame;
import standin.ModLoading;

/**
 * Chimneys and ducts take their connection states on placement and when a neighbour changes.
 */
@ExtendWith(FreshGame.class)
class ShapesTest
{
    @Test
    void chimneysAndDuctsFollowTheirNeighbours(@TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = start(ModLoading.Loader.NEOFORGE, dir);
        set(server, 1, 100, "minecraft:campfire");
        set(server, -1, 100, "minecraft:stone");
        set(server, 0, 99, "minecraft:stone");
        // place clicks the top face of the block below, here the stone at (0,99), just as a player
        // would.
        assertTrue(place(server, 0, 100, "adchimneys:stone_chimney").consumesAction());
        // The campfire to the east gives PORTAL, the stone to the west BRIDGE, and the empty north
        // side NORMAL.
        assertEquals(Chimney.SideType.PORTAL, state(server, 0, 100).getValue(Chimney.EAST));
        assertEquals(Chimney.SideType.BRIDGE, state(server, 0, 100).getValue(Chimney.WEST));
        assertEquals(Chimney.SideType.NORMAL, state(server, 0, 100).getValue(Chimney.NORTH));
        assertTrue(state(server, 0, 100).getValue(Chimney.TOP));

        set(server, 0, 101, "adchimneys:stone_chimney");
        set(server, 1, 100, "minecraft:air");
        // The chimney set above takes TOP, so only the upper chimney counts as the top, and the
        // east side falls back to NORMAL once the campfire is gone.
        assertFalse(state(server, 0, 100).getValue(Chimney.TOP));
        assertTrue(state(server, 0, 101).getValue(Chimney.TOP));
        assertEquals(Chimney.SideType.NORMAL, state(server, 0, 100).getValue(Chimney.EAST));

        assertTrue(place(server, 0, 102, "adchimneys:duct").consumesAction());
        // The duct at 102 rests on the chimney at 101 and connects down to it; nothing is above it
        // yet, so its up side is NONE.
        assertNotEquals(Duct.SideType.NONE, state(server, 0, 102).getValue(Duct.SIDES.get(Direction.DOWN)));
        assertEquals(Duct.SideType.NONE, state(server, 0, 102).getValue(Duct.SIDES.get(Direction.UP)));
        set(server, 0, 103, "adchimneys:stone_pump");
        // Setting a pump above updates the duct's up side through the neighbour change, with no
        // new placement.
        assertNotEquals(Duct.SideType.NONE, state(server, 0, 102).getValue(Duct.SIDES.get(Direction.UP)));
    }
}
