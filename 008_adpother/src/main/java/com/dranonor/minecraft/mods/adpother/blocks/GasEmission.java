/*
 * Defines the shared behaviour of gas pollutant blocks: settings read from config in the
 * constructor, collision and passability rules, and the ways gas moves through the world. A tile
 * source calls emitFrom, which tries active vent pipes, then chimneys, then passive vents, then
 * adjacent air and motion sources, and stops as soon as the requested amount is reached. In
 * func_180645_a, on the server in an allowed dimension, a gas block first tries to change the
 * block beneath it. Only if its own state is unchanged does it drift with the wind. Gas item
 * stacks release their contents through generateFrom, throttled by the static
 * spreadIntoWorldInterval. Which blocks gas may cross is decided by canPassThrough, which emission
 * and vent pumping both use.
 */
package com.dranonor.minecraft.mods.adpother.blocks;

import com.dranonor.common.CommonMath;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.ForgeBounds;
import com.dranonor.minecraft.forge.ForgeMod;
import com.dranonor.minecraft.forge.api.IPollutant;
import com.dranonor.minecraft.forge.api.ISmokeContainer;
import com.dranonor.minecraft.forge.api.IWind;
import com.dranonor.minecraft.forge.blocks.BlockState;
import com.dranonor.minecraft.forge.configs.MultiConfigProperty;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.items.ForgeBlockItem;
import com.dranonor.minecraft.forge.math.AABB;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.world.ForgeWorld;
import com.dranonor.minecraft.forge.world.Wind;
import com.dranonor.minecraft.forge.world.WorldSearch;
import com.dranonor.minecraft.mods.adpother.Main;
import com.dranonor.minecraft.mods.adpother.entities.EntityPollutant;
import com.dranonor.minecraft.mods.adpother.init.Respirators;
import com.dranonor.minecraft.mods.adpother.materials.MaterialGas;
import com.dranonor.minecraft.mods.adpother.pollution.IFilter;
import com.dranonor.minecraft.mods.adpother.pollution.IStorage;
import com.dranonor.minecraft.mods.adpother.pollution.IStorageItem;
import com.dranonor.minecraft.mods.adpother.pollution.PollutionInfo;
import com.dranonor.minecraft.mods.adpother.pollution.Spread;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockFence;
import net.minecraft.block.BlockFenceGate;
import net.minecraft.block.BlockPane;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.particle.ParticleManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.MobEffects;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.Explosion;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Abstract base for gas pollutants whose moving form is an EntityPollutant, built in
 * createEntityPollutant.
 */
public abstract class GasEmission extends Pollutant<EntityPollutant> {

    /**
     * Self-typed builder: each setter stores its value and returns the inherited self reference
     * cast to T, so subclass builders chain without losing their type. The values are only
     * defaults that the constructor turns into config entries.
     */
    public static class Properties<T extends Properties<T>> extends Pollutant.Properties<T> {

        /**
         * Gives a plain builder whose material is a MaterialGas of the given map colour; the
         * wildcard type lets callers chain the base setters.
         */
        public static Properties<?> of(String name, MapColor mapColor) {
            return new Properties<>(Properties.class, name, new MaterialGas(mapColor));
        }

        protected Properties(Class<T> selfClass, String name, Material material) {
            super(selfClass, name, material);
        }

        /**
         * Defaults: an explosive limit of zero (which the config description says disables
         * explosions), no absorption, clouds 16 high, not walkable, and wind applies.
         */
        public int lowerExplosiveLimit = 0;
        public int absorbtionChance = 0;
        public int cloudHeight = 16;
        public boolean walkableClouds = false;
        public boolean affectedByWind = true;

        public T absorbtionChance(int percentage) {
            absorbtionChance = percentage;
            return (T) self;
        }

        public T lowerExplosiveLimit(int limit) {
            lowerExplosiveLimit = limit;
            return (T) self;
        }

        public T cloudHeight(int height) {
            cloudHeight = height;
            return (T) self;
        }

        public T walkableClouds() {
            walkableClouds = true;
            return (T) self;
        }

        /**
         * Unlike the other setters, this one clears a flag that defaults to true.
         */
        public T ignoreWind() {
            affectedByWind = false;
            return (T) self;
        }
    }

    /**
     * Each builder default becomes a config entry under this unit's category. Absorption chance is
     * bounded as a percentage, cloud height by the height bounds, and the explosive limit by
     * 0..512.
     */
    public GasEmission(ForgeMod mod, UnitConfig config, Properties<?> props) {
        super(mod, config, EntityPollutant.class, props);
        String category = getUnitCategory();

        this.absorbtionChance = MultiConfigProperty.IntProperty.from(
            config, category, "absorbtionChance", props.absorbtionChance, ForgeBounds.PERCENTAGE.getIntBounds(),
            "Defines the chance (in percents) of this pollutant being absorbed by the affected block."
        );
        this.cloudHeight = MultiConfigProperty.IntProperty.from(
            config, category, "cloudHeight", props.cloudHeight, ForgeBounds.HEIGHT.getIntBounds(),
            "Only pollutant blocks within this height around concentration altitude will affect the level of pollution in the current chunk.\nRequired for pollutants capture and storage."
        );
        this.lowerExplosiveLimit = UnitConfig.getInt(
            config, category, "lowerExplosiveLimit", props.lowerExplosiveLimit,
            IntBounds.from(0, 512),
            "The lowest number of adjacent gas blocks capable of producing an explosion in the presence of an ignition source.\nSet to zero to disable explosions."
        );
        this.walkableClouds = MultiConfigProperty.BoolProperty.from(
            config, category, "walkableClouds", props.walkableClouds,
            "Defines the ability for the player to walk along the heavily polluted clouds."
        );
        this.affectedByWind = MultiConfigProperty.BoolProperty.from(
            config, category, "affectedByWind", props.affectedByWind,
            "Defines whether wind affects this pollutant or not."
        );

        // Only the four per-biome properties are registered; lowerExplosiveLimit is a single int
        // for all biomes, so it is left out.
        addBiomeProperties(absorbtionChance, cloudHeight, walkableClouds, affectedByWind);
        func_149722_s();
        setResistance(0);
        func_149675_a(true);
        negativeEffects.addDirect(MobEffects.field_76440_q);
    }

    /**
     * Static, so one 3-second timer is shared by every gas type and by both item hooks in
     * createBlockItem; generateFrom runs there only when pastIn reports the interval has passed.
     */
    public static GameTime spreadIntoWorldInterval = GameTime.seconds(3);

    public static boolean isGasBlock(World world, BlockPos pos) {
        Block block = world.func_180495_p(pos).func_177230_c();
        return (block instanceof GasEmission);
    }

    /**
     * Per-biome settings, read through get(biome) in the isXIn and getXIn accessors further down.
     */
    private final MultiConfigProperty.BoolProperty<Biome> walkableClouds;
    private final MultiConfigProperty.IntProperty<Biome> absorbtionChance;
    private final MultiConfigProperty.IntProperty<Biome> cloudHeight;
    private final MultiConfigProperty.BoolProperty<Biome> affectedByWind;
    /**
     * Read once at construction and the same in every biome; zero disables explosions, per its
     * config description.
     */
    private final int lowerExplosiveLimit;

    // Expands the pollutant collision bounds if walking is enabled.
    @Override
    public AxisAlignedBB func_180646_a(IBlockState blockState, IBlockAccess worldIn, BlockPos pos) {
        // Only a World can supply a biome; any other IBlockAccess always falls through to the
        // default bounds. The expanded bounds need all three conditions: walkable clouds in the
        // biome, func_177956_o of pos equal to the concentration altitude, and a state that cannot
        // be pumped. For example, with an altitude of 80, only gas whose func_177956_o is 80 can
        // be walked on.
        if (worldIn instanceof World) {
            World world = (World)worldIn;
            Biome biome = world.func_180494_b(pos);
            if (isWalkableCloudsIn(biome)
            && getConcentrationAltitudeIn(biome) == pos.func_177956_o()
            && !canStateBePumped(blockState)) {
                return Block.field_185505_j;
            }
        }
        return Block.field_185506_k;
    }

    @Override
    public boolean func_176209_a(IBlockState state, boolean hitIfLiquid) {
        // Mirrors the caller's flag, so the result depends only on hitIfLiquid and never on the
        // state.
        return hitIfLiquid;
    }

    @Override
    public boolean isSideSolid(IBlockState base_state, IBlockAccess world, BlockPos pos, EnumFacing side) {
        // No side of a gas block counts as solid, whatever the position or face.
        return false;
    }

    @Override
    public boolean func_149686_d(IBlockState state) {
        return false;
    }

    // Affects the first block below the pollutant.
    // Returns the resulting state of the source block.
    protected IBlockState affectUnderlyingBlock(World world, BlockPos sourcePos, IBlockState sourceState) {
        // Find the first non-air block below the pollutant.
        BlockPos targetPos = getFirstUnderlyingBlock(world, sourcePos);
        // Block is in direct contact.
        boolean directContact = Math.abs(targetPos.func_177956_o() - sourcePos.func_177956_o()) <= 1;
        // Try to affect the found underlying block.
        return affectBlockAt(world, targetPos, Optional.of(EnumFacing.UP), directContact, sourceState);
    }

    @Override
    public boolean affectsPollutionLevel(World world, BlockPos pos, IBlockState state) {
        // Gas counts toward chunk pollution only while func_177956_o of pos lies inside the cloud
        // band; gas outside that band is ignored by the level.
        return getCloudVertBounds(world, pos).encloses(pos.func_177956_o());
    }

    /**
     * The band starts as the single value of the biome's concentration altitude and is widened by
     * the biome's cloud height, with the exact extent set by IntBounds.extend.
     */
    public IntBounds getCloudVertBounds(World world, BlockPos pos) {
        Biome biome = world.func_180494_b(pos);
        return IntBounds.from(getConcentrationAltitudeIn(biome)).extend(getCloudHeightIn(biome));
    }

    @Override
    public BlockFaceShape func_193383_a(IBlockAccess world, IBlockState state, BlockPos pos, EnumFacing facing) {
        return BlockFaceShape.UNDEFINED;
    }

    @Override
    public boolean addHitEffects(IBlockState state, World worldObj, RayTraceResult target,
            ParticleManager manager) {
        // Returning true reports the hit effects as handled, so the default hit particles are not
        // added for gas.
        return true;
    }

    @SideOnly(Side.CLIENT)
    public BlockRenderLayer func_180664_k() {
        // Drawn in the translucent layer; SideOnly keeps this method out of the server.
        return BlockRenderLayer.TRANSLUCENT;
    }

    /**
     * Makes up to four passes over the same vent list. Each pass asks only for what is still
     * missing, and the method returns once the running count reaches amount. The passes differ in
     * the position filter and the placement: chimney-valid blocks get entities, air gets one unit
     * each via pump(..., 1), any position gets pump with the remaining maximum, and positions gas
     * can cross from DOWN to UP get entities. For example, with amount 10 and 4 placed by the
     * first pass, the second pass is offered 6.
     */
    protected int pumpThroughVents(World world, List<BlockPos> vents, int amount) {
        int count = 0;

        count += WorldSearch.VentPipe.pump(
            world, vents, (amount - count), WorldSearch.VentPipe.VALID_CHIMNEY_BLOCK,
            (worldIn, posIn, maxAmount) -> pumpEntitiesAt(worldIn, posIn, maxAmount)
        );
        if (count >= amount) return count;

        count += WorldSearch.VentPipe.pump(
            world, vents, (amount - count), (worldIn, posIn) -> worldIn.func_175623_d(posIn),
            (worldIn, posIn, maxAmount) -> pump(worldIn, posIn, 1)
        );
        if (count >= amount) return count;

        count += WorldSearch.VentPipe.pump(
            world, vents, (amount - count), (worldIn, posIn) -> true,
            (worldIn, posIn, maxAmount) -> pump(worldIn, posIn, maxAmount)
        );
        if (count >= amount) return count;

        count += WorldSearch.VentPipe.pump(
            world, vents, (amount - count),
            (worldIn, posIn) -> canPassThrough(worldIn, posIn, EnumFacing.DOWN, EnumFacing.UP),
            (worldIn, posIn, maxAmount) -> pumpEntitiesAt(worldIn, posIn, maxAmount)
        );

        return count;
    }

    @Override
    public int emitFrom(TileEntity tile, Set<BlockState> relatedBlocks, int maxAmount) {
        int count = 0;

        World world = tile.func_145831_w();
        if (count >= maxAmount || !isServerSide(world)) return count;

        BlockPos sourcePos = tile.func_174877_v();
        WorldSearch.TileNeighbors neighbors = WorldSearch.TileNeighbors.from(tile, relatedBlocks);

        // With no tile entity at the source, the source position itself may emit if gas can pass
        // straight through it along its motion facing. It is appended to the found list, so the
        // later loops treat it like any neighbour.
        boolean hasTileEntity = (world.func_175625_s(sourcePos) != null);
        if (!hasTileEntity) {
            Optional<EnumFacing> motionFacing = getMotionFacing(world, sourcePos);
            if (motionFacing.isPresent()) {
                EnumFacing facing = motionFacing.get();
                if (canPassThrough(world, sourcePos, facing, facing)) {
                    neighbors.getFound().add(sourcePos);
                }
            }
        }

        // Shuffle for the block positions.
        Collections.shuffle(neighbors.getAboveBlocks());
        Collections.shuffle(neighbors.getUnderBlocks());
        // Shuffling the found list spreads emission over the neighbours instead of always filling
        // the first ones.
        Collections.shuffle(neighbors.getFound());

        // Emit through the VENT PIPE.
        count += pumpThroughVents(world, neighbors.getActiveVents(), (maxAmount - count));
        // Stage order sets priority, since each stage is offered only the remainder. For example,
        // with maxAmount 5 and 3 sent through active vents, the chimneys are offered 2 and the
        // later stages get whatever the chimneys leave.
        if (count >= maxAmount) return count;

        // Emit through the CHIMNEY.
        for (BlockPos pos : neighbors.getTopChimneys()) {
            count += pumpEntitiesAt(world, pos, (maxAmount - count));
            if (count >= maxAmount) return count;
        }
        // Side chimneys are tried only after all top chimneys have been offered their share.
        for (BlockPos pos : neighbors.getSideChimneys()) {
            count += pumpEntitiesAt(world, pos, (maxAmount - count));
            if (count >= maxAmount) return count;
        }

        // Emit through the VENT BLOCK.
        count += pumpThroughVents(world, neighbors.getPassiveVents(), (maxAmount - count));
        if (count >= maxAmount) return count;

        // Emit into adjacent air blocks outside a multiblock hollow.
        for (BlockPos pos : neighbors.getFound()) {
            // Only air positions outside a multiblock hollow receive gas, so a structure's inner
            // cavity is never filled by this stage.
            if (world.func_175623_d(pos) && !neighbors.isMultiblockHollow(pos)) {
                count += pumpEntitiesAt(world, pos, (maxAmount - count));
                if (count >= maxAmount) return count;
            }
        }

        // Emit over a motion source.
        for (BlockPos pos : neighbors.getFound()) {
            // Non-air positions can still emit here if they have a motion facing that gas can
            // cross straight along, again excluding multiblock hollows.
            Optional<EnumFacing> motionFacing = getMotionFacing(world, pos);
            if (motionFacing.isPresent()) {
                EnumFacing facing = motionFacing.get();
                if (canPassThrough(world, pos, facing, facing) && !neighbors.isMultiblockHollow(pos)) {
                    count += pumpEntitiesAt(world, pos, (maxAmount - count));
                    if (count >= maxAmount) return count;
                }
            }
        }

        return count;
    }

    @Deprecated
    public boolean canPassThrough(World world, BlockPos pos) {
        // Assumes bottom-to-top flow; any other direction needs the four-argument form.
        return canPassThrough(world, pos, EnumFacing.DOWN, EnumFacing.UP);
    }

    @Override
    public boolean canPassThrough(World world, BlockPos pos, EnumFacing input, EnumFacing output) {
        // The checks run in order and the first match decides: gas and the same pollutant block;
        // then specific blocks, vents and materials pass; then the configured passable list; and
        // last, tests on the collision box at the input and output faces.
        IBlockState state = world.func_180495_p(pos);
        Block block = state.func_177230_c();

        // Gas blocks and the same pollutant block the way.
        if ((block instanceof GasEmission)
         || isSamePollutant(state)) return false;
        
        // AIR or FIRE passes.
        if ((block == Blocks.field_150350_a)
         || (block == Blocks.field_150480_ab)) return true;

        // Fences and fence gates pass.
        if ((block instanceof BlockFence)
         || (block instanceof BlockFenceGate)) return true;

        // Special case for the IRON BARS block.
        if ((block instanceof BlockPane)
         && (state.func_185904_a() == Material.field_151573_f)) return true;

        // Special case for the VENT block.
        if ((block instanceof ISmokeContainer)
         && ((ISmokeContainer)block).isVent(state)
         && input.func_176740_k().func_176722_c()
         && output.func_176740_k().func_176722_c()) return true;  // breathe through it

        // Non-OpaqueBlock material check.
        Material material = state.func_185904_a();
        if ((material == Material.field_151584_j)  // LEAVES pass.
         || (material == Material.field_151579_a)  // AIR block passes.
         || (material == Material.field_151586_h)  // WATER blocks pass.
         || (material == Material.field_151587_i)) return true; // LAVA blocks pass.

        // Special case for the block passability property.
        if (getPassableBlocks().contains(BlockState.from(state))) return true;

        // OpaqueBlock side check.
        AxisAlignedBB aabb = state.func_185890_d(world, pos); // get the collision bounds
        // A face blocks only when it covers the whole side of the collision box and is also solid,
        // either by isSideSolid or by a SOLID face shape. A null box never blocks in this loop.
        for (EnumFacing facing : new EnumFacing[] {input, output}) {
            // Check the input and output sides of a block.
            boolean isBlockingFace = (aabb != null) ? AABB.isFullBlockingFace(aabb, facing) : false;
            // Check if block side is solid.
            if (state.isSideSolid(world, pos, facing) && isBlockingFace) return false;
            // Check if block side has a solid face shape.
            BlockFaceShape shape = state.func_193401_d(world, pos, facing);
            if ((shape == BlockFaceShape.SOLID) && isBlockingFace) return false;
        }

        // Bounds check.
        if (aabb == null || aabb.equals(AABB.BLOCK)) return true;
        // Check if material can pass between the in/out sides.
        if (input.func_176740_k() == output.func_176740_k()) {
            // When input and output give the same func_176740_k value, only a pane spanning the
            // whole box across it stops the gas. Otherwise, a fully covered input face or output
            // face stops it.
            if (AABB.isFullBlockingPane(aabb, input.func_176740_k())) return false;
        } else if (AABB.isFullBlockingFace(aabb, input) || AABB.isFullBlockingFace(aabb, output)) return false;

        // Boxes that leave a gap between the two sides let the gas through.
        return true; // send it through
    }

    @Override
    public Map<ItemStack, IStorageItem> getProtectiveItems(EntityLivingBase living) {
        // Maps each equipped respirator that is functional and has free space for this pollutant
        // to its storage handler. Full or broken respirators are left out, so an empty map means
        // no protection.
        Map<ItemStack, IStorageItem> items = new HashMap<>();

        for (ItemStack stack : ForgeEntity.getEquipmentOn(living)) {
            // Check for RESPIRATOR in the armor equipment.
            Respirators.Respirator respirator = (Respirators.Respirator) Main.getRespirators().findBy(stack);
            // A null result means the stack is not a known respirator and is skipped.
            if (respirator == null || !respirator.isFunctional(stack)) continue;
            // Check if the respirator has a free space for active pollutant.
            IStorage.Content content = respirator.getContent(stack);
            if (content.getFreeSpaceFor(this) > 0) items.put(stack, respirator);
        }

        return items;
    }

    @Override
    @Nullable
    public Boolean isEntityInsideMaterial(IBlockAccess world, BlockPos blockpos, IBlockState iblockstate, Entity entity, double yToTest, Material materialIn, boolean testingHead) {
        // True counts the entity's head as inside the gas, while null leaves the decision to
        // default handling. A server-side living entity with a usable respirator gets null.
        // Client-side or non-living entities skip the respirator check and get true.
        if (testingHead && canAffectEntity(entity, true)) {
            if (ForgeEntity.isServerSide(entity) && entity instanceof EntityLivingBase) {
                EntityLivingBase living = (EntityLivingBase)entity;
    
                Map<ItemStack, IStorageItem> items = getProtectiveItems(living);
                if (! items.isEmpty()) return null;
            }
            return true;
        }
        return null;
    }

    @Override
    public boolean canBeReplacedByLeaves(IBlockState state, IBlockAccess world, BlockPos pos) {
        return true; // foliage may replace the gas
    }

    @Override
    public boolean func_149659_a(Explosion explosionIn) {
        return false;
    }

    @Override
    public void onBlockExploded(World world, BlockPos pos, Explosion explosion) {
    }

    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        return super.func_180639_a(world, pos, state, player, hand, facing, hitX, hitY, hitZ);
    }

    @Override
    public Spread createSpread(World world, BlockPos pos, IBlockState state) {
        // The Spread's around() tries the horizontal directions in a random order that the wind
        // then reorders, and stops as soon as a step reports the spread completed.
        return new Spread(world, pos, state, this) {

            @Override
            public Spread around(final int minDensityDelta) {
                // Nothing happens if the spread has already finished, if this pollutant cannot
                // spread around, or if the state carries less than minDensityDelta.
                if (completed() || !GasEmission.this.canSpreadAround()) return this;
                if (getPollutant().getCarriedPollutionAmount(state) < minDensityDelta) return this;

                IWind wind = WorldData.getWindAt(world, pos);

                // Shuffle for the spread directions.
                List<EnumFacing> directions = new ArrayList<>(ForgeWorld.Direction.getShuffledHorizontals());
                // sortDirections reorders the shuffled copy in place; the copy keeps the shared
                // shuffled list from being changed.
                wind.sortDirections(directions);

                for (EnumFacing dir : directions) {
                    if (in(dir, minDensityDelta).completed()) break;
                }
                return this;
            }
        };
    }

    public boolean pushedBy(World world, BlockPos pos, EntityPlayer player, EnumFacing face) {
        // Server-only, and the 0.2 probability means that, on average, only one call in five tries
        // to move the gas at all.
        if (!ForgeWorld.isServerSide(world)) return false;

        IBlockState state = world.func_180495_p(pos);
        Block block = state.func_177230_c();

        float probability = 0.2F;
        if (!CommonMath.Random.result(probability)) return false;

        // The block at pos must be a GasEmission for this cast to hold.
        GasEmission pollutant = (GasEmission)block;
        // This list ignores duplicate adds, so a later add cannot move a direction that is already
        // present; only removing it and adding it again sends it to the end.
        List<EnumFacing> directions = new ArrayList<EnumFacing>() {
            private static final long serialVersionUID = -3415775606148431593L;

            @Override
            public boolean add(EnumFacing e) {
                if (contains(e)) return false;
                return super.add(e);
            }
        };

        // Define the directions for convenience.
        directions.add(face.func_176734_d());
        // sourceDir is derived from pos and the player; pushing goes the opposite way.
        EnumFacing sourceDir = EnumFacing.func_190914_a(pos, player);
        EnumFacing pushDir = sourceDir.func_176734_d();
        directions.add(pushDir);

        // Then try to follow the motion direction.
        Optional<EnumFacing> motionFacing = pollutant.getMotionFacing(world, pos);
        if (motionFacing.isPresent()) {
            directions.add(motionFacing.get());
        }

        // Try other directions in random order.
        for (EnumFacing dir : ForgeWorld.Direction.getShuffledAll()) {
            directions.add(dir);
        }

        // Rearrange the directions.
        if (motionFacing.isPresent()) {
            EnumFacing opposite = motionFacing.get().func_176734_d();
            directions.remove(opposite);
            directions.add(opposite);
        }

        // The final order is: opposite of the clicked face, pushDir, the motion facing, the
        // remaining directions shuffled, the opposite of the motion facing, and sourceDir last. If
        // the clicked face's opposite equals sourceDir, it too ends up last.
        directions.remove(sourceDir);
        directions.add(sourceDir);

        // Try to push the block to the arranged directions.
        for (EnumFacing dir : directions) {
            // The first direction that push accepts ends the search; if none accepts, the result
            // is false.
            if (pollutant.push(world, pos, dir)) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected EntityPollutant createEntityPollutant(World world, BlockPos pos, IBlockState carriedState) {
        return new EntityPollutant(world, pos, carriedState);
    }

    // Gas blocks can be replaced by other blocks.
    @Override
    public boolean func_176200_f(IBlockAccess world, BlockPos pos) {
        return true;
    }

    /**
     * Only a stack whose block is a GasEmission allowed in this world's dimension generates gas.
     * The amount is what the state built from func_77960_j carries. One item is used up only when
     * the whole amount was generated; a partial result keeps the stack but still returns the
     * generated count, and 0 means nothing happened.
     */
    public int generateFrom(ItemStack stack, World world, BlockPos pos) {
        Item item = stack.func_77973_b();
        Block block = Block.func_149634_a(item);

        if (block instanceof GasEmission) {
            GasEmission pollutant = (GasEmission)block;
            if (pollutant.inAllowableDimension(world)) {
                IBlockState state = pollutant.func_176203_a(stack.func_77960_j());
                int amount = pollutant.getCarriedPollutionAmount(state);

                int generated = pollutant.generateAt(world, pos, amount, 1);
                if (generated == amount) {
                    stack.func_190918_g(1); // decrease the item stack
                }
                return generated;
            }
        }

        return 0;
    }

    // Override necessary methods from ForgeBlockItem.
    public ItemBlock createBlockItem() {
        // Both hooks generate gas only on the server and only when spreadIntoWorldInterval has
        // passed, and both still call the superclass.
        ItemBlock blockItem = new ForgeBlockItem(this) {

            @Override
            public boolean onEntityItemUpdate(EntityItem entityItem) {
                World world = entityItem.func_130014_f_();
                if (GasEmission.this.isServerSide(world) && GasEmission.spreadIntoWorldInterval.pastIn(world)) {
                    ItemStack stack = entityItem.func_92059_d();
                    GasEmission.this.generateFrom(stack, world, entityItem.func_180425_c());
                }
        
                entityItem.func_184224_h(true); // invulnerability
                return super.onEntityItemUpdate(entityItem);
            }

            @Override
            public void func_77663_a(ItemStack stack, World world, Entity entity, int itemSlot, boolean isSelected) {
                if (GasEmission.this.isServerSide(world) && GasEmission.spreadIntoWorldInterval.pastIn(world)) {
                    // Only player holders whose field_75098_d flag is false release gas; other
                    // entities carrying the stack never do.
                    if (entity instanceof EntityPlayer && !((EntityPlayer)entity).field_71075_bZ.field_75098_d) {
                        GasEmission.this.generateFrom(stack, world, entity.func_180425_c());
                    }
                }
                super.func_77663_a(stack, world, entity, itemSlot, isSelected);
            }
        };
        return blockItem;
    }

    @Override
    protected boolean spread(World world, BlockPos pos, IBlockState state) {
        boolean spreaded = super.spread(world, pos, state);
        return spreaded;
    }

    /**
     * Scans downward from the position just below startPos and stops at the first non-air block.
     * If every block down to the altitude minimum is air, the minimum-altitude position is
     * returned. For example, gas at 70 over ground at 64 checks 69 to 64 and returns 64.
     */
    protected BlockPos getFirstUnderlyingBlock(World world, final BlockPos startPos) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(startPos.func_177977_b());
        int minY = WorldData.altitudeBounds.getMin();
        for (int y = pos.func_177956_o(); y >= minY; y--) {
            pos.func_185336_p(y);
            if (!ForgeWorld.isAirBlock(world, pos)) break;
        }
        return pos.func_185334_h();
    }

    /**
     * Looks up this pollutant's info in the chunk's pollution data, creating it if absent, and
     * expresses it as a percentage for the biome at pos.
     */
    public Percentage getPercentageAt(World world, BlockPos pos) {
        Biome biome = world.func_180494_b(pos);
        PollutionInfo info = WorldData.getChunkPollution(world, pos).getOrCreateInfoFor(this);
        return info.getPercentageIn(biome);
    }

    @Override
    public void func_180645_a(World world, BlockPos sourcePos, IBlockState sourceState, Random random) {
        // Changing the block below takes priority: if that yields a different state, the state is
        // written and wind drift is skipped this time. The identity comparison works because block
        // states are shared instances.
        if (isServerSide(world) && inAllowableDimension(world)) {
            // Try to affect the underlying block.
            IBlockState newSourceState = affectUnderlyingBlock(world, sourcePos, sourceState);
            if (newSourceState != sourceState) {
                world.func_175656_a(sourcePos, newSourceState);
                return;
            }

            // Try to spread in the direction of wind.
            if (pushedByWind(world, sourcePos, sourceState)) return;
        }
    }

    /**
     * Tries each horizontal direction in wind order and pumps into the farthest reachable air
     * block. It stops at the first success, which returns spend's result for the source.
     */
    protected boolean pushedByWind(World world, BlockPos sourcePos, IBlockState sourceState) {
        if (!isAffectedByWindIn(world.func_180494_b(sourcePos))) return false;
        IWind wind = WorldData.getWindAt(world, sourcePos);

        // Shuffle for the spread directions.
        List<EnumFacing> directions = new ArrayList<>(ForgeWorld.Direction.getShuffledHorizontals());
        wind.sortDirections(directions);

        // Try to spread in each horizontal direction based on wind direction and strength.
        for (EnumFacing direction : directions) {
            float strength = wind.getStrengthIn(direction);
            // The negated test also skips a NaN strength, along with zero and negative ones.
            if (!(strength > 0)) continue;

            // Calculate the maximum distance based on the wind strength.
            float factor = Wind.STRENGTH_BOUNDS.approxFactor(strength);
            // The strength's approximate factor within the wind bounds is mapped onto 0..pollution
            // capacity and rounded up; the cap below then limits it to 16.
            int maxDistance = CommonMath.Approx.up(factor, IntBounds.from(0, getPollutionCapacity()));
            // Cap the maximum distance at 16 blocks.
            maxDistance = Math.min(maxDistance, 16);

            BlockPos destPos = null;
            // Find the most distant free space in the direction of wind.
            for (int offset = 1; offset <= maxDistance; offset++) {
                BlockPos pos = sourcePos.func_177967_a(direction, offset);
                // The scan stops at the first position that fails func_175667_e or is not air, so
                // gas never jumps past an obstacle. For example, with maxDistance 5 and a wall at
                // offset 3, destPos ends at offset 2.
                if (!world.func_175667_e(pos) || !ForgeWorld.isAirBlock(world, pos)) break;
                destPos = pos; // save the found position
            }

            // Spread to the found location.
            if (destPos != null) {
                // spend is called on the source only after pump succeeds at the destination; a
                // failed pump moves on to the next direction.
                if (pump(world, destPos)) return spend(world, sourcePos);
            }
        }

        return false;
    }

    public IPollutant.Type getPollutantType() {
        return IPollutant.Type.AIR;
    }

    public boolean isWalkableCloudsIn(Biome biome) {
        return (Boolean) walkableClouds.get(biome);
    }

    public int getCloudHeightIn(Biome biome) {
        return (Integer) cloudHeight.get(biome);
    }

    public float getAbsorbtionChanceIn(Biome biome) {
        // Stored as an int percentage and widened to float, so the division in isAbsorbedIn keeps
        // fractions.
        return ((Integer) absorbtionChance.get(biome)).intValue();
    }

    public int getLowerExplosiveLimit() {
        return lowerExplosiveLimit;
    }

    public boolean isAbsorbedIn(Biome biome) {
        // A 25 percent chance becomes 0.25 before the random roll.
        float probability = getAbsorbtionChanceIn(biome) / 100;
        return CommonMath.Random.result(probability);
    }

    public boolean isAffectedByWindIn(Biome biome) {
        return (Boolean) affectedByWind.get(biome);
    }

    protected boolean isFilteredAt(World world, BlockPos pos, Optional<EnumFacing> side) {
        IBlockState state = world.func_180495_p(pos);
        Block block = state.func_177230_c();
        // Only IFilter blocks can filter. A solid face toward the given side keeps the gas out,
        // and a filter with no tile entity filters nothing. True means the filter accepted one
        // unit of this pollutant.
        if (block instanceof IFilter) {
            if (side.isPresent() && state.isSideSolid(world, pos, side.get())) return false;
            @SuppressWarnings("unchecked")
            IFilter<TileEntity> filter = (IFilter<TileEntity>)block;
            TileEntity tile = world.func_175625_s(pos);
            if (tile != null) return filter.fill(tile, this, 1) > 0;
        }
        return false;
    }

    protected boolean isUnderRainOrStorm(World world, BlockPos pos) {
        // Applies only during rain or thunder. The spot above pos counts as exposed when
        // func_175725_q for it gives a func_177956_o no higher than that spot's own.
        if (!world.func_72896_J() && !world.func_72911_I()) return false;
        final BlockPos checkPos = pos.func_177984_a();
        return world.func_175725_q(checkPos).func_177956_o() <= checkPos.func_177956_o();
    }
}
