/*
 * Chimney block that gathers smoke from adjacent emitters and from the column beneath it, then
 * publishes the result for its position. Once the related block exists, the chimney copies its
 * light, resistance and hardness from it, and the constructor registers a crafting recipe that
 * uses it. Placing the block starts a tick chain: each server tick recomputes smoke through
 * CommonWorld.getSmokeFrom, caches it in CommonWorld.activeChimneys, notifies nearby clients and
 * reschedules itself. Client display ticks refresh CommonWorld.renderChimneys, and breaking or
 * exploding the block drops both map entries.
 */
package com.dranonor.minecraft.mods.adchimneys;

import com.dranonor.common.Args;
import com.dranonor.common.CommonMath;
import com.dranonor.minecraft.forge.ForgeMain;
import com.dranonor.minecraft.forge.ForgeMod;
import com.dranonor.minecraft.forge.ForgeWorld;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.materials.CraftingRecipe;
import com.dranonor.minecraft.forge.messages.UpdateBlockMsg;
import com.dranonor.minecraft.forge.units.ForgeBlock;
import com.dranonor.minecraft.forge.units.IRelatedUnit;
import com.dranonor.minecraft.forge.units.RelatedUnit;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adchimneys.init.Main;
import com.dranonor.minecraft.mods.adchimneys.smoke.Conductor;
import com.dranonor.minecraft.mods.adchimneys.smoke.Smoke;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.Explosion;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SuppressWarnings("deprecation")
public class Chimney extends ForgeBlock implements IRelatedUnit {

    // -------------------------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------------------------

    public Chimney(ForgeMod mod, UnitConfig config, String name, UnitId relatedBlockId, float patency, ColorARGB smokeAddColor, int stackSize) {
        super(mod, config, name, Material.field_151576_e, Main.CHIMNEYS_TAB);
        // The conductor holds the related block id, the colour added to passing smoke and the
        // patency; CommonWorld.getSmokeFrom reaches it through getConductor to filter any smoke
        // that enters this chimney.
        conductor = new Conductor(config, relatedBlockId, smokeAddColor, patency);
        this.func_149675_a(true);
        // The unlocalized name joins the registry name with the simple class name, so every
        // chimney variant carries the same class suffix.
        this.func_149663_c(UnitId.buildRegName(getId().getRegName(), this.getClass().getSimpleName()));
        // The recipe's only named ingredient is the related unit's id, so that unit must already
        // have an id when this constructor runs; the recipe yields stackSize chimneys.
        CraftingRecipe recipe = CraftingRecipe.CreateMain(config, "101101101", getStringId(), stackSize, getConductor().getRelatedUnit().getId().toString());
        getMod().getRegistrator().addCrafting(recipe);
    }

    // -------------------------------------------------------------------------------------------
    // Overrides
    // -------------------------------------------------------------------------------------------

    @Override
    public String getClassRegName() {
        return "";
    }

    @Override
    public boolean func_149662_c(IBlockState state) {
        return false;
    }

    @Override
    public boolean isReadyToRegister() {
        // Registration waits until the related block has been resolved, because onInit reads its
        // light, resistance and hardness.
        return getConductor().getRelatedUnit().getBlock() != null;
    }

    @Override
    public void func_176213_c(World worldIn, BlockPos pos, IBlockState state) {
        // Running the tick logic straight away on placement computes the first smoke and, on the
        // server, schedules the next tick, which starts the self-repeating chain.
        func_180650_b(worldIn, pos, state, CommonMath.RANDOM);
        super.func_176213_c(worldIn, pos, state);
    }

    @Override
    public void func_176206_d(World worldIn, BlockPos pos, IBlockState state) {
        // Entries are removed with pos even though they were stored under func_185334_h of pos;
        // BlockPos equality compares coordinates, so the removal still matches.
        CommonWorld.activeChimneys.remove(pos); // force stop emitting on server
        CommonWorld.renderChimneys.remove(pos); // force stop rendering on client
        super.func_176206_d(worldIn, pos, state);
    }

    @Override
    public void func_180652_a(World worldIn, BlockPos pos, Explosion explosionIn) {
        // The explosion path mirrors the player-break path, so no cached or rendered smoke
        // outlives the block either way.
        CommonWorld.activeChimneys.remove(pos); // force stop emitting on server
        CommonWorld.renderChimneys.remove(pos); // force stop rendering on client
        super.func_180652_a(worldIn, pos, explosionIn);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_180655_c(IBlockState stateIn, World worldIn, BlockPos pos, Random rand) {
        // Client display ticks reuse the same tick method, where only the client branch takes
        // effect and keeps renderChimneys current.
        func_180650_b(worldIn, pos, stateIn, rand);
        super.func_180655_c(stateIn, worldIn, pos, rand);
    }

    @Override
    public void func_180650_b(World worldIn, BlockPos pos, IBlockState state, Random rand) {
        // Cover is checked once and shared by both branches; a smoketight block above stops new
        // smoke on either side.
        boolean isCovered = CommonWorld.coveredBySmoketightBlock(worldIn, pos);
        // Server processing
        if (ForgeWorld.isServerSide(worldIn)) {
            // smoke normal/disabled
            if (!isCovered) {
                Smoke smoke = CommonWorld.activeChimneys.get(pos);
                // smoke destroyed/undefined
                long smokeLifeTime = smoke != null ? System.currentTimeMillis() - smoke.getCreationTime() : 0;
                // Cached smoke is reused until it is older than
                // Smoke.serverToClientUpdateInterval. For example, with a 1000 ms interval, smoke
                // created 1200 ms ago is rebuilt and re-sent, while smoke created 800 ms ago is
                // kept and nothing is sent. A missing entry gets lifetime 0 but is rebuilt through
                // the null check.
                if (smoke == null || smokeLifeTime > Smoke.serverToClientUpdateInterval) {
                    smoke = CommonWorld.getSmokeFrom(worldIn, pos, 0);
                    // The key is func_185334_h of pos rather than pos itself, so the map keeps its
                    // own position object.
                    CommonWorld.activeChimneys.put(pos.func_185334_h(), smoke);
                    // has particles
                    if (smoke.hasParticles()) {
                        UpdateBlockMsg message = new UpdateBlockMsg(pos);
                        // Only players in the same dimension and within Smoke.maxRenderDistance of
                        // the block receive the update, and only when the new smoke has particles.
                        NetworkRegistry.TargetPoint point = new NetworkRegistry.TargetPoint(worldIn.field_73011_w.getDimension(), pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p(), Smoke.maxRenderDistance);
                        ForgeMain.instance.getRegistrator().networkChannel.sendToAllAround(message, point);
                    }
                }
            }
            // Rescheduling also happens when the block is covered or the cache was still fresh, so
            // the chain never breaks and smoke resumes once the cover is removed.
            worldIn.func_175684_a(pos, this, Smoke.serverScheduleTickInterval);
        }
        // Client processing
        if (ForgeWorld.isClientSide(worldIn)) {
            // smoke normal/disabled
            if (!isCovered) {
                // Clients recompute smoke on every call instead of reading the server cache, and
                // they keep only positions whose smoke has particles.
                Smoke smoke = CommonWorld.getSmokeFrom(worldIn, pos, 0);
                // has particles
                if (smoke != null && smoke.hasParticles()) {
                    CommonWorld.renderChimneys.put(pos.func_185334_h(), smoke);
                } else {
                    CommonWorld.renderChimneys.remove(pos); // force stop rendering on client
                }
            } else {
                CommonWorld.renderChimneys.remove(pos); // force stop rendering on client
            }
        }
        super.func_180650_b(worldIn, pos, state, rand);
    }

    @Override
    public void onInit() {
        Block relatedBlock = getConductor().getRelatedUnit().getBlock();
        if (relatedBlock != null) {
            // Light, resistance and hardness all come from the related block's default state, and
            // resistance is multiplied by 5 before it is set.
            int lightValue = relatedBlock.func_149750_m(relatedBlock.func_176223_P());
            setLightValue(lightValue);
            float resistance = relatedBlock.func_149638_a(null) * 5;
            setResistance(resistance);
            float hardness = relatedBlock.func_176195_g(relatedBlock.func_176223_P(), null, null);
            func_149711_c(hardness);
        }
        super.onInit();
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void onInitClient() {
        super.onInitClient();
    }

    @Override
    public String toString() {
        return Chimney.class.getSimpleName() + Args.group(getConductor()) + Args.extend(super.toString());
    }

    // -------------------------------------------------------------------------------------------
    // Access
    // -------------------------------------------------------------------------------------------

    @Override
    public RelatedUnit getRelatedUnit() {
        return getConductor().getRelatedUnit();
    }

    public Conductor getConductor() {
        return conductor;
    }

    // -------------------------------------------------------------------------------------------
    // Properties
    // -------------------------------------------------------------------------------------------

    final private Conductor conductor;

}
