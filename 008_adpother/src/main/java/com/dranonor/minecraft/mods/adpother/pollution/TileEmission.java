/*
 * Emits a pollutant from a tile entity in timed batches until a total scaled amount is spent. Each
 * update ends the emission when nothing is left, explodes the block once failed batches exceed the
 * scaled amount, and otherwise, when the interval has passed and the tile still sits at its
 * position, requests a batch and counts emitted units or one failure. Equality and hashing go by
 * tile identity and pollutant.
 */
package com.dranonor.minecraft.mods.adpother.pollution;

import com.dranonor.minecraft.forge.world.ForgeWorld;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;

import java.util.Objects;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class TileEmission extends Emission {

    protected final ForgeWorld.TimeInterval updateInterval;
    protected boolean exists = true;
    protected int fails = 0;
    protected int emits = 0;

    private final TileEntity tile;

    public static TileEmission from(TileEntity tile, Pollutant<?> pollutant, int amount) {
        return new TileEmission(tile, pollutant, amount);
    }

    protected TileEmission(TileEntity tile, Pollutant<?> pollutant, int amount) {
        super(pollutant, amount);
        this.tile = tile;
        // The interval length in seconds equals the pollutant's capacity, the same number that
        // caps each batch.
        this.updateInterval =
                ForgeWorld.TimeInterval.seconds(pollutant.getPollutionCapacity());
    }

    public TileEntity getTile() {
        return tile;
    }

    public int getFails() {
        return fails;
    }
    public int getEmits() {
        return emits;
    }
    public int getLeft() {
        // Truncates the scaled amount minus emitted units; amount 10 at rate 1.5 with 4 emitted
        // gives 11.
        return (int) (getAmount() - getEmits());
    }

    public void update() {
        if(getLeft() <= 0) {
            kill();
        }
        if(!exists()) return;
        if(getFails() > getAmount()) {
            explode(); return;
        }
        World world = getTile().func_145831_w();
        if(updateInterval.pastIn(world)) {
            BlockPos pos = getTile().func_174877_v();
            TileEntity tile = world.func_175625_s(pos);
            // A different or missing tile at the position means the original was removed or
            // replaced, so the emission stops without exploding.
            if(tile != getTile()) {
                exists = false; return;
            }
            // Batch size is the smaller of what is left and the capacity; with 11 left and
            // capacity 4, it asks for 4.
            int required = Math.min(getLeft(), getPollutant().getPollutionCapacity());
            world.field_72984_F.func_76320_a("pollutant.emitFromTile");
            int count = getPollutant().emitFrom(getTile(), required);
            world.field_72984_F.func_76319_b();
            if(count > 0) {
                emits += count;
            }
            else fails += 1;
        }
    }

    public void explode() {
        getPollutant().explodeBlock(
                getTile().func_145831_w(), getTile().func_174877_v(), getLeft()
        ); kill();
    }

    public boolean exists() {
        return exists;
    }
    public void kill() {
        exists = false;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof TileEmission) {
            TileEmission emission = (TileEmission) obj;
            return emission.getTile() == getTile() &&
                   emission.getPollutant() == getPollutant();
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getTile(), getPollutant());
    }
}
