// Stand-in for Minecraft's FluidState: the fluid in a block space (empty, or a source of a fluid).
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public class FluidState extends net.minecraft.world.level.block.state.StateHolder<Fluid, FluidState>
{
    private final Fluid type;
    private final boolean source;
    private final boolean falling;

    FluidState(final Fluid type, final boolean source, final boolean falling)
    {
        super(type, java.util.Map.of());
        this.type = type;
        this.source = source;
        this.falling = falling;
    }

    public Fluid getType() { return type; }

    public boolean isEmpty() { return !source; }

    public boolean m_76178_() { return isEmpty(); }

    public Fluid m_76152_() { return getType(); }

    public boolean isSource() { return source; }

    /** 8 for a source, else the flowing level the fluid gives (0 for an empty state). */
    public int getAmount() { return isEmpty() ? 0 : 8; }

    public boolean is(final TagKey<Fluid> tag) { return type.is(tag); }

    public boolean m_205070_(final TagKey<Fluid> tag) { return is(tag); }

    public boolean is(final Fluid fluid) { return type == fluid; }

    @Override
    public String toString() { return type + (falling ? "[falling]" : ""); }

    /** The block the fluid state stands for in the world (a liquid block, air for none). */
    public net.minecraft.world.level.block.state.BlockState createLegacyBlock()
    {
        if(isEmpty()) return net.minecraft.world.level.block.Blocks.AIR.defaultBlockState();
        for(final net.minecraft.world.level.block.Block block : net.minecraft.core.registries.BuiltInRegistries.BLOCK)
            if(block instanceof net.minecraft.world.level.block.LiquidBlock liquid && block.defaultBlockState().getFluidState().getType() == getType()) return liquid.defaultBlockState();
        return net.minecraft.world.level.block.Blocks.AIR.defaultBlockState();
    }

    public boolean isRandomlyTicking() { return type.isRandomlyTicking(); }

    /** adpother's FluidStateMixin injects at the head: the random tick of the fluid, and of the block there. */
    public void randomTick(final net.minecraft.server.level.ServerLevel level, final net.minecraft.core.BlockPos pos, final net.minecraft.util.RandomSource random)
    {
        final String mixin = "com.dranonor.minecraft.mods.adpother.mixin.minecraft.FluidStateMixin", events = "com.dranonor.minecraft.mods.adpother.events.WorldEvents";
        final Class<?> serverLevel = net.minecraft.server.level.ServerLevel.class, blockPos = net.minecraft.core.BlockPos.class, randomSource = net.minecraft.util.RandomSource.class;
        standin.Mixins.hook(mixin, events, "onFluidRandomTick", new Class<?>[] { serverLevel, blockPos, FluidState.class, randomSource }, level, pos, this, random);
        standin.Mixins.hook(mixin, events, "onBlockRandomTick", new Class<?>[] { serverLevel, blockPos, net.minecraft.world.level.block.state.BlockState.class, randomSource },
            level, pos, level.getBlockState(pos), random);
        type.randomTick(level, pos, this, random);
    }

    /** Height of the fluid surface in its block (a source fills 8/9 of it). */
    public float getHeight(final net.minecraft.world.level.BlockGetter level, final net.minecraft.core.BlockPos pos) { return getAmount() / 9.0F; }
}
