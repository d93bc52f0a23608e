/*
 * Makes a block act as a chimney whose smoke is computed by WorldData.getSmokeFrom and whose
 * properties come from a Conductor built around a related block. On the server, func_180650_b
 * refreshes the Smoke cached in WorldData.activeChimneys, sends an UpdateBlockMsg to clients
 * within Smoke.maxRenderDistance, and passes Smoke.serverScheduleTickInterval to func_175684_a. On
 * the client the same method stores the Smoke in WorldData.renderChimneys. Renderer then walks
 * that map on player ticks, either spawning particles or dropping entries. Both static maps are
 * keyed by block position, and func_176206_d and func_180652_a clear a position from both.
 */
package com.dranonor.minecraft.mods.adchimneys.blocks;

import com.dranonor.common.Args;
import com.dranonor.common.CommonMath;
import com.dranonor.minecraft.forge.ForgeMain;
import com.dranonor.minecraft.forge.ForgeMod;
import com.dranonor.minecraft.forge.ForgeWorld;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.entities.SmokeFX;
import com.dranonor.minecraft.forge.materials.CraftingRecipe;
import com.dranonor.minecraft.forge.math.ForgeVec3d;
import com.dranonor.minecraft.forge.messages.UpdateBlockMsg;
import com.dranonor.minecraft.forge.units.ForgeBlock;
import com.dranonor.minecraft.forge.units.IRelatedUnit;
import com.dranonor.minecraft.forge.units.RelatedUnit;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adchimneys.Main;
import com.dranonor.minecraft.mods.adchimneys.WorldData;
import com.dranonor.minecraft.mods.adchimneys.smoke.Conductor;
import com.dranonor.minecraft.mods.adchimneys.smoke.Smoke;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.Explosion;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class Chimney extends ForgeBlock implements IRelatedUnit {
	
	/**
	 * Built once in the constructor from the related block id, added smoke colour and patency; the
	 * recipe, getRelatedUnit, isReadyToRegister and onInit all read the related unit through it.
	 */
	private final Conductor conductor;
	
	/**
	 * Client-only consumer of WorldData.renderChimneys; it never adds entries, only draws or
	 * removes those func_180650_b put there.
	 */
	@SideOnly(Side.CLIENT) 	// RENDERER
	public static class Renderer {
		/**
		 * Starts at construction time, so the first pass waits a full Smoke.clientUpdateInterval.
		 */
		private long lastUpdateTime = System.currentTimeMillis();

		@SubscribeEvent
		public void onPlayerTick(TickEvent.PlayerTickEvent event) {
			if (event.side != Side.CLIENT) return;
			long now = System.currentTimeMillis();
			// Throttles the pass so particles are spawned at most once per
			// Smoke.clientUpdateInterval milliseconds, however often player ticks arrive.
			if ((now - lastUpdateTime) < Smoke.clientUpdateInterval) return;
			Iterator<Map.Entry<BlockPos, Smoke>> iterator = WorldData.renderChimneys.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<BlockPos, Smoke> entry = iterator.next();
				BlockPos pos = entry.getKey().func_185334_h();
				Smoke smoke = entry.getValue();
				Entity player = Minecraft.func_71410_x().func_175606_aa();
				double distanceFromPlayer = ForgeEntity.getPosition(player).getDistance(new ForgeVec3d(pos));
				long smokeLifeTime = (smoke != null) ? (now - smoke.getCreationTime()) : 0;
				// An entry survives only if its smoke exists, has particles, is no older than
				// Smoke.clientWaitForUpdateTime, and lies within Smoke.maxRenderDistance of the
				// viewing entity. Smoke that the client stops refreshing therefore ages out.
				boolean dontRemove = ((smoke != null) && smoke.hasParticles()
						&& (smokeLifeTime <= Smoke.clientWaitForUpdateTime)
						&& (distanceFromPlayer <= Smoke.maxRenderDistance));
				if (dontRemove) {
					renderSmoke(event.player.field_70170_p, smoke, pos);
				} else {
					// Removing through the iterator is what allows the map to shrink during this
					// same walk without a ConcurrentModificationException.
					iterator.remove();
				}
			}
			// Taken after the loop, so the next interval is measured from the end of this pass
			// rather than its start.
			lastUpdateTime = System.currentTimeMillis();
		}
		
		public void renderSmoke(World world, Smoke smoke, BlockPos pos) {
			if ((world == null) || (smoke == null) || !smoke.hasParticles() || (pos == null)) return;
			// One particle per unit of smoke amount.
			for (int i = 0; i < smoke.getAmount(); i++) {
				// X and Z stay within the middle fifth of the block, between 0.4 and 0.6, while Y
				// spreads over the lower 0.6.
				double smokeX = pos.func_177958_n() + CommonMath.Random.between(0.4, 0.6);
				double smokeY = pos.func_177956_o() + CommonMath.Random.between(0, 0.6);
				double smokeZ = pos.func_177952_p() + CommonMath.Random.between(0.4, 0.6);
				// Upward speed only, up to a tenth of the intensity; for example, intensity 3
				// gives a speed between 0 and 0.3.
				double smokeSpeed = (smoke.getIntencity() / 10.0) * CommonMath.RANDOM.nextDouble();
				SmokeFX smokeFX = new SmokeFX(world, smokeX, smokeY, smokeZ, 0, smokeSpeed, 0, smoke.getScale());
				ColorARGB color = smoke.pickColor();
				smokeFX.func_70538_b(color.getRedF(), color.getGreenF(), color.getBlueF());
				Minecraft.func_71410_x().field_71452_i.func_78873_a(smokeFX);
			}
		}
	}
	// ----------------------------------------------------------------------------------------------
	
	public Chimney(ForgeMod mod, UnitConfig config, String name,
			UnitId relatedBlockId, float patency, ColorARGB smokeAddColor, int stackSize) {
		super(mod, config, name, Material.field_151576_e, Main.CHIMNEYS_TAB);
		this.conductor = new Conductor(config, relatedBlockId, smokeAddColor, patency);
		func_149675_a(true);
		func_149663_c(UnitId.buildRegName(getId().getRegName(), getClass().getSimpleName())); 
		
		// The output count is stackSize, and the only ingredient named is the related unit's id.
		CraftingRecipe recipe = CraftingRecipe.CreateMain(config, "101 101 101", getStringId(), stackSize, 
				new String[] { getConductor().getRelatedUnit().getId().toString() });
		getMod().getRegistrator().addCrafting(recipe);
	}
	
	@Override public String getClassRegName() { return ""; }
	
	@Override public boolean func_149662_c(IBlockState state) { return false; }

	/**
	 * Registration waits until the related unit has resolved to a block, because onInit copies
	 * that block's properties.
	 */
	@Override public boolean isReadyToRegister() {
		return getConductor().getRelatedUnit().getBlock() != null;
	}

	@Override
	public void func_176213_c(World worldIn, BlockPos pos, IBlockState state) {
		// Runs the smoke logic at once so smoke appears without waiting for the first scheduled
		// call.
		func_180650_b(worldIn, pos, state, CommonMath.RANDOM); 
		super.func_176213_c(worldIn, pos, state);
	}
	
	@Override
	public void func_176206_d(World worldIn, BlockPos pos, IBlockState state) {
		// Clears both maps so a removed chimney leaves no cached or rendered smoke behind.
		WorldData.activeChimneys.remove(pos);
		WorldData.renderChimneys.remove(pos);
		super.func_176206_d(worldIn, pos, state);
	}
	
	@Override
	public void func_180652_a(World worldIn, BlockPos pos, Explosion explosionIn) {
		WorldData.activeChimneys.remove(pos);
		WorldData.renderChimneys.remove(pos);
		super.func_180652_a(worldIn, pos, explosionIn);
	}
	
	@SideOnly(Side.CLIENT)
	@Override
	public void func_180655_c(IBlockState stateIn, World worldIn, BlockPos pos, Random rand) {
		// Client-side path into the same logic; it keeps renderChimneys current between server
		// messages.
		func_180650_b(worldIn, pos, stateIn, rand);
		super.func_180655_c(stateIn, worldIn, pos, rand);
	}
	
	@Override
	public void func_180650_b(World worldIn, BlockPos pos, IBlockState state, Random rand) {
		// A smoketight block over the chimney suppresses smoke on both sides.
		boolean coveredBySmoketight = WorldData.coveredBySmoketightBlock(worldIn, pos);
		
		if (ForgeWorld.isServerSide(worldIn)) {
			if (!coveredBySmoketight) {
				Smoke smoke = WorldData.activeChimneys.get(pos);
				long smokeLifeTime = (smoke != null) ? (System.currentTimeMillis() - smoke.getCreationTime()) : 0;
				// The smoke is recomputed only when none is cached or the cached value is older
				// than Smoke.serverToClientUpdateInterval; otherwise the cached value stands and
				// no message is sent.
				if ((smoke == null) || (smokeLifeTime > Smoke.serverToClientUpdateInterval)) {
					smoke = WorldData.getSmokeFrom(worldIn, pos, 0);
					WorldData.activeChimneys.put(pos.func_185334_h(), smoke);
					// Clients are only told about smoke that has particles.
					if (smoke.hasParticles()) {
						UpdateBlockMsg message = new UpdateBlockMsg(pos);
						NetworkRegistry.TargetPoint point = new NetworkRegistry.TargetPoint(worldIn.field_73011_w.getDimension(), 
								pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p(), Smoke.maxRenderDistance);
						ForgeMain.instance.getRegistrator().networkChannel.sendToAllAround(message, point );
					}
				}
			} 
			// Reached even when the chimney is covered, so the chimney keeps being checked and
			// smoke resumes once the cover is gone.
			worldIn.func_175684_a(pos, this, Smoke.serverScheduleTickInterval);
		} 
		
		if (ForgeWorld.isClientSide(worldIn)) {
			if (!coveredBySmoketight) {
				// The client recomputes on every call instead of waiting for the server's cache.
				Smoke smoke = WorldData.getSmokeFrom(worldIn, pos, 0);
				if ((smoke != null) && smoke.hasParticles()) {
					WorldData.renderChimneys.put(pos.func_185334_h(), smoke);
				} else {
					WorldData.renderChimneys.remove(pos);
				}
			} else {
				// Covered or particle-free chimneys are removed so Renderer stops drawing them.
				WorldData.renderChimneys.remove(pos);
			}
		}
		
		super.func_180650_b(worldIn, pos, state, rand);
	}
	
	@Override
	public void onInit() {
		Block relatedBlock = getConductor().getRelatedUnit().getBlock();
		if (relatedBlock != null) {
			int lightValue = relatedBlock.func_149750_m(relatedBlock.func_176223_P());
			setLightValue(lightValue);
			// The related block's resistance is scaled by 5 before being applied; hardness and
			// light come from its default state unchanged.
			float resistance = relatedBlock.func_149638_a(null) * 5;
			setResistance(resistance);
			float hardness = relatedBlock.func_176195_g(relatedBlock.func_176223_P(), null, null);
			func_149711_c(hardness);
		}
		super.onInit();
	}
	
	@SideOnly(Side.CLIENT)
	@Override
	public void onInitClient() {
		super.onInitClient();
	}
	
	// ----------------------------------------------------------------------------------------------

	@Override
	public String toString() {
		return Chimney.class.getSimpleName()
				+ Args.group(getConductor()) +
				Args.extend(super.toString());
	}

	@Override
	public RelatedUnit getRelatedUnit() {
		return getConductor().getRelatedUnit();
	}

	public Conductor getConductor() { return conductor; }

}
