/*
 * Entity that carries a pollutant block state and moves it up or down through the world, one tick
 * at a time. Each call of func_70030_z checks the carried state and lets the pollutant change it.
 * It then sets vertical motion from the pollutant's motion facing and biome velocity. Finally it
 * moves, spreads into, swaps with or stops against another EntityPollutant, or aligns to a block
 * and tries to spread. A synced STUCK flag slows updates of stopped entities, and setStuck keeps
 * the world's SpawnLimiter in step with it.
 */
package com.dranonor.minecraft.mods.adpother.entities;

import com.dranonor.common.CommonTime;
import com.dranonor.minecraft.forge.entities.BlockStateCarrier;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.forge.world.ForgeWorld;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.pollution.Spread;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class EntityPollutant extends BlockStateCarrier {

    // Update interval while stuck
    protected final GameTime stuckUpdateInterval = GameTime.seconds(3);
    
    public EntityPollutant(World world, BlockPos pos, IBlockState carriedState) {
        super(world, pos, carriedState);
        if (world instanceof WorldServer) { // Reset the server world's entity update idle counter
            WorldServer worldServer = (WorldServer) world;
            worldServer.func_82742_i();
        }
    }

    /**
     * World-only constructor; unlike the positioned one it does not call func_82742_i.
     */
    public EntityPollutant(World world) {
        super(world);
    }

    /**
     * Boolean data parameter for this class; func_70088_a registers it as false, so isStuck can
     * read it before setStuck is ever called.
     */
    protected static final DataParameter<Boolean> STUCK =
            EntityDataManager.func_187226_a(EntityPollutant.class, DataSerializers.field_187198_h);
    
    // Stuck flag is synchronized with the client side
    @Override
    protected void func_70088_a() {
    	super.func_70088_a();
    	this.func_184212_Q().func_187214_a(STUCK, false);
    }

    public boolean isStuck() {
    	return this.func_184212_Q().<Boolean>func_187225_a(STUCK);
    }
    
    /**
     * Only a real change of the flag, on the server and for an entity passing func_70089_S,
     * touches the limiter. Becoming stuck drops the entity from the tracked set. Becoming free
     * adds it back and also sets the limiter's last spawn time to the current world time. The data
     * value is written in every case, including on the client.
     */
    public void setStuck(boolean value) {
    	if (isServerSide() && func_70089_S()) {
    		boolean old = isStuck();
    		if (value != old) {
    			SpawnLimiter limiter = WorldData.getData(field_70170_p)
    	                .getPollutantEntityLimiter();
    			if (value) 	limiter.onEntityRemoved(this);
    			else 		limiter.onEntityAdded(this);
    		}
    	}
    	this.func_184212_Q().func_187227_b(STUCK, value);
    }
    
    // ----------------------------------------------------------------------------
    
    @Nullable
    public Pollutant<?> getPollutant() {
        // Returns the carried block only when it is a Pollutant; a null state or any other block
        // gives null.
        IBlockState state = getCarriedBlockState();
        if (state != null) {
	        Block block = state.func_177230_c();
	        if (block instanceof Pollutant)
	                return (Pollutant<?>) state.func_177230_c();
        }
        return null;
    }
    
    // - Block side effects -
    
    /** Not collidable */
    @Override
	public boolean func_70067_L() {
		return false;
	}

    /**
     * With no pollutant or no state the amount is 0, which func_70030_z treats as a reason to end
     * the entity.
     */
    public int getPollutionAmount() {
        Pollutant<?> pollutant = getPollutant();
        IBlockState state = getCarriedBlockState();
        if (pollutant != null && state != null)
                return pollutant.getCarriedPollutionAmount(state);
        return 0;
    }

    public int getPollutionCapacity() {
        Pollutant<?> pollutant = getPollutant();
        if (pollutant != null)
                return pollutant.getPollutionCapacity();
        return 0;
    }

    /**
     * Compares by identity, so two entities that both carry no pollutant (null) also count as the
     * same.
     */
    public boolean carriesSamePollutant(Pollutant<?> pollutant) {
        return getPollutant() == pollutant;
    }

    /**
     * On the server and for an entity passing func_70089_S, replaces the carried state with the
     * pollutant's pumped state when the pollutant allows it. spreadTo calls this on the receiving
     * entity.
     */
    public boolean pump() {
        if (isServerSide() && func_70089_S()) {
                Pollutant<?> pollutant = getPollutant();
                IBlockState state = getCarriedBlockState();
                if (pollutant.canStateBePumped(state)) {
                        setCarriedBlockState(pollutant.getPumpedState(state));
                        return true;
                }
        }
        return false;
    }

    /**
     * Counterpart of pump that steps the carried state to the spreaded state; if that state is
     * air, setCarriedBlockState removes this entity.
     */
    public boolean spend() {
        if (isServerSide() && func_70089_S()) {
            Pollutant<?> pollutant = getPollutant();
            IBlockState state = getCarriedBlockState();
            if (pollutant.canStateBeSpreaded(state)) {
                    setCarriedBlockState(pollutant.getSpreadedState(state));
                    return true;
            }
        }
        return false;
    }

    /**
     * Spreads only into a target that passes func_70089_S, carries the same pollutant and differs
     * in amount by at least minPollutionDelta. For example, amounts 5 and 3 give a delta of 2,
     * which passes a minimum of 0 or 2 but not 3. Success means the target was pumped;
     * func_70030_z then calls spend on this entity.
     */
    protected boolean spreadTo(EntityPollutant targetEntity, int minPollutionDelta) {
        if (targetEntity.func_70089_S() && 
                targetEntity.carriesSamePollutant(getPollutant())) {
            int pollutionDelta = Math.abs(getPollutionAmount() -
                    targetEntity.getPollutionAmount()); // dE1 = |E1 - E2|
            return (pollutionDelta >= minPollutionDelta) &&
                    targetEntity.pump();
        }
        return false;
    }

    /**
     * Every state change goes through here, including pump, spend, affectBlockAt results and a
     * completed spread, so any of them can end the entity.
     */
    @Override
    protected void setCarriedBlockState(@Nullable IBlockState newState) {
        super.setCarriedBlockState(newState);
        // Entities carrying air are removed
        if (newState != null && ForgeWorld.isAirBlock(newState))
            this.func_70106_y();
    }

    @Override
    public void func_70071_h_() {
        // The func_76320_a and func_76319_b calls around the superclass tick stay paired under the
        // label entityPollutant.update.
        this.field_70170_p.field_72984_F.func_76320_a("entityPollutant.update");

        super.func_70071_h_();

        this.field_70170_p.field_72984_F.func_76319_b();
    }
    
    /**
     * Age limit for stuck entities, ten minutes in server ticks, compared with field_70173_aa
     * below.
     */
    static final long maxExistence = GameTime.inServerTicks(
    		CommonTime.Interval.minutes(10.0));
    
    /**
     * Steps run in order: slow stuck entities, drop old stuck ones outside chimneys, validate the
     * carried state, let the pollutant rewrite it, set motion, then move or collide. Returning
     * right after a state change leaves the remaining steps to a later tick.
     */
    @Override
    public void func_70030_z() {
    	// Skip dead entities
    	if (!func_70089_S()) return;
    	boolean isStuck = isStuck();
    	// Reset the server world's entity update idle counter
    	if (field_70170_p instanceof WorldServer) {
    		WorldServer worldServer = (WorldServer) field_70170_p;
    		worldServer.func_82742_i();
    	}
    	// On the server a stuck entity goes on only once per stuckUpdateInterval; on the client it
    	// never gets past the next check.
    	if (isStuck && isServerSide()) {
    		// Update only periodically if stuck
    		if (!stuckUpdateInterval.pastIn(field_70170_p)) return;
    	}
    	if (isStuck && isClientSide()) {
    		// Render stuck entities but don't update or check collisions
    		return;
    	}
    	// Remove old stuck entities outside chimneys
		if (isStuck && isServerSide() && field_70173_aa > maxExistence && 
				!ForgeWorld.SmokeContainers.isChimney(field_70170_p, func_180425_c())) {
			func_70106_y(); return;
		}
    	// Any failed check ends the tick, but only the server calls func_70106_y. The altitude
    	// test uses func_177956_o of the current position.
    	IBlockState carriedState = getCarriedBlockState();
    	Pollutant<?> pollutant = getPollutant();
    	// Check blockstate
    	if (carriedState == null || pollutant == null || 
    			pollutant == Blocks.field_150350_a || 
    			pollutant.getCarriedPollutionAmount(carriedState) <= 0 ||
    			!pollutant.getAltitudeBounds().encloses(func_180425_c().func_177956_o())) {
    		// Finally kill the entity
    		if (isServerSide()) func_70106_y(); return;
    	}
        // Allow some other changes made by the carried pollutant
        if (isServerSide()) {
        	// affectBlockAt returns the state to carry next, compared by reference. A different
        	// object is stored and the tick stops there.
        	IBlockState newState = pollutant.affectBlockAt(field_70170_p, 
        			func_180425_c(), Optional.empty(), true, carriedState);
        	if (newState != carriedState) {
        		setCarriedBlockState(newState);
        		return;
        	}
        }
        // Obtain motion direction
        Optional<EnumFacing> motionFacing = pollutant.getMotionFacing(field_70170_p, func_180425_c());
        // No lateral movement
        field_70159_w = 0;
        field_70179_y = 0;
        // field_70181_x takes the biome velocity, negated for DOWN. With no facing it is 0, and
        // canPassThrough is false, so the entity takes the aligning path.
        if (motionFacing.isPresent()) {
	        // Vertical velocity depends on the biome
	        float velocity = pollutant.getMotionVelocityIn(
	        		field_70170_p.func_180494_b(func_180425_c()));
	        field_70181_x = motionFacing.get() == EnumFacing.DOWN ? -velocity : velocity;
        } else {
        	// No vertical motion
        	field_70181_x = 0;
        }
        AxisAlignedBB nextBB = getBB(getNextPosition());
        // Position at the leading edge of the next bounding box
        BlockPos movePos = new BlockPos(field_70165_t, 
        		field_70181_x < 0 ? nextBB.field_72338_b : nextBB.field_72337_e, field_70161_v);
        // Check whether the next position can be passed through
        boolean canPassThrough = motionFacing.isPresent() && pollutant.canPassThrough(
        		field_70170_p, movePos, motionFacing.get().func_176734_d(), 
        		motionFacing.get());
        boolean entityCollided = false;
        // Colliding entities are checked in list order, and only the first EntityPollutant is
        // acted on. A successful spreadTo plus spend ends the tick. On the server, a larger
        // field_70181_x than the other's swaps their positions. Otherwise this entity is placed
        // one blockSize behind it against the motion: moving up toward an entity at 64 puts this
        // one at 63.
        if (canPassThrough) {
        	// We cannot guarantee that we will stuck on this tick
            setStuck(false);
            // Check if entities collided before performing movement
            int blockSize = 1;
            double motionSign = Math.signum(field_70181_x);
            List<Entity> collidedEntities = getCollidedEntitiesIfMove(getMotion());
            for (Entity entity : collidedEntities) {
            	if (entity instanceof EntityPollutant) {
            		// Try spreading into the collided entity first
            		if (isServerSide() && spreadTo((EntityPollutant) entity, 0)) {
            			if (this.spend()) return;
            		}
            		// Swap position with a slower entity
            		if (isServerSide() && field_70181_x > entity.field_70181_x) {
            			swapPositionWith(entity); return;
            		} else {
            			// Stop right next to the collided entity
            			double alignedY = entity.field_70163_u - (motionSign * blockSize);
            			field_70167_r = field_70163_u;
            			func_70107_b(field_70165_t, alignedY, field_70161_v);
                		canPassThrough = false;
                		entityCollided = true;
		                field_70122_E = true;
            			break;
            		}
            	}
            }
        }
        // Nothing blocked the move, so field_70122_E is cleared and move runs; the stuck flag was
        // already cleared above.
        if (canPassThrough) {
        	field_70122_E = false;
            move(); // Perform movement
            return;
        }
        // Collided otherwise
        field_70122_E = true;
        // Align to the nearest block
        long alignedY = Math.round(field_70163_u);
        // Stick onto block if we didn't move from collision
        if (!entityCollided)
        	func_70107_b(field_70165_t, alignedY, field_70161_v);
        // Stuck is set only when the coordinate is exactly whole. After an entity collision the
        // position comes from the other entity: one at 64.5 leaves this one at 63.5, which rounds
        // to 64, so it is not stuck this tick.
        boolean alignedToBlock = field_70163_u == alignedY;
        if (alignedToBlock) setStuck(true);
        // Try to spread once aligned to a block
        if (isServerSide() && alignedToBlock) {
        	// The spread starts at the current position, with Integer.MIN_VALUE passed for the
        	// target and surrounding steps. Only a completed spread is applied: the target is
        	// written first, then this entity takes the source's new state, which may be air and
        	// remove it.
        	BlockPos pos = func_180425_c();
            Spread spread = pollutant.createSpread(field_70170_p, pos, carriedState).
                        to(pos, Integer.MIN_VALUE).
                        overLedge().
                        around(Integer.MIN_VALUE);
            // Apply the spread if it completed
            if (spread.completed()) {
                spread.applyTarget();
                setCarriedBlockState(spread.getSourceState());
            }
        }
    }

    @Override
	public boolean func_180427_aV() {
		return true;
	}

    @Override
    public void func_70106_y() {
    	super.func_70106_y();
    }
    
    /**
     * Limit total amount of emitted entities
     */
    public static class SpawnLimiter {
    	
    	/**
    	 * Global cap compared with the tracked set; setStuck takes stuck entities out of that set,
    	 * so they do not count toward it.
    	 */
    	public static int maxTotalAmount = 50;
    	
    	// Tracked entities
    	private Set<Entity> entities = new HashSet<Entity>();
    	// Spawn only one entity per tick
    	private long lastSpawn = 0;
    	
    	/**
    	 * Refuses a second spawn in the same world tick as the last onEntityAdded, then compares
    	 * the tracked count with the cap. With the default 50, 49 tracked allows a spawn and 50
    	 * does not.
    	 */
    	public boolean canSpawnAt(World world, BlockPos pos) {
    		// Very fast check
    		long time = world.func_82737_E();
    		if (time == lastSpawn) return false;
    		// More slow check if the last check passed
    		return getTotalAmount() < maxTotalAmount;
    	}
    	
    	public boolean validEntity(Entity entity) {
    		return (entity instanceof EntityPollutant);
    	}
    	
    	/**
    	 * Adding an entity that is already tracked leaves the count unchanged, but lastSpawn is
    	 * still updated.
    	 */
    	public void onEntityAdded(Entity entity) {
    		if (validEntity(entity)) {
    			entities.add(entity);
    			lastSpawn = entity.field_70170_p.func_82737_E();
    		}
    	}
    	
    	public void onEntityRemoved(Entity entity) {
    		if (validEntity(entity)) {
    			entities.remove(entity);
    		}
    	}
    	
    	public int getTotalAmount() {
			return entities.size();
    	}
    	
    }
    
}
