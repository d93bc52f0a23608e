// Stand-in for NeoForge's BaseFlowingFluid: only its Properties, the parts of a mod's fluid.
package net.neoforged.neoforge.fluids;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.Fluid;

public abstract class BaseFlowingFluid
{
    /**
     * Only the fluid type, the two fluids, the block and the bucket are kept. NeoForge's
     * Properties also has setters such as tickRate, slopeFindDistance and levelDecreasePerBlock,
     * which are absent here.
     */
    public static class Properties
    {
        public final Supplier<? extends FluidType> fluidType;
        public final Supplier<? extends Fluid> still;
        public final Supplier<? extends Fluid> flowing;
        public Supplier<? extends LiquidBlock> block;
        public Supplier<? extends Item> bucket;

        public Properties(final Supplier<? extends FluidType> fluidType, final Supplier<? extends Fluid> still, final Supplier<? extends Fluid> flowing)
        {
            this.fluidType = fluidType;
            this.still = still;
            this.flowing = flowing;
        }

        public Properties block(final Supplier<? extends LiquidBlock> block)
        {
            this.block = block;
            return this;
        }

        public Properties bucket(final Supplier<? extends Item> bucket)
        {
            this.bucket = bucket;
            return this;
        }
    }
}
