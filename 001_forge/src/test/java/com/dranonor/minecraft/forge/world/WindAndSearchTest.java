/*
 * Checks how Wind eases its motion toward a target, how the server picks random new targets, and
 * how a client applies a received WindMsg. It then checks WorldSearch.BlockChain walking along
 * PATH blocks and collecting TARGET blocks beside them. run ticks the level before each wind
 * update, so every update sees the next game time.
 */
package com.dranonor.minecraft.forge.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranonor.minecraft.forge.math.Vect3d;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;

class WindAndSearchTest
{
    static final BiomeId PLAINS = BiomeId.from(new ResourceLocation("plains"));

    static Wind wind(final float changeProbability)
    {
        // With these arguments, motion changes by at most 0.01 per step and random targets stay
        // within 0.1 on x, as the assertions below show.
        return new Wind(null, PLAINS, Wind.TargetDirection.RANDOM, 0.1f, changeProbability, 0.01f);
    }

    static void run(final Wind wind, final ServerLevel level, final int ticks)
    {
        for (int tick = 0; tick < ticks; tick++)
        {
            level.tick(() -> true);
            wind.update(level);
        }
    }

    @Test
    void motionEasesTowardTheTargetOneStepPerUpdate()
    {
        final Wind wind = wind(0);
        // From -0.02 toward -0.1, one step of 0.01 gives -0.03. From 0.045 toward 0.05 a full step
        // would overshoot, so the result is the target itself.
        assertEquals(-0.03, wind.getChangedMotion(-0.02, -0.1), 1e-6);
        assertEquals(0.05, wind.getChangedMotion(0.045, 0.05), 1e-9);
        wind.targetMotion = Vect3d.from(0.05, 0, -0.03);
        // Motion starts at zero, so each step toward the target of 0.05 on x and -0.03 on z is
        // visible.
        wind.setCurrentMotion(Vect3d.ZERO);
        final ServerLevel level = new ServerLevel();
        run(wind, level, 10);
        assertEquals(0.02, wind.getMotion().x, 1e-6); // two updates in ten ticks
        // Forty more ticks give eight more steps. That is more than x needs to reach 0.05 and z
        // needs to reach -0.03, and the motion then stays at the target without passing it.
        run(wind, level, 40);
        assertEquals(0.05, wind.getMotion().x, 1e-9);
        assertEquals(-0.03, wind.getMotion().z, 1e-9);
    }

    @Test
    void serverChangesTheTargetAndClientsKeepTheirMotion()
    {
        // With a probability of 1, twenty ticks on the server are enough for the target to change;
        // new targets keep y at 0 and x within 0.1.
        final Wind wind = wind(1);
        final Vect3d before = wind.getTargetMotion();
        final ServerLevel level = new ServerLevel();
        run(wind, level, 20);
        assertNotEquals(before.x, wind.getTargetMotion().x);
        assertTrue(Math.abs(wind.getTargetMotion().x) <= 0.1 && wind.getTargetMotion().y == 0);

        final Level client = new Level(Level.OVERWORLD, true, -64, 384);
        // Before the message arrives, the client already holds a wind for PLAINS with its own
        // motion of 0.07 on x and z.
        final Wind known = wind(0);
        known.setCurrentMotion(Vect3d.from(0.07, 0, 0.07));
        GameWorld.getData(client).biomeWindMap.put(PLAINS, known);
        final FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        final Wind.WindMsg msg = new Wind.WindMsg(wind);
        msg.encode(msg, buf);
        // After the round trip, the client's entry has the server's target but keeps the motion it
        // already had, 0.07.
        new Wind.WindMsg().decode(buf).handle(client, null);
        final Wind received = GameWorld.getData(client).biomeWindMap.get(PLAINS);
        assertEquals(wind.getTargetMotion().z, received.getTargetMotion().z, 1e-9);
        assertEquals(0.07, received.getMotion().x, 1e-9);
    }

    static final Block PATH = new Block(Block.Properties.of());
    static final Block TARGET = new Block(Block.Properties.of());

    /**
     * Every direction is tried from each position. PATH blocks continue the chain and TARGET
     * blocks are collected, while the last predicate answers goOn for every position.
     */
    static WorldSearch.BlockChain chain(final ServerLevel level, final BlockPos start, final int maxLength, final boolean goOn)
    {
        return WorldSearch.BlockChain.simple(level, start, maxLength, () -> List.of(Direction.values()),
                (lev, pos) -> lev.getBlockState(pos).is(PATH), (lev, pos) -> lev.getBlockState(pos).is(TARGET), (lev, pos) -> goOn);
    }

    @Test
    void blockChainFindsBlocksNextToThePathWithinItsLength()
    {
        final ServerLevel level = new ServerLevel();
        final BlockPos start = new BlockPos(0, 64, 0);
        // Five PATH blocks lie in a row along x, with one TARGET above the fifth and another below
        // the second.
        for (int x = 0; x < 5; x++) level.setBlockAndUpdate(start.offset(x, 0, 0), PATH.defaultBlockState());
        level.setBlockAndUpdate(start.offset(4, 1, 0), TARGET.defaultBlockState());
        level.setBlockAndUpdate(start.offset(1, -1, 0), TARGET.defaultBlockState());

        final WorldSearch.BlockChain all = chain(level, start, 10, true);
        // The chain covers all 5 path blocks and finds both targets.
        assertEquals(5, all.length());
        assertEquals(2, all.getFound().size());
        assertTrue(all.getFound().contains(start.offset(4, 1, 0)));
        final WorldSearch.BlockChain shortChain = chain(level, start, 3, true);
        // A length of 3 ends the chain before the fifth path block, so the target above that block
        // is not found.
        assertEquals(3, shortChain.length());
        assertFalse(shortChain.getFound().contains(start.offset(4, 1, 0)));
        final WorldSearch.BlockChain stopped = chain(level, start, 10, false);
        // When the last predicate answers false, only one target is found.
        assertEquals(1, stopped.getFound().size());
    }
}
