/*
 * Decides whether gas near the given positions can ignite and, if so, blows up the connected gas.
 * Static config values switch and shape this behaviour. An instance is set up fluently with a
 * level, candidate positions and an action, and tryTrigger() then runs the action on the first
 * chain that ignites. explode() rebuilds that chain up to the configured maximum and picks evenly
 * spaced centres; on a server level it removes every chain block and schedules the explosions. The
 * torch helpers build the candidate positions around a player holding a torch.
 */
package com.dranonor.minecraft.mods.adpother.pollution;

import com.dranonor.common.CommonMath;
import com.dranonor.common.CommonTime;
import com.dranonor.minecraft.forge.configs.ConfigValue;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.blocks.AbstractGas;
import com.dranonor.minecraft.mods.adpother.chains.GasChain;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class GasExplosion {

    /**
     * These static config handles must be assigned before tryTrigger() or explode() reads them.
     */
    public static ConfigValue<Boolean> ignitionSources;
    public static ConfigValue<Boolean> enclosedEmitters;
    public static ConfigValue<Boolean> setOnFire;
    public static ConfigValue<Integer> maxChainLength;
    public static ConfigValue<Level.ExplosionInteraction> explosionInteraction;
    public static ConfigValue<Boolean> alwaysDestroyEmitter;
    
    protected LevelAccessor level;
    /**
     * With the default of no positions and a no-op action, an unconfigured instance never
     * triggers.
     */
    protected Iterable<BlockPos> positions = Collections.emptyList();
    protected Consumer<? super GasChain> action = chain -> {};

    protected GasExplosion(LevelAccessor level) {
        this.level = level;
    }

    public static GasExplosion in(LevelAccessor level) {
        return new GasExplosion(level);
    }
    
    public GasExplosion position(BlockPos position) {
        return positions(Collections.singleton(position));
    }
    
    public GasExplosion positions(Iterable<BlockPos> positions) {
        this.positions = positions;
        return this;
    }
    
    public GasExplosion action(Consumer<? super GasChain> action) {
        this.action = action;
        return this;
    }
    
    public boolean tryTrigger() {
        // When ignition is off, nothing triggers. Each position holding gas that can ignite builds
        // a chain limited to that gas's lower explosive limit. The first chain that reaches the
        // limit runs the action and ends the scan; for example, a limit of 4 needs 4 connected
        // blocks.
        if (ignitionSources.get()) for (BlockPos pos : positions) {
            BlockState state = level.getBlockState(pos);
            Block block = state.getBlock();
            
            if (block instanceof AbstractGas gas && gas.canCauseExplosion(level, pos, state)) {
                GasChain chain = new GasChain(level, pos, gas, gas.getLowerExplosiveLimit());
                chain.build();
                
                if (chain.getFound().size() >= gas.getLowerExplosiveLimit()) {
                    action.accept(chain);
                    return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * Installs explode as the action, replacing any action set earlier.
     */
    public boolean tryExplode() {
        return action(GasExplosion::explode).tryTrigger();
    }
    
    public static void explode(GasChain fuseChain) {
        LevelAccessor level = fuseChain.getLevel();
        
        // The fuse chain only shows that the limit was reached, so the full chain is rebuilt from
        // the same start, up to maxChainLength.
        GasChain fullChain = new GasChain(
            level, fuseChain.getStartPos(), fuseChain.getGas(), maxChainLength.get());
        fullChain.build();
        
        // explosion count grows with the cube root of the chain length, size with its square root
        int maxExplosions = (int) Math.max(1,  CommonMath.raiseToPower(fullChain.length(), 1.0 / 3.0));
        // For example, a chain of 30 gives 3 explosions, a maximum size of 5 and a step of 10,
        // with centres at indices 0, 10 and 20. An empty chain gives 1, 0 and a step of 1, so the
        // loop never runs.
        int maxExplosionSize = (int) Math.sqrt(fullChain.length());

        int step = Math.max(1, fullChain.length() / maxExplosions);
        // Capacity for the expected centres plus one, with a load factor of 1.
        Map<BlockPos, Float> explosions = new HashMap<>(maxExplosions + 1, 1.0f);
        
        for (int i = 0; i < fullChain.length(); i += step) {
            float explosionSize = 0.0f;
            BlockPos centerPos = fullChain.getChain().get(i);
            
            // Sums the pollution carried by the positions around the centre, including above,
            // below and the centre itself, and stops at maxExplosionSize.
            for (BlockPos pos : GameWorld.Positions.getAroundHoriz(
                centerPos, false, centerPos.above(), centerPos.below(), centerPos)) 
            {
                BlockState state = level.getBlockState(pos);
                explosionSize += fullChain.getGas().getCarriedPollutionAmount(state);
                if (explosionSize >= maxExplosionSize) {
                    explosionSize = maxExplosionSize;
                    break;
                }
            }
            
            // A centre with no carried pollution produces no explosion.
            if (explosionSize > 0.0f) explosions.put(centerPos, explosionSize);
        }
        
        // Only a server level changes the world; anywhere else the computed explosions are
        // discarded.
        if (level instanceof ServerLevel serverLevel) {
            fullChain.getChain().forEach(pos -> level.removeBlock(pos, false));
            explosions.forEach(
                (pos, size) -> GameWorld.scheduleBlockExplosion(serverLevel, pos, CommonTime.Interval.ZERO,
                    size, setOnFire.get(), explosionInteraction.get(), false, null));
        }
    }
    
    /**
     * With no torch in either hand the instance keeps no positions, so it cannot trigger.
     */
    public static GasExplosion fromHeldTorch(Player player) {
        GasExplosion explosion = GasExplosion.in(player.level());

        Set<InteractionHand> hands = getTorchHoldingHands(player);
        return hands.isEmpty() ? explosion : explosion.positions(getIgnitablePositionsAround(player, hands));
    }
    
    /**
     * Checks above the head and in front of the eyes and body. For each torch hand it adds the
     * side positions: clockwise of the facing for the main hand and counter-clockwise for the
     * other. It ends with the player's own eye and body blocks.
     */
    public static List<BlockPos> getIgnitablePositionsAround(Player player, Set<InteractionHand> hands) {
        Direction face = player.getDirection();
        
        BlockPos eyes = ForgeEntity.getPositionEyes(player);
        BlockPos body = eyes.below();
        
        List<BlockPos> positions = Lists.newArrayList(
            eyes.above(), eyes.relative(face), body.relative(face));
        
        for (InteractionHand hand : hands) {
            Direction facing = hand == InteractionHand.MAIN_HAND ? face.getClockWise() : face.getCounterClockWise();
            positions.add(eyes.relative(facing));
            positions.add(body.relative(facing));
        }
        
        positions.add(eyes);
        positions.add(body);
        
        return positions;
    }
    
    /**
     * A hand counts when the torch registry recognises the stack it holds.
     */
    public static Set<InteractionHand> getTorchHoldingHands(Player player) {
        Set<InteractionHand> hands = EnumSet.noneOf(InteractionHand.class);
        
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            AdPother.getInstance().torches.get(stack).ifPresent(torch -> hands.add(hand));
        }
        
        return hands;
    }
}
