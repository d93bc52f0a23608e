/*
 * Defines a ticking tile entity that pulls air-type pollutants from nearby vents and pushes them
 * into the block above. Once per second on the server side, if the pump is active and its outlet
 * is open with no emitter above, it gathers the surrounding vents plus its own position.
 * VentPipe.build then walks the connected vent chains, and at each found block onValidFound looks
 * for adjacent IPollutant blocks and moves their entities to the outlet. Redstone, with optional
 * inversion, switches the pump. Optionally it also needs Forge Energy, which it exposes as a
 * capability and saves to NBT.
 */
package com.dranonor.minecraft.mods.adchimneys.blocks;

import com.dranonor.minecraft.forge.api.IPollutant;
import com.dranonor.minecraft.forge.data.ForgeEnergyStorage;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.forge.world.ForgeWorld;
import com.dranonor.minecraft.forge.world.WorldSearch;
import com.dranonor.minecraft.mods.adchimneys.Main;
import com.dranonor.minecraft.mods.adchimneys.smoke.Emitter;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.energy.CapabilityEnergy;

public class TileEntityPump extends TileEntity implements ITickable
{

    /**
     * The Config class overwrites these from the "Pump" category. Every pump reads the same static
     * values.
     */
    public static boolean invertedRedstoneSignal = false;
    public static boolean requiresForgeEnergy = false;
    public static int energyCapacity = 10000;
    public static int energyUse = 50;

    protected final GameTime updateInterval = GameTime.second();
    /**
     * The capacity is read once, when the tile is constructed, so changing energyCapacity later
     * affects only pumps created afterwards.
     */
    protected final ForgeEnergyStorage energyStorage = ForgeEnergyStorage.of(energyCapacity);

    private static class VentPipe extends WorldSearch.BlockChain
    {

        private final BlockPos outletPos;

        /**
         * The chain search starts at startPos and is limited to maxVentPipeLength. outletPos is
         * where every pollutant found along this chain is sent.
         */
        protected VentPipe(World world, BlockPos startPos, BlockPos outletPos)
        {
            super(world, startPos, ForgeWorld.SmokeContainers.maxVentPipeLength);
            this.outletPos = outletPos;
        }

        /**
         * Builds one pipe per start position, skipping any position an earlier pipe already
         * contains. For example, if vents A and B are connected and A comes first, B lies in A's
         * chain and is not scanned again.
         */
        public static void build(World world, List<BlockPos> startPositions, BlockPos outletPos)
        {
            List<VentPipe> builtPipes = new ArrayList<>();

            nextStart:
            for (BlockPos pos : startPositions)
            {
                // Do not scan the vent already included in any of the pipes.
                for (VentPipe pipe : builtPipes)
                    if (pipe.getChain().contains(pos))
                        continue nextStart;

                VentPipe pipe = new VentPipe(world, pos, outletPos);
                pipe.build();
                builtPipes.add(pipe);
            }
        }

        /**
         * The path may continue only through vents, while pumps also count as found blocks. This
         * means a chain can end at a pump without passing through it.
         */
        protected boolean isValidPath(BlockPos pos)
        {
            return ForgeWorld.SmokeContainers.isVent(world, pos);
        }

        protected boolean isValidBlock(BlockPos pos)
        {
            return ForgeWorld.SmokeContainers.isVent(world, pos) || ForgeWorld.SmokeContainers.isPump(world, pos);
        }

        /**
         * Directions are tried one after another, each scanning outward up to ventInhaleDistance.
         * Air is skipped, and a block with a solid side facing either way along the direction ends
         * that direction. When a pump to the outlet succeeds, the search moves on to the next
         * direction. When one moves nothing, the method returns false at once.
         */
        protected boolean onValidFound(BlockPos foundPos)
        {
            // Check downwards and outwards for a pollutant, near the vent.
            List<EnumFacing> directions = new ArrayList<>();
            directions.add(EnumFacing.DOWN); // Priority is to suck downwards.
            directions.addAll(ForgeWorld.Direction.getShuffledHorizontals());

            for (EnumFacing facing : directions)
            {
                // For example, with an inhale distance of 3, each horizontal direction checks up
                // to 3 blocks outward, while down checks only 1.
                for (int dist = 1; dist <= ForgeWorld.SmokeContainers.ventInhaleDistance; dist++)
                {
                    // Downwards only the adjacent block is checked, and not at all below a pump.
                    if (facing == EnumFacing.DOWN && (dist > 1 || ForgeWorld.SmokeContainers.isPump(world, foundPos)))
                        break;

                    BlockPos pos = foundPos.func_177967_a(facing, dist);
                    IBlockState state = world.func_180495_p(pos);

                    if (ForgeWorld.isAirBlock(state))
                        continue;

                    // Pump the pollutant to the outlet.
                    if (state.func_177230_c() instanceof IPollutant)
                    {
                        IPollutant pollutant = (IPollutant) state.func_177230_c();
                        if (pollutant.getPollutantType() == IPollutant.Type.AIR)
                        {
                            // A successful pump ends this direction, so at most one pollutant
                            // block per direction is drained on each call.
                            if (pumpOutletWith(pollutant, pos, state))
                                break;
                            return false;
                        }
                    }

                    // Stop at solid block.
                    if (state.isSideSolid(world, pos, facing) || state.isSideSolid(world, pos, facing.func_176734_d()))
                        break;
                }
            }

            return true;
        }

        /**
         * Pollutant moves only when the outlet is a chimney, or when the pollutant can pass
         * through the outlet from below. The source is charged exactly the number of entities
         * actually pumped. For example, if pumpEntitiesAt reports 2, then spend takes 2 from pos
         * and the method returns true.
         */
        private boolean pumpOutletWith(IPollutant pollutant, BlockPos pos, IBlockState state)
        {
            int count = 0;

            if (ForgeWorld.SmokeContainers.isChimney(world, outletPos) || pollutant.canPassThrough(world, outletPos, EnumFacing.DOWN, EnumFacing.UP))
            {
                int amount = pollutant.getCarriedPollutionAmount(state);
                count += pollutant.pumpEntitiesAt(world, outletPos, amount);
            }

            if (count > 0)
                pollutant.spend(world, pos, count);

            return count > 0;
        }

    }

    /**
     * Walks up from the block above the pump. When that block is a chimney, the check moves to the
     * block above the topmost chimney of that stack. The result is true only if the Emitters
     * registry finds an emitter at the final position.
     */
    protected boolean isEmitterConnected()
    {
        // Get the position right above the pump.
        BlockPos checkPos = func_174877_v().func_177984_a();

        // If there is a chimney, get the top most one and the block above such chimneys.
        if (ForgeWorld.SmokeContainers.isChimney(field_145850_b, checkPos))
        {
            // Get the top most chimney of the group.
            checkPos = ForgeWorld.SmokeContainers.getTopmostChimney(field_145850_b, checkPos);
            // Get the block above the group.
            checkPos = checkPos.func_177984_a();
        }

        // Check if there is an emitter above the pump.
        Emitter emitter = Main.getEmitters().findBy(field_145850_b, checkPos);
        return (emitter != null);
    }

    /**
     * Starts from the redstone state and flips it when invertedRedstoneSignal is set. A trial
     * extraction, with the second argument true, must then yield the full energyUse. For example,
     * with 30 stored and energyUse 50, the pump is inactive even when powered.
     */
    public boolean isActive()
    {
        // If required, invert the redstone signal.
        boolean powered = field_145850_b.func_175640_z(field_174879_c);
        if (invertedRedstoneSignal)
            powered = !powered;

        // If required, check the fuel.
        if (requiresForgeEnergy && energyStorage.extractEnergy(energyUse, true) < energyUse)
            powered = false;

        return powered;
    }

    public void func_73660_a()
    {
        // The server-side check comes first, and the interval check runs before isActive. Energy
        // is therefore tested and spent at most once per interval, not on every tick.
        if (ForgeWorld.isServerSide(field_145850_b) && updateInterval.pastIn(field_145850_b) && isActive())
        {
            // If required, spend the fuel.
            if (requiresForgeEnergy)
                energyStorage.extractEnergy(energyUse, false);

            // Block immediately above the pump.
            BlockPos outletPos = field_174879_c.func_177984_a();

            // Pollutants will be pushed around the nearby vents (including this one) through this pump, and then through the outlet.
            if ((ForgeWorld.isAirBlock(field_145850_b, outletPos) || !field_145850_b.isSideSolid(outletPos, EnumFacing.DOWN)) && !isEmitterConnected())
            {
                List<BlockPos> vents = ForgeWorld.SmokeContainers.getVentsAround(field_145850_b, field_174879_c);
                // The pump's own position is added last, so it is skipped if one of the
                // surrounding vents' chains already reached it.
                vents.add(field_174879_c);
                VentPipe.build(field_145850_b, vents, outletPos);
            }
        }
    }

    @Override
    public boolean hasCapability(Capability<?> capability, EnumFacing facing)
    {
        // The energy capability is offered only while requiresForgeEnergy is set. Otherwise the
        // base class decides.
        if (requiresForgeEnergy && capability == CapabilityEnergy.ENERGY)
            return true;

        return super.hasCapability(capability, facing);
    }

    @Override
    public <T> T getCapability(Capability<T> capability, EnumFacing facing)
    {
        if (requiresForgeEnergy && capability == CapabilityEnergy.ENERGY)
            return (T) energyStorage;

        return super.getCapability(capability, facing);
    }

    @Override
    public void func_145839_a(NBTTagCompound compound)
    {
        // The "ForgeEnergy" tag is read and written only while requiresForgeEnergy is set. Stored
        // energy is therefore not carried through a save made with the option off.
        if (requiresForgeEnergy)
            energyStorage.deserializeNBT(compound.func_74775_l("ForgeEnergy"));
        super.func_145839_a(compound);
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound)
    {
        if (requiresForgeEnergy)
            compound.func_74782_a("ForgeEnergy", energyStorage.serializeNBT());
        return super.func_189515_b(compound);
    }

}
