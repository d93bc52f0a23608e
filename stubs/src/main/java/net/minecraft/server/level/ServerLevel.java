// Stand-in for Minecraft's ServerLevel: the server's copy of a level, advanced one game tick at a time.
package net.minecraft.server.level;

import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements WorldGenLevel
{
    private final MinecraftServer server;

    public ServerLevel(final MinecraftServer server, final ResourceKey<Level> dimension, final int minBuildHeight, final int height)
    {
        super(dimension, false, minBuildHeight, height);
        this.server = server;
        server.addLevel(this);
    }

    /** An overworld (y -64 to 319) on a server of its own. */
    public ServerLevel()
    {
        this(new MinecraftServer(), OVERWORLD, -64, 384);
    }

    public MinecraftServer getServer() { return server; }

    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final StructureManager structureManager = new StructureManager();

    /** The stand-in's world has one seed. */
    @Override
    public long getSeed() { return 0L; }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    public StructureManager structureManager() { return structureManager; }

    public StructureManager m_215010_() { return structureManager(); }

    @Override
    public ServerLevel getLevel() { return this; }

    public void tick(final BooleanSupplier hasTimeLeft)
    {
        gameTime++;
        runBlockTicks();
        final int randomTickSpeed = server.getGameRules().getInt(net.minecraft.world.level.GameRules.RULE_RANDOMTICKING);
        for (final LevelChunk chunk : getLoadedChunks()) tickChunk(chunk, randomTickSpeed);
        tickBlockEntities();
        tickEntities();
    }

    /**
     * The chunk's random ticks: randomTickSpeed random places in each 16-high section; a randomly ticking block or fluid
     * there ticks. adpother's ServerLevelMixin injects at the head (when random ticking is on).
     */
    public void tickChunk(final LevelChunk chunk, final int randomTickSpeed)
    {
        if (randomTickSpeed > 0)
            standin.Mixins.hook(POTHER_MIXINS + "ServerLevelMixin", POTHER_EVENTS + "ChunkEvents", "onChunkTick",
                new Class<?>[] { ServerLevel.class, LevelChunk.class, int.class }, this, chunk, randomTickSpeed);
        for (int y = getMinBuildHeight(); y < getMinBuildHeight() + getHeight(); y += 16)
        {
            for (int i = 0; i < randomTickSpeed; i++)
            {
                final BlockPos pos = new BlockPos(chunk.getPos().getMinBlockX() + random.nextInt(16), y + random.nextInt(16), chunk.getPos().getMinBlockZ() + random.nextInt(16));
                final BlockState state = getBlockState(pos);
                if (state.isRandomlyTicking()) state.randomTick(this, pos, random);
                final FluidState fluid = state.getFluidState();
                if (fluid.isRandomlyTicking()) fluid.randomTick(this, pos, random);
            }
        }
    }

    /** A block's state changed (setBlock): adpother's ServerLevelMixin injects at the head. */
    @Override
    public void onBlockStateChange(final BlockPos pos, final BlockState oldState, final BlockState newState)
    {
        standin.Mixins.hook(POTHER_MIXINS + "ServerLevelMixin", POTHER_EVENTS + "WorldEvents", "onBlockStateChange",
            new Class<?>[] { ServerLevel.class, BlockPos.class, BlockState.class, BlockState.class }, this, pos, oldState, newState);
    }

    /** An entity's own tick: adpother's Fabric mixin fires its entity tick callbacks right before and after it. */
    @Override
    protected void tickNonPassenger(final net.minecraft.world.entity.Entity entity)
    {
        final String mixin = POTHER_MIXINS + "ServerLevelEntityTickMixin", callback = POTHER_EVENTS + "ServerEntityTickCallback";
        standin.Mixins.callback(mixin, callback, "BEFORE", entity);
        entity.tick();
        standin.Mixins.callback(mixin, callback, "AFTER", entity);
    }

    private static final String POTHER_MIXINS = "com.dranonor.minecraft.mods.adpother.mixin.minecraft.", POTHER_EVENTS = "com.dranonor.minecraft.mods.adpother.events.";

    /** Whether entities at the position tick: its chunk is loaded. */
    public boolean isPositionEntityTicking(final BlockPos pos) { return isLoaded(pos); }

    public boolean m_143340_(final BlockPos pos) { return isPositionEntityTicking(pos); }

    public boolean m_46859_(final BlockPos pos) { return isEmptyBlock(pos); }

    /** The level counts as busy again (it keeps ticking entities while no player is near). */
    public void resetEmptyTime() {}
}
