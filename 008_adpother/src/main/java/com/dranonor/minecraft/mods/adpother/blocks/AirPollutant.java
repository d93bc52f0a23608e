/*
 * Defines a pollutant block that lives in the air and spreads from block to block. Its settings
 * are read once from config in the constructor: whether clouds can be walked on, the starting
 * pollution above villages, and a vertical band around the concentration altitude.
 * generateFromSource tries a fixed series of targets in turn: vents, chimneys, nearby air, any
 * nearby block, pollutant entities, and finally an explosion. Each stage gets only the amount the
 * earlier stages left over. Block ticks, wind, player pushes and item stacks all feed back into
 * pumping, spreading or generateFromSource.
 */
package com.dranonor.minecraft.mods.adpother.blocks;

import com.dranonor.common.CommonMath;
import com.dranonor.common.CommonTime;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.ForgeBounds;
import com.dranonor.minecraft.forge.ForgeMod;
import com.dranonor.minecraft.forge.api.IPollutant;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.configs.ForgeConfig;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.items.ForgeBlockItem;
import com.dranonor.minecraft.forge.world.ForgeWorld;
import com.dranonor.minecraft.forge.world.Wind;
import com.dranonor.minecraft.forge.world.WorldSearch;
import com.dranonor.minecraft.mods.adpother.Main;
import com.dranonor.minecraft.mods.adpother.entities.EntityPollutant;
import com.dranonor.minecraft.mods.adpother.init.Respirators;
import com.dranonor.minecraft.mods.adpother.materials.MaterialGas;
import com.dranonor.minecraft.mods.adpother.pollution.BiomeInitialPollution;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockFalling;
import net.minecraft.block.BlockStairs;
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
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.Explosion;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Base class for the all pollutant blocks that can spread through the air (smoke, toxic clouds etc.).
 */
public class AirPollutant extends Pollutant<EntityPollutant> {

    /**
     * Shared by all instances and mutable. Both item hooks in createBlockItem call
     * generateFromSource only when ForgeWorld.WorldTime.timePast reports that this interval has
     * passed.
     */
    public static CommonTime.Time spreadIntoWorldInterval = CommonTime.Time.fromSeconds(3.0);

    /**
     * The initial false is passed as the config default; the constructor then overwrites it with
     * the config value, which only the collision-box override reads.
     */
    protected boolean walkableClouds = false;
    private final int aboveVillageAmount;
    /**
     * Read before cloudVertBounds is built, because the bounds are derived from it.
     */
    private final int cloudHeight;
    /**
     * Built from the single concentration altitude widened by cloudHeight; affectsPollutionLevel
     * counts only blocks whose y lies inside it.
     */
    private final IntBounds cloudVertBounds;

    /**
     * Every config value is fixed here, once per instance. cloudVertBounds must come after super,
     * because it needs getConcentrationAltitude, and after cloudHeight has been read.
     */
    public AirPollutant(ForgeMod mod, UnitConfig config, int criticalAmount, int concentrationAltitude, float motionVelocity, ColorARGB color, MapColor mapColor) {
        super(mod, config, EntityPollutant.class, new MaterialGas(mapColor), criticalAmount, concentrationAltitude, motionVelocity, color);

        this.walkableClouds = ForgeConfig.getBool(config, getUnitCategory(),
                "walkableClouds", walkableClouds,
                "Defines the ability for the player to walk along the heavily polluted clouds.");
        this.aboveVillageAmount = ForgeConfig.getInt(config, getUnitCategory(),
                "aboveVillageAmount", 0, BiomeInitialPollution.LIMIT_BOUNDS,
                "Defines initial pollution above the villages.");
        this.cloudHeight = ForgeConfig.getInt(config, getUnitCategory(),
                "cloudHeight", 16, ForgeBounds.HEIGHT.getIntBounds(),
                "Only pollutant blocks withing this height around concentration altitude" +
                        " will influence on chunk pollution level. Required for pollutants capture and storage.");
        this.cloudVertBounds = IntBounds.from(getConcentrationAltitude()).extend(cloudHeight);

        func_149722_s();
        setResistance(2.1474836E09F);
    }

    /**
     * Returns field_185505_j instead of the inherited box only when all three hold: walkableClouds
     * is on, the block sits exactly at the top of the altitude bounds, and the state cannot
     * absorb. Any other position or state delegates to the superclass.
     */
    @Override
    public AxisAlignedBB func_180646_a(IBlockState blockState, IBlockAccess worldIn, BlockPos pos) {
        return (walkableClouds && (getAltitudeBounds().max == pos.func_177956_o()) && !canStateToAbsorb(blockState)) ? field_185505_j : super.func_180646_a(blockState, worldIn, pos);
    }

    @Override
    public boolean func_149686_d(IBlockState state) {
        return false;
    }

    @Override
    public BlockFaceShape func_193383_a(IBlockAccess world, IBlockState state, BlockPos pos, EnumFacing facing) {
        return BlockFaceShape.UNDEFINED;
    }

    @Override
    public boolean addHitEffects(IBlockState state, World worldObj, RayTraceResult target, ParticleManager manager) {
        return true;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public BlockRenderLayer func_180664_k() {
        return BlockRenderLayer.TRANSLUCENT;
    }

    /**
     * Moves up to amount units through the given vents in four stages, always in this order. The
     * stages are chimney-valid blocks as entities, then empty positions one unit each, then any
     * position filled repeatedly, then passable positions as entities. Each stage is passed only
     * the remainder amount - count, and the method returns early once the total is reached. The
     * result can fall short of amount when no stage finds room.
     */
    protected int pumpThroughVents(World world, List<BlockPos> vents, int amount) {
        int count = 0;

        count += WorldSearch.VentPipe.pump(world, vents, amount - count,
            WorldSearch.VentPipe.VALID_CHIMNEY_BLOCK,
            (worldIn, posIn, maxAmount) -> pumpEntitiesAt(worldIn, posIn, maxAmount));
        if (count >= amount) return count;

        // Pump into air blocks at the vents.
        count += WorldSearch.VentPipe.pump(world, vents, amount - count,
            (worldIn, posIn) -> worldIn.func_175623_d(posIn),
            (worldIn, posIn, maxAmount) -> pump(worldIn, posIn) ? 1 : 0);
        if (count >= amount) return count;

        // Pump repeatedly into any block at the vents.
        count += WorldSearch.VentPipe.pump(world, vents, amount - count,
            (worldIn, posIn) -> true,
            (worldIn, posIn, maxAmount) -> {
                // The loop stops at the first failed pump, so a full position returns what it got.
                // For example, with maxAmount 3, two successes and then a failure return 2.
                int countIn = 0;
                while (countIn < maxAmount) {
                    if (pump(worldIn, posIn)) countIn++; else break;
                }
                return countIn;
            });
        if (count >= amount) return count;

        // Final stage: positions that pass canPassThrough receive the leftover as pollutant
        // entities.
        count += WorldSearch.VentPipe.pump(world, vents, amount - count,
            (worldIn, posIn) -> canPassThrough(worldIn, posIn),
            (worldIn, posIn, maxAmount) -> pumpEntitiesAt(worldIn, posIn, maxAmount));

        return count;
    }

    /**
     * When amount is zero or negative, count < amount is false, so nothing is searched and 0 is
     * returned; client worlds also return 0. The result is the number of units placed. It reaches
     * amount only if some stage has room for everything.
     */
    @Override
    public int generateFromSource(World world, BlockPos sourcePos, int amount, boolean canExplode) {
        int count = 0;

        if (count < amount && isServerSide(world)) {
            WorldSearch.TileNeighbors neighbors = WorldSearch.TileNeighbors.from(world, sourcePos, 45);

            // The source position joins the candidates only when it has no tile entity and is
            // passable, so a block with a tile entity at the source is never filled itself.
            final boolean hasTileEntity = world.func_175625_s(sourcePos) != null;
            if (!hasTileEntity && canPassThrough(world, sourcePos)) {
                neighbors.getFound().add(sourcePos);
            }

            // Shuffling all three lists spreads placement randomly, so repeated calls do not
            // always fill the same neighbour first.
            Collections.shuffle(neighbors.getAboveBlocks());
            Collections.shuffle(neighbors.getUnderBlocks());
            Collections.shuffle(neighbors.getFound());

            // First, pump through the vents around active pumps.
            List<BlockPos> activeVents = new ArrayList<>();
            // Only pumps found below the source that report as active contribute their surrounding
            // vents.
            for (BlockPos pos : neighbors.getUnderBlocks()) {
                if (ForgeWorld.SmokeContainers.isActivePump(world, pos)) {
                    activeVents.addAll(ForgeWorld.SmokeContainers.getVentsAround(world, pos));
                }
            }
            // Each stage is handed only the remainder, so the total never intentionally exceeds
            // amount.
            count += pumpThroughVents(world, activeVents, amount - count);
            if (count >= amount) return count;

            // Second, pump into the chimneys above.
            for (BlockPos pos : neighbors.getAboveBlocks()) {
                if (ForgeWorld.SmokeContainers.isChimney(world, pos)) {
                    count += pumpEntitiesAt(world, pos, amount - count);
                }
                // This check runs after every above block, whether or not it was a chimney.
                if (count >= amount) return count;
            }

            // Third, pump into the chimneys at the sides.
            for (BlockPos pos : neighbors.getSideBlocks()) {
                if (ForgeWorld.SmokeContainers.isChimney(world, pos)) {
                    count += pumpEntitiesAt(world, pos, amount - count);
                    if (count >= amount) return count;
                }
            }

            // Fourth, pump through the vents at the sides.
            List<BlockPos> passiveVents = new ArrayList<>();
            // Side positions that are vents are collected and pushed through the same four-stage
            // vent routine as the active pump vents.
            for (BlockPos pos : neighbors.getSideBlocks()) {
                if (ForgeWorld.SmokeContainers.isVent(world, pos)) {
                    passiveVents.add(pos);
                }
            }
            count += pumpThroughVents(world, passiveVents, amount - count);
            if (count >= amount) return count;

            // Pump into the found air blocks.
            for (BlockPos pos : neighbors.getFound()) {
                // First pass over the found positions: only empty ones, one unit per successful
                // pump.
                if (world.func_175623_d(pos)) {
                    if (pump(world, pos)) {
                        if (++count >= amount) {
                            return count;
                        }
                    }
                }
            }

            // Pump into any found blocks.
            Collections.shuffle(neighbors.getFound());
            for (BlockPos pos : neighbors.getFound()) {
                if (pump(world, pos)) {
                    if (++count >= amount) {
                        return count;
                    }
                }
            }

            // Pump as entities at the passable found blocks.
            for (BlockPos pos : neighbors.getFound()) {
                // Last non-destructive stage: the leftover goes out as entities at passable found
                // positions.
                if (canPassThrough(world, pos)) {
                    count += pumpEntitiesAt(world, pos, amount - count);
                    if (count >= amount) {
                        return count;
                    }
                }
            }

            // Produce explosion.
            if (canExplode) {
                // The explosion size equals the shortfall. For example, amount 10 with 7 placed
                // gives explodeBlock a size of 3. Nothing explodes when everything was placed or
                // canExplode is false.
                int explosionSize = amount - count;
                if (explosionSize > 0) {
                    explodeBlock(world, sourcePos, explosionSize);
                }
            }
        }

        return count;
    }

    /**
     * The checks run in order: the same pollutant is rejected first, then the listed blocks and
     * any stairs. Only after that does any one of the three remaining conditions admit the
     * position.
     */
    @Override
    public boolean canPassThrough(World world, BlockPos pos) {
        IBlockState state = world.func_180495_p(pos);
        Block block = state.func_177230_c();

        // Prevent looping back by same block.
        if (isSamePollutant(state)) return false;
        // Prevent spreading into glass, stained glass, ice and stairs.
        if (block == Blocks.field_150359_w ||
            block == Blocks.field_150399_cn ||
            block == Blocks.field_150432_aD ||
            block instanceof BlockStairs) return false;
        return block == Blocks.field_150350_a ||   // air itself
                !ForgeWorld.isVerticalOpaque(world, pos) || // not vertically opaque
                BlockFalling.func_185759_i(state);    // or falling blocks can pass through it
    }

    /**
     * Protection comes from the head slot alone when it holds a respirator that reports active.
     * The result is then a one-element list holding that stack; otherwise the superclass decides.
     */
    @Override
    public List<ItemStack> getProtectionItems(EntityLivingBase living) {
        final ItemStack stack = living.func_184582_a(EntityEquipmentSlot.HEAD);
        Respirators.Respirator respirator = (Respirators.Respirator) Main.getRespirators().findBy(stack);
        if (respirator != null && respirator.isActive(stack)) {
            List<ItemStack> list = new ArrayList<>();
            list.add(stack);
            return list;
        }
        return super.getProtectionItems(living);
    }

    /**
     * Only head tests for entities this pollutant affects answer true. Protection is checked only
     * on the server, where a living entity with protection items gets null so the material
     * decides; on the client the answer stays true.
     */
    @Nullable
    @Override
    public Boolean isEntityInsideMaterial(IBlockAccess world, BlockPos pos, IBlockState state, Entity entity, double yToTest, Material materialIn, boolean testingHead) {
        if (testingHead && affectsEntity(entity)) {
            if (ForgeEntity.isServerSide(entity)) {
                if (entity instanceof EntityLivingBase) {
                    EntityLivingBase living = (EntityLivingBase) entity;
                    if (!getProtectionItems(living).isEmpty()) {
                        return null;
                    }
                }
            }
            return true;
        } else {
            // Pass logic to Material.
            return null;
        }
    }

    // Leaves may replace pollutant blocks.
    @Override
    public boolean canBeReplacedByLeaves(IBlockState state, IBlockAccess world, BlockPos pos) {
        return true;
    }

    @Override
    public boolean func_149659_a(Explosion explosionIn) {
        return false;
    }

    /**
     * The empty override replaces the inherited explosion handling, so this method leaves the
     * block as it is; func_149659_a above also returns false.
     */
    @Override
    public void onBlockExploded(World world, BlockPos pos, Explosion explosion) {
        // Make no action.
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        return super.func_180639_a(world, pos, state, player, hand, facing, hitX, hitY, hitZ);
    }

    /**
     * The superclass spread is tried first. Wind spreading runs only when the block has a motion
     * facing and the block behind it along that motion is not the same pollutant.
     */
    @Override
    protected boolean spreadAround(World world, BlockPos pos) {
        boolean spreaded = super.spreadAround(world, pos);
        if (spreaded) return spreaded;

        Optional<EnumFacing> motionFacing = getMotionFacing(pos);
        if (motionFacing.isPresent()) {
            IBlockState state = world.func_180495_p(pos.func_177972_a(motionFacing.get().func_176734_d()));
            if (isSamePollutant(state)) return spreaded;
        } else {
            return spreaded;
        }
        // Spread to random side depending on wind strength.
        Wind wind = ForgeWorld.getWindAt(world, pos);
        for (EnumFacing direction : ForgeWorld.Direction.getShuffledHorizontals()) {
            float windStrength = wind.getStrengthIn(direction);
            // A direction qualifies only with positive wind strength in it, plus a random draw
            // from Wind.STRENGTH_BOUNDS no larger than that strength. Stronger wind therefore
            // passes more often, and the first successful spread ends the search.
            boolean shouldSpread = (windStrength > 0) && (Wind.STRENGTH_BOUNDS.randomBetween() <= windStrength);

            if (shouldSpread && world.func_175667_e(pos.func_177972_a(direction))) {
                if (spread(world, pos, direction, 0)) {
                    return true;
                }
            }
        }
        return spreaded;
    }

    /**
     * Runs only on the server, with a 5% chance for an empty hand and 10% otherwise. It builds an
     * ordered list of directions and pushes the block along the first one that succeeds.
     */
    public void onPushedBy(World world, BlockPos pos, EntityPlayer player, EnumFacing face) {
        if (ForgeWorld.isServerSide(world)) {
            @SuppressWarnings("deprecation")
            Block block = world.func_180495_p(pos).func_177230_c();
            ItemStack heldStack = player.func_184614_ca();
            float probability = heldStack.func_190926_b() ? 0.05f : 0.1f;
            if (CommonMath.Random.result(probability)) {
                // Uses the block actually at pos, cast to AirPollutant, rather than this instance.
                AirPollutant pollutant = (AirPollutant) block;
                List<EnumFacing> directions = new ArrayList<EnumFacing>() {
                    private static final long serialVersionUID = -3415775606148431593L;
                    @Override
                    public boolean add(EnumFacing e) {
                        // Duplicates are ignored, so a direction keeps its first position. The
                        // remove-then-add calls below rely on this to move a direction to the end.
                        if (contains(e)) return false;
                        return super.add(e);
                    }
                };
                // The resulting priority is: opposite of the clicked face, pushDir, then the
                // motion facing, then the rest in random order. The opposite of motion goes near
                // the end, and sourceDir goes last. pushDir is the opposite of sourceDir.
                directions.add(face.func_176734_d());
                EnumFacing sourceDir = EnumFacing.func_190914_a(pos, player);
                EnumFacing pushDir = sourceDir.func_176734_d();
                directions.add(pushDir);
                Optional<EnumFacing> motionFacing = pollutant.getMotionFacing(pos);
                if (motionFacing.isPresent()) {
                    directions.add(motionFacing.get());
                }
                for (EnumFacing dir : ForgeWorld.Direction.getShuffledAll()) {
                    directions.add(dir);
                }
                if (motionFacing.isPresent()) {
                    EnumFacing opposite = motionFacing.get().func_176734_d();
                    directions.remove(opposite);
                    directions.add(opposite);
                }
                directions.remove(sourceDir);
                directions.add(sourceDir);

                for (EnumFacing dir : directions) {
                    if (pollutant.push(world, pos, dir)) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Config value from BiomeInitialPollution.LIMIT_BOUNDS, with a default of 0.
     */
    public int getAboveVillageAmount() {
        return aboveVillageAmount;
    }

    public IntBounds getCloudVertBounds() {
        return cloudVertBounds;
    }

    /**
     * Only the y coordinate matters: a block counts toward the pollution level only when y lies
     * inside cloudVertBounds.
     */
    @Override
    public boolean affectsPollutionLevel(World world, BlockPos pos, IBlockState state) {
        int y = pos.func_177956_o();
        return getCloudVertBounds().encloses(y);
    }

    /**
     * Supplies the EntityPollutant class declared in the constructor, carrying the given state.
     */
    @Override
    protected EntityPollutant createEntityPollutant(World world, BlockPos pos, IBlockState carriedState) {
        return new EntityPollutant(world, pos, carriedState);
    }

    @Override
    public boolean func_176200_f(IBlockAccess world, BlockPos pos) {
        return true;
    }

    /**
     * Resolves the stack's item to its block. Non-pollutant items return 0. The state comes from
     * the stack's metadata, and the amount comes from that state. Generation runs on the resolved
     * pollutant, which need not be this one. One item is consumed only when everything was placed:
     * amount 4 with 4 placed shrinks the stack by one, while 3 placed returns 3 and leaves the
     * stack unchanged.
     */
    public int generateFromSource(World world, BlockPos sourcePos, ItemStack stack, boolean canExplode) {
        final Item item = stack.func_77973_b();
        final Block block = Block.func_149634_a(item);
        if (block instanceof AirPollutant) {
            AirPollutant pollutant = (AirPollutant) block;
            final IBlockState state = pollutant.func_176203_a(stack.func_77960_j());
            final int amount = pollutant.getCarriedPollutionAmount(state);
            int generated = pollutant.generateFromSource(world, sourcePos, amount, canExplode);
            if (generated == amount) {
                stack.func_190918_g(1);
            }
            return generated;
        } else {
            return 0;
        }
    }

    /**
     * Returns a block item whose two hooks release pollution over time, with canExplode false so
     * item-driven generation never explodes.
     */
    public ItemBlock createBlockItem() {
        ItemBlock blockItem = new ForgeBlockItem(this) {

            @Override
            public boolean onEntityItemUpdate(EntityItem entityItem) {
                // No side check here; generateFromSource itself returns 0 on the client.
                World world = entityItem.func_130014_f_();
                if (ForgeWorld.WorldTime.timePast(world, spreadIntoWorldInterval)) {
                    ItemStack stack = entityItem.func_92059_d();
                    AirPollutant.this.generateFromSource(world, entityItem.func_180425_c(), stack, false);
                }
                return super.onEntityItemUpdate(entityItem);
            }

            @Override
            public void func_77663_a(ItemStack stack, World world, Entity entity, int itemSlot, boolean isSelected) {
                // Carried stacks pollute only on the server, on interval ticks, and only in the
                // inventory of a player whose field_71075_bZ.field_75098_d flag is false.
                if (AirPollutant.this.isServerSide(world) && ForgeWorld.WorldTime.timePast(world, spreadIntoWorldInterval) && (entity instanceof EntityPlayer) && !((EntityPlayer) entity).field_71075_bZ.field_75098_d) {
                    AirPollutant.this.generateFromSource(world, entity.func_180425_c(), stack, false);
                }
                super.func_77663_a(stack, world, entity, itemSlot, isSelected);
            }
        };
        return blockItem;
    }

    /**
     * On the server, the carried amount first goes into chimney-valid blocks around the position
     * as entities. If all of it left, the block is removed and the method returns before super
     * runs. Otherwise one spend is done per unit pumped, stopping at the first failure. For
     * example, amount 5 with 2 pumped spends twice.
     */
    @Override
    public void func_180650_b(World world, BlockPos pos, IBlockState state, Random rand) {
        if (isServerSide(world)) {
            final int amount = getCarriedPollutionAmount(state);
            int count = WorldSearch.VentPipe.pump(world,
                    ForgeWorld.Position.getAroundHoriz(pos, false),
                    amount,
                    WorldSearch.VentPipe.VALID_CHIMNEY_BLOCK, (worldIn, posIn, maxAmount) -> pumpEntitiesAt(worldIn, posIn, maxAmount));
            if (count >= amount) {
                world.func_175698_g(pos);
                return;
            }
            while (count > 0) {
                if (spend(world, pos)) {
                    count--;
                } else {
                    break;
                }
            }
            // The state is re-read because spend may have changed it, so super receives the
            // current state.
            state = world.func_180495_p(pos);
        }
        super.func_180650_b(world, pos, state, rand);
    }

    /**
     * Fixed as AIR for every instance of this class and its subclasses that do not override it.
     */
    public IPollutant.Type getPollutantType() {
        return IPollutant.Type.AIR;
    }
}
