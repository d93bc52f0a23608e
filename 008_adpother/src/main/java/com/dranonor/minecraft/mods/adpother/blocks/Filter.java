/*
 * Implements a pollution filter block that stores pollutants in its tile entity, consuming filter
 * material and producing byproduct. The block's fill method takes pollutant amounts, charges
 * energy, removes material from slot 0 and adds byproduct to slot 1. Content changes and most
 * inventory changes schedule a block update one tick later. That update rebuilds per-pollutant
 * fullness from the inventory, passes byproduct to a hopper below the chimney column, refreshes
 * the saturation state and syncs the tile to clients. Separately, the tile's server tick runs an
 * air purifier that spawns PollutantFreeAir above the column and a water purifier that cleans
 * polluted water sources near the pump position.
 */
package com.dranonor.minecraft.mods.adpother.blocks;

import com.dranonor.common.CommonCollect;
import com.dranonor.common.CommonMath;
import com.dranonor.common.CommonTime;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.ForgeBounds;
import com.dranonor.minecraft.forge.ForgeGui;
import com.dranonor.minecraft.forge.ForgeMod;
import com.dranonor.minecraft.forge.api.ISmokeContainer;
import com.dranonor.minecraft.forge.blocks.ForgeBlock;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.configs.ForgeConfig;
import com.dranonor.minecraft.forge.configs.IForgeEnum;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.ForgeEnergyStorage;
import com.dranonor.minecraft.forge.data.Names;
import com.dranonor.minecraft.forge.data.TileInventory;
import com.dranonor.minecraft.forge.items.ForgeBlockItem;
import com.dranonor.minecraft.forge.math.AABB;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.units.ForgeTileEntity;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.forge.world.ForgeWorld;
import com.dranonor.minecraft.mods.adpother.Main;
import com.dranonor.minecraft.mods.adpother.entities.PollutantFreeAir;
import com.dranonor.minecraft.mods.adpother.init.Fluids;
import com.dranonor.minecraft.mods.adpother.init.Materials;
import com.dranonor.minecraft.mods.adpother.pollution.IFilter;
import com.dranonor.minecraft.mods.adpother.pollution.IPurifier;
import com.dranonor.minecraft.mods.adpother.pollution.IStorage;
import com.dranonor.minecraft.mods.adpother.pollution.IStorageItem;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.IHopper;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.ITickable;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.wrapper.RangedWrapper;

/**
 * Serves as the IFilter storage for its BlockTile and as a smoke container. isChimney always
 * returns true, so chimney scans above and below pass through stacked filters.
 */
public class Filter extends ForgeBlock implements IFilter<Filter.BlockTile>,
    ISmokeContainer {

  //* PROPERTIES *//

  public enum Saturation implements IForgeEnum {
    /**
     * The ordinal is the block metadata in func_176201_c and func_176203_a, so reordering these
     * constants changes how saved states load.
     */
    NORMAL, HIGH;

    /**
     * The property value is the constant's lower-cased name.
     */
    @Override
    public String func_176610_l() { return getLowerCase(name()); }
  }

  public static final PropertyEnum<Saturation>
      SATURATION = createPropertyEnum(Saturation.class);

  /**
   * Wall thickness as a fraction of a block, used for the side collision boxes.
   */
  static final float THICKNESS = 1f / 8f;
  /**
   * Inner collision box, added only while filter material is installed.
   */
  static final AxisAlignedBB AABB_CORE = AABB.BLOCK.func_186664_h(0.25);
  static final List<AxisAlignedBB> AABB_WALLS = AABB.getWalls(THICKNESS);

  //* CONFIG *//

  protected final int slotLimit;

  //* METHODS *//

  public Filter(ForgeMod mod, UnitConfig config, Materials material) {
    // Takes the registered name and size multiplier from the material, so each material tier
    // yields its own filter block.
    this(mod, config, material.func_176610_l(), material.multiplier);

    // Registers a shaped recipe producing one filter from glass panes and the material's
    // dictionary entry.
    addCraftingRecipe("212 101 212", 1,
        new String[]{"paneGlass", material.getDictName()});
  }

  public Filter(ForgeMod mod, UnitConfig config, String name, int multiplier) {
    super(mod, config, name, Material.field_151592_s, CreativeTabs.field_78030_b);

    // Clamps the multiplier into 1..4, so 0 becomes 1 and 7 becomes 4; every size derived below
    // depends on this range.
    multiplier = IntBounds.from(1, 4).enclose(multiplier);

    // The slot limit grows with the tier, from 16 to 64 items per slot; Inventory.getSlotLimit
    // returns it for every slot.
    slotLimit = 16 * multiplier;
    // The energy argument scales with the slot limit: multiplier 2 gives slotLimit 32 and 32 * 100
    // = 3200.
    energyProps = new ForgeEnergyStorage.Properties(config, getUnitCategory(),
        false, slotLimit * 100, 50);
    // Default air radii are 1 for full effect and 8 * multiplier overall; config values can
    // replace both within 0..32.
    airPurifier = new AirPurifier(config, getUnitCategory(),
        1, 8 * multiplier);
    // Default water radius is 1 + 2 * multiplier (3 to 9 blocks) and default efficiency is 12% per
    // tier (12% to 48%).
    waterPurifier = new WaterPurifier(config, getUnitCategory(),
        1 + 2 * multiplier, Percentage.value(12 * multiplier));

    func_149711_c(1.5f);
    setResistance(30f);
    func_149713_g(16);

    // New blocks start unsaturated; the update tick switches to HIGH once the content grades high.
    func_180632_j(field_176227_L.func_177621_b().func_177226_a(SATURATION, Saturation.NORMAL));
    setUnitVariants(Saturation.class);
    func_149675_a(true);
  }


  // ENERGY

  protected final ForgeEnergyStorage.Properties energyProps;

  // AIR PURIFIER

  protected final AirPurifier airPurifier;

  public AirPurifier getAirPurifier() { return airPurifier; }

  // WATER PURIFIER

  protected final WaterPurifier waterPurifier;

  // BOUNDING BOXES

  public void func_185477_a(IBlockState state, World world, BlockPos pos, AxisAlignedBB entityBox,
                            List<AxisAlignedBB> collidingBoxes, Entity entity, boolean isActualState) {
    // The core only blocks entities when material is installed, so an empty filter has only its
    // walls and stays passable in the middle, matching isLadder below.
    if (hasFilterMaterialInstalled(world, pos)) {
      func_185492_a(pos, entityBox, collidingBoxes, AABB_CORE);
    }
    for (AxisAlignedBB aabb : AABB_WALLS) {
      func_185492_a(pos, entityBox, collidingBoxes, aabb);
    }
  }

  public boolean isLadder(IBlockState state, IBlockAccess world, BlockPos pos,
                          EntityLivingBase entity) {
    // An empty filter is climbable; once material is installed the core is solid, so climbing
    // stops.
    return !hasFilterMaterialInstalled(world, pos);
  }

  public boolean hasFilterMaterialInstalled(IBlockAccess world, BlockPos pos) {
    BlockTile tile = getBlockTile(world, pos);
    // Returns false when the position holds no BlockTile, as well as when slot 0 is empty.
    return tile != null && !tile.getFilterMaterial().func_190926_b();
  }

  // TILE ENTITY

  public boolean hasTileEntity(IBlockState state) {
    return true;
  }

  public TileEntity createTileEntity(World world, IBlockState state) {
    // Each placed filter gets a fresh tile whose energy storage has zero capacity until
    // func_180633_a replaces it.
    return new BlockTile();
  }

  public ItemBlock createBlockItem() {
    return new BlockItem(this);
  }

  // STORAGE

  @Override
  public int fill(BlockTile storage, Pollutant<?> pollutant,
                  int amount) {
    // Zero or negative amounts return 0 without touching energy, inventory or content.
    if (amount <= 0) return 0;

    // isActive also recomputes the cached flag on the server, so a filter without material, energy
    // or free space accepts nothing.
    if (!storage.isActive()) return 0;

    IStorage.Content content = getContent(storage);
    ItemStack filterMaterial = storage.getFilterMaterial();

    //* FILL *//

    int fullnessOld = content.getFullnessWith(pollutant);
    // count is what the content actually accepted, which can be less than amount when space runs
    // out.
    int count = content.fillWith(pollutant, amount);
    int fullnessNew = content.getFullnessWith(pollutant);

    //* MATERIAL *//

    int materialCapacity = pollutant.getFilterMaterials().getCapacityFor(filterMaterial);
    // Each full materialCapacity of stored pollutant uses up one material item. Example: capacity
    // 10, old fullness 18, new 23 gives 23/10 - 18/10 = 2 - 1 = 1 item. A zero capacity means the
    // material doesn't absorb this pollutant; the check also prevents dividing by zero.
    int materialUsed = materialCapacity != 0
        ? fullnessNew / materialCapacity - fullnessOld / materialCapacity
        : 0;

    //* ENERGY *//

    int energyUsed = energyProps.consumption * count;

    //* APPLY EFFECTS *//

    storage.energyStorage.extractEnergy(energyUsed, false);

    TileInventory inventory = storage.getTileInventory();
    // Removes exactly the items whose capacity was crossed, so fills smaller than a capacity step
    // cost no material until the boundary is passed.
    inventory.extractItem(MaterialSlot.INDEX, materialUsed, false);

    // The byproduct is sized by the same materialUsed count and goes to slot 1, where the update
    // tick later counts it back into fullness.
    ItemStack byproduct = pollutant.getFilterMaterials().getByproductFor(filterMaterial, materialUsed);
    inventory.insertItem(ByproductSlot.INDEX, byproduct, false);

    _handleChanges(content, storage);

    // Returning the accepted count lets callers such as the water purifier tell whether anything
    // was stored.
    return count;
  }

  //* EVENTS *//

  public void func_180633_a(World world, BlockPos pos, IBlockState state, EntityLivingBase placer,
                            ItemStack stack) {
    // On placement the server replaces the zero-capacity default storage with one sized from the
    // block's energy properties, then syncs so clients see the same capacity.
    BlockTile tile = getBlockTile(world, pos);
    if (ForgeWorld.isServerSide(world) && tile != null) {
      int capacity = tile.getEnergyProps().capacity;
      tile.energyStorage = ForgeEnergyStorage.of(capacity);
      tile.syncWithClients();
    }
  }

  public void getDrops(NonNullList<ItemStack> drops, IBlockAccess world, BlockPos pos,
                       IBlockState state, int fortune) {
    // Besides the block's own drops, the installed material and stored byproduct drop, so their
    // contents aren't lost when the filter is broken.
    super.getDrops(drops, world, pos, state, fortune);

    BlockTile tile = getBlockTile(world, pos);
    // Without the tile nothing extra can drop, which is why removedByPlayer keeps the block in
    // place until harvesting finishes.
    if (tile == null) return;

    drops.add(tile.getFilterMaterial());
    drops.add(tile.getByproduct());
  }

  public boolean removedByPlayer(IBlockState state, World world, BlockPos pos,
                                 EntityPlayer player,
                                 boolean willHarvest) {
    // Leaves the block and tile in the world during a harvest so getDrops can still read the
    // inventory; func_180657_a removes the block afterwards.
    if (willHarvest) return true;
    return super.removedByPlayer(state, world, pos, player, willHarvest);
  }

  public void func_180657_a(World worldIn, EntityPlayer player, BlockPos pos,
                            IBlockState state,
                            TileEntity te, ItemStack stack) {
    super.func_180657_a(worldIn, player, pos, state, te, stack);
    // Removes the block here because removedByPlayer skipped removal when harvesting.
    worldIn.func_175698_g(pos);
  }

  // RENDER

  public BlockFaceShape func_193383_a(IBlockAccess world, IBlockState state, BlockPos pos,
                                      EnumFacing facing) {
    // Side faces report SOLID; the open top and bottom report BOWL.
    return isSideSolid(state, world, pos, facing)
        ? BlockFaceShape.SOLID
        : BlockFaceShape.BOWL;
  }

  @SideOnly(Side.CLIENT)
  public BlockRenderLayer func_180664_k() {
    return BlockRenderLayer.CUTOUT;
  }

  public int getLightValue(IBlockState state, IBlockAccess world, BlockPos pos) {
    return 0;
  }

  public int getLightOpacity(IBlockState state, IBlockAccess world, BlockPos pos) {
    // Installed material makes the filter block slightly more light than the bare frame, 2 instead
    // of 1.
    return hasFilterMaterialInstalled(world, pos) ? 2 : 1;
  }

  public boolean isSideSolid(IBlockState state, IBlockAccess world, BlockPos pos,
                             EnumFacing side) {
    // Top and bottom are open so the filter can sit inside a vertical chimney column; the four
    // sides are closed.
    switch (side) {
      case DOWN:
      case UP:
        return false;
      default:
        return true;
    }
  }

  public boolean func_149686_d(IBlockState state) {
    return false;
  }

  public boolean func_149662_c(IBlockState state) {
    return false;
  }

  @SideOnly(Side.CLIENT)
  public boolean func_149751_l(IBlockState state) {
    return true;
  }

  public boolean func_185481_k(IBlockState state) {
    return false;
  }

  // DATA...

  public IStorage.Content getContent(BlockTile tile) {
    // The block keeps no storage state of its own; all content lives in the tile.
    return tile.content;
  }

  //* TICK *//

  @Override
  public void onContentChanged(IStorage.Content content, BlockTile tile) {
    // Instead of rebuilding state immediately, this schedules an update for this block one tick
    // later on the server, so several changes in one tick are handled by a single func_180650_b
    // run.
    World world = tile.func_145831_w();
    if (isServerSide(world))
      world.func_175684_a(tile.func_174877_v(), this, 1);
  }

  @Nullable
  public BlockTile getBlockTile(IBlockAccess world, BlockPos pos) {
    TileEntity te = world.func_175625_s(pos);
    // Returns null for a missing tile or a foreign tile at the position; every caller checks for
    // null.
    return te instanceof BlockTile ? (BlockTile) te : null;
  }

  protected BlockStateContainer func_180661_e() {
    return new BlockStateContainer(this, new IProperty[]{SATURATION});
  }

  public int func_176201_c(IBlockState state) {
    // Metadata is the saturation ordinal, 0 for NORMAL and 1 for HIGH.
    return ((Saturation) state.func_177229_b(SATURATION)).ordinal();
  }

  public IBlockState func_176203_a(int meta) {
    // Expects metadata 0 or 1, the only ordinals func_176201_c produces.
    return func_176223_P().func_177226_a(SATURATION, Saturation.values()[meta]);
  }

  /**
   * Scheduled update that rebuilds the content from the inventory after fills, inventory edits or
   * content changes, then refreshes the view and syncs clients.
   */
  public void func_180650_b(World world, BlockPos pos, IBlockState state, Random rand) {
    BlockTile storage = getBlockTile(world, pos);
    if (storage == null) return;

    IStorage.Content content = getContent(storage);
    ItemStack filterMaterial = storage.getFilterMaterial();

    //* FULLNESS *//

    List<Pollutant<?>> targetPollutants = storage.getTargetPollutants();

    for (Pollutant<?> pollutant : targetPollutants) {
      // The same value for every pollutant: the largest material capacity among targets times the
      // slot limit.
      int capacity = getInitialCapacity(storage);
      int materialCapacity = pollutant.getFilterMaterials().getCapacityFor(filterMaterial);

      // partialFullness carries the leftover within the current material item across updates;
      // taking the maximum keeps progress that the content lost, for example after a material
      // swap.
      int fullness = Math.max(storage.partialFullness, content.getFullnessWith(pollutant));
      // If this filter has no initial capacity. Just ignore this
      if (materialCapacity != 0) {
        // Keeps only the part below one item's capacity. Example: capacity 10, fullness 23 leaves
        // 3, which becomes the new partialFullness. partialFullness is a single value shared by
        // all target pollutants.
        fullness %= materialCapacity;
        storage.partialFullness = fullness;
      }

      ItemStack byproduct = storage.getByproduct();
      // Matching byproduct counts as consumed capacity: 3 left plus 2 byproduct items at capacity
      // 10 gives 3 + 20 = 23. Byproduct of a different kind marks the pollutant as full, so
      // nothing more is stored until slot 1 is cleared.
      if (byproduct.func_77969_a(pollutant.getFilterMaterials().getByproductFor(filterMaterial, 1)))
        fullness += materialCapacity * byproduct.func_190916_E();
      else if (!byproduct.func_190926_b())
        fullness = capacity;

      // Filters are installed before fullness is set, so the content has a capacity for the
      // pollutant when its fullness is written.
      content.installFiltersFor(capacity, pollutant);
      content.setFullnessWith(pollutant, fullness);
    }

    // Pollutants the current material doesn't target lose their filters, so swapping material
    // stops the old pollutants from being stored.
    Main.getPollutants().getAll().forEach(p -> {
      if (!targetPollutants.contains(p))
        content.removeFiltersFor(p);
    });

    // The pollutant slot only shows a random target; Inventory.onContentsChanged ignores this
    // slot, so writing it doesn't schedule another update.
    storage.getTileInventory()
        .setStackInSlot(PollutantSlot.INDEX,
            new ItemStack(CommonCollect.getRandomElementFrom(targetPollutants)));

    // Dump excessive product to downside hopper.
    dropByProductToBottomHopper(storage.getTileInventory());

    //* VIEW *//

    updateBlockState(world, pos, state, content.getHighestFullnessPercentage());

    // Notifies every block in the cube around the position below this filter.
    ForgeWorld.Position.getAroundCube(pos.func_177977_b()).forEach(p ->
        world.func_175685_c(p, this, false));

    // The material snapshot is what clients render, sent by syncWithClients through
    // writeSharedData.
    storage.renderMaterial = storage.getFilterMaterial();
    storage.isActive(); // update
    // Clears the content's change flag after this rebuild.
    content.changed = false;

    storage.syncWithClients();
  }

  /**
   * Moves one byproduct item from the output slot into the hopper found below the filter column.
   *
   * @return Returns true if byproduct was dropped into hopper.
   */
  protected boolean dropByProductToBottomHopper(TileInventory tileInventory) {
    // Both the world and the position come from the tile that owns the inventory.
    World world = tileInventory.tile.func_145831_w();
    IHopper hopper = findBottomHopper(world, tileInventory.tile.func_174877_v());
    if (hopper != null) {
      // Simulates first so that nothing leaves slot 1 unless a hopper slot can take it.
      ItemStack extractItem = tileInventory.extractItem(ByproductSlot.INDEX, 1, true);
      if (!extractItem.func_190926_b()) {
        for (int j = 0; j < hopper.func_70302_i_(); ++j) {
          ItemStack destStack = hopper.func_70301_a(j);
          // A hopper slot qualifies if it accepts the item and is empty, or holds a stackable
          // match below both its item's maximum stack size and the hopper's own limit.
          if (hopper.func_94041_b(j, extractItem)
              && (destStack.func_190926_b() || destStack.func_190916_E() < destStack.func_77976_d()
              && destStack.func_190916_E() < hopper.func_70297_j_()
              && ItemHandlerHelper.canItemStacksStack(extractItem, destStack))) {
            // Now really removes the one item checked by the simulation.
            extractItem = tileInventory.extractItem(ByproductSlot.INDEX, 1, false);
            if (destStack.func_190926_b())
              hopper.func_70299_a(j, extractItem); // itemstack in slot = extracted item
            else {
              destStack.func_190917_f(1); // stacked extracted item
              hopper.func_70299_a(j, destStack); // itemstack in slot = updated stack
            }

            hopper.func_70296_d(); // mark hopper as dirty
            // Stops after the first slot that accepted the item, so one item moves per call.
            return true;
          }
        }
      }
    }
    return false;
  }

  private boolean isChimneyOrPump(World world, BlockPos pos) {
    return ForgeWorld.SmokeContainers.isChimney(world, pos) || ForgeWorld.SmokeContainers.isPump(world, pos);
  }

  @Nullable
  protected IHopper findBottomHopper(World world, BlockPos startPos) {
    // Walks down from the filter through chimney and pump blocks, then takes the block below the
    // last one, so a hopper under a tall column is still found.
    BlockPos pos = ForgeWorld.Position.getLastInLine(world, startPos, this::isChimneyOrPump, EnumFacing.DOWN).func_177977_b();
    TileEntity tile = world.func_175625_s(pos);
    // Returns null when no hopper tile is there, and the byproduct stays in slot 1.
    return tile instanceof IHopper ? (IHopper) tile : null;
  }

  protected void updateBlockState(World world, BlockPos pos, IBlockState state, Percentage fullness) {
    IBlockState newState = func_176223_P();
    // Only a HIGH fullness grade switches to the HIGH state; every other grade resets to NORMAL.
    if (fullness.getGrade() == Percentage.Grade.HIGH) {
      newState = func_176223_P().func_177226_a(SATURATION, Saturation.HIGH);
    }

    // Block states are shared instances per property combination, so this reference comparison
    // skips redundant writes.
    if (state != newState) {
      world.func_175656_a(pos, newState);
    }
  }

  public int func_180656_a(IBlockState blockState, IBlockAccess blockAccess, BlockPos pos,
                           EnumFacing side) {
    BlockTile tile = getBlockTile(blockAccess, pos);
    // Only a filter with material installed gives a signal; an empty one outputs 0.
    if (tile != null && !tile.getFilterMaterial().func_190926_b()) {
      Percentage percentage = getContent(tile).getHighestFullnessPercentage();
      float factor = percentage.toFraction();
      // Maps the highest fullness fraction onto the redstone power range, rounding down, so a
      // fuller filter gives a stronger signal.
      int power = ForgeBounds.REDSTONE_POWER.getIntBounds().approxDown(factor);

      return power;
    }
    return 0;
  }

  public boolean func_149744_f(IBlockState state) {
    return true;
  }

  @Override
  public int getInitialCapacity(BlockTile storage) {
    // Stays 0 when the material targets no pollutant or has zero capacity for all of them.
    int capacity = 0;

    ItemStack filterMaterial = storage.getFilterMaterial();
    for (Pollutant<?> pollutant : storage.getTargetPollutants()) {
      int materialCapacity = pollutant.getFilterMaterials().getCapacityFor(filterMaterial);

      // Takes the largest capacity among target pollutants times the slot limit. Example: slot
      // limit 32 and per-item capacity 10 give 320.
      capacity = Math.max(capacity, materialCapacity *
          storage.getTileInventory().getSlotLimit(MaterialSlot.INDEX));
    }
    return capacity;
  }

  // GUI

  public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player,
                               EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
    // Opening the GUI always reports the click as handled.
    GuiHandler.openContainerFor(Main.instance, world, pos, player);
    return true;
  }

  //* NESTED *//

  public static class Inventory extends TileInventory {
    public Inventory(TileEntity tile, int size) {
      super(tile, size);
    }

    @Override
    public int getSlotLimit(int slot) {
      Block block = tile.func_145838_q();
      // Every slot, including byproduct and the display slot, gets the filter's tier slot limit; a
      // tile not on a Filter falls back to the default.
      return block instanceof Filter ? ((Filter) block).slotLimit : super.getSlotLimit(slot);
    }

    @Override
    protected void onContentsChanged(int slot) {
      // Changes to the display slot are skipped because the update tick writes it itself;
      // scheduling here would keep requeuing updates.
      if (slot != PollutantSlot.INDEX) {
        tile.func_145831_w().func_175684_a(tile.func_174877_v(), tile.func_145838_q(), 1);
      }
      super.onContentsChanged(slot);
    }
  }

  public static class BlockTile extends ForgeTileEntity.WithInventory
      implements ITickable {
    /**
     * Snapshot of the material used for rendering, kept current by the update tick and carried in
     * shared data.
     */
    protected ItemStack renderMaterial = ItemStack.field_190927_a;
    /**
     * Cached result of isActive; the server recomputes it and clients read the synced value.
     */
    protected boolean active = false;
    /**
     * The two purifying flags change only when the state flips, and drive client particles.
     */
    protected boolean purifyingAir = false;
    protected boolean purifyingWater = false;

    /**
     * Starts with zero capacity; the update tick installs per-pollutant filters from the material.
     */
    protected IStorage.Content content = new IStorage.Content(0);
    /**
     * Leftover fullness within the current material item, shared by all target pollutants.
     */
    protected int partialFullness = 0;
    /**
     * Three slots: material (0), byproduct (1) and the display pollutant (2).
     */
    protected final TileInventory inventory = new Inventory(this, 3);
    /**
     * Exposes only the material slot and rejects stacks that no registered pollutant uses as
     * filter material.
     */
    protected final RangedWrapper input = new RangedWrapper(inventory,
        MaterialSlot.INDEX, MaterialSlot.INDEX + 1) {
      @Override
      public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        return MaterialSlot.isItemValid(inventory, stack)
            ? super.insertItem(slot, stack, simulate)
            : stack;
      }
    };
    /**
     * Exposes only the byproduct slot, for extraction through the bottom face.
     */
    protected final RangedWrapper output = new RangedWrapper(inventory,
        ByproductSlot.INDEX, ByproductSlot.INDEX + 1);

    // ENERGY

    protected ForgeEnergyStorage energyStorage = ForgeEnergyStorage.of(0);

    // AIR PURIFIER

    protected final GameTime airPurifierUpdateInterval = GameTime.second();

    // WATER PURIFIER

    protected GameTime waterPurifierUpdateInterval = null;

    //* TICK *//

    public void func_73660_a() {
      if (ForgeWorld.isServerSide(func_145831_w())) {
        onServerTick();
      } else onClientTick();
    }

    protected void onServerTick() {
      boolean needSync = false;

      //* AIR PURIFIER *//

      if (airPurifierUpdateInterval.pastIn(field_145850_b)) {
        AirPurifier purifier = getAirPurifier().orElse(null);
        if (purifier != null && purifier.isActive(func_145831_w(), func_174877_v())) {
          if (!purifyingAir) {
            purifyingAir = true;
            needSync = true;
          }

          BlockPos outputPos = purifier.getOutputPos(func_145831_w(), func_174877_v());
          List<PollutantFreeAir> entities = PollutantFreeAir.getAllAt(field_145850_b, outputPos);

          for (Pollutant<?> pollutant : getTargetPollutants()) {
            boolean exists = false;
            for (PollutantFreeAir entity : entities) {
              // An entity counts only if it carries this exact pollutant instance, so each target
              // pollutant gets at most one entity per output position.
              if (entity.getPollutant().filter(p -> p == pollutant).isPresent()) {
                exists = true;
                break;
              }
            }

            if (!exists) {
              field_145850_b.func_72838_d(new PollutantFreeAir(
                  field_145850_b, outputPos, pollutant, func_174877_v()));
            }
          }
        } else if (purifyingAir) {
          purifyingAir = false;
          needSync = true;
        }
      }

      //* WATER PURIFIER *//

      if (waterPurifierUpdateInterval == null) {
        // Read from the block here rather than at construction because a new tile isn't attached
        // to its block yet.
        waterPurifierUpdateInterval = GameTime.time(getFilter()
            .map(filter -> filter.waterPurifier.updateInterval)
            .orElse(WaterPurifier.DEFAULT_UPDATE_INTERVAL));
      }

      if (waterPurifierUpdateInterval.pastIn(field_145850_b)) {
        WaterPurifier purifier = getWaterPurifier().orElse(null);
        if (purifier != null && purifier.isActive(func_145831_w(), func_174877_v())) {
          if (!purifyingWater) {
            purifyingWater = true;
            needSync = true;
          }

          Filter filter = getFilter().orElse(null);
          List<Pollutant<?>> targetPollutants = getTargetPollutants();
          if (filter != null && !targetPollutants.isEmpty()) {
            Optional<BlockPos> waterPos = purifier.findPollutedWater(field_145850_b,
                func_174877_v(), targetPollutants);

            // Finds a polluted water source and tries to store one unit of its pollutant; any
            // missing step gives false.
            boolean filled = waterPos
                .flatMap(pos -> PollutedWater.findPollutant(field_145850_b, pos, targetPollutants))
                .map(waterPollutant -> filter.fill(this, waterPollutant, 1) > 0).orElse(false);

            // Cleaning is a chance gated by efficiency, so at 12% most successful fills store
            // pollutant without replacing the source, as the efficiency config text describes.
            if (filled && purifier.efficiency.takeChance()) {
              // Replaces the polluted source with the default water block state.
              field_145850_b.func_175656_a(waterPos.get(), Blocks.field_150355_j.func_176223_P());
            }
          }
        } else if (purifyingWater) {
          purifyingWater = false;
          needSync = true;
        }
      }

      // Syncs only when a purifying flag changed, rather than on every tick.
      if (needSync) {
        syncWithClients();
      }
    }

    protected void onClientTick() {
      // Particles depend only on the flags synced from the server; the client never evaluates the
      // purifiers itself.
      if (purifyingAir) {
        if (GameTime.seconds(CommonMath.Random.between(1, 3)).pastIn(field_145850_b)) {
          getAirPurifier().ifPresent(purifier ->
              purifier.spawnParticle(field_145850_b, func_174877_v(), EnumParticleTypes.CLOUD));
        }
      }

      if (purifyingWater) {
        if (GameTime.seconds(0.5f).pastIn(field_145850_b)) {
          getWaterPurifier().ifPresent(purifier ->
              purifier.spawnParticle(field_145850_b, func_174877_v(), EnumParticleTypes.WATER_SPLASH));
        }
      }
    }

    //* ACCESS *//

    public TileInventory getTileInventory() {
      return inventory;
    }

    public ItemStack getFilterMaterial() {
      return getTileInventory().getStackInSlot(MaterialSlot.INDEX);
    }

    public ItemStack getRenderMaterial() {
      return renderMaterial;
    }

    public ItemStack getByproduct() {
      return getTileInventory().getStackInSlot(ByproductSlot.INDEX);
    }

    public boolean isValidFilterMaterial(ItemStack stack) {
      for (Pollutant<?> pollutant : Main.getPollutants().getAll()) {
        if (pollutant.getFilterMaterials().contains(stack))
          return true;
      }
      return false;
    }

    //* PROPS *//

    public boolean isActive() {
      // Only the server recomputes; clients return the last synced value.
      if (ForgeWorld.isServerSide(func_145831_w())) {
        boolean newValue = false;
        ForgeEnergyStorage.Properties energy = getEnergyProps();

        // Active means working filters, enough stored energy for one unit when energy is enabled,
        // and free space for at least one target pollutant.
        if (content.hasFunctionalFilters()
            && (!energy.enabled || energyStorage.hasEnoughEnergy(energy.consumption))) {
          for (Pollutant<?> pollutant : getTargetPollutants()) {
            if (content.getFreeSpaceFor(pollutant) > 0) {
              newValue = true;
            }
          }
        }

        if (active != newValue) {
          active = newValue;
        }
      }

      return active;
    }

    public List<Pollutant<?>> getTargetPollutants() {
      ItemStack material = getFilterMaterial();
      // An empty material slot targets nothing, so fill, update and purifiers all skip this
      // filter.
      if (material.func_190926_b())
        return Collections.emptyList();

      // Targets every registered pollutant whose filter material list contains the installed
      // stack, so one material can filter several pollutants.
      return Main.getPollutants().getAll().stream()
          .filter(pollutant -> pollutant.getFilterMaterials().contains(material))
          .collect(Collectors.toList());
    }

    //* ACCESS *//

    protected ForgeEnergyStorage.Properties getEnergyProps() {
      // A tile not on a Filter block gets EMPTY properties.
      return getFilter().map(filter -> filter.energyProps)
            .orElse(ForgeEnergyStorage.Properties.EMPTY);
    }

    protected Optional<AirPurifier> getAirPurifier() {
      return getFilter().map(filter -> filter.airPurifier);
    }

    protected Optional<WaterPurifier> getWaterPurifier() {
      return getFilter().map(filter -> filter.waterPurifier);
    }

    protected Optional<Filter> getFilter() {
      Block block = func_145838_q();
      return block instanceof Filter ? Optional.of((Filter) block) : Optional.empty();
    }

    //* OVERRIDES *//

    @Override
    public boolean hasCapability(Capability<?> capability, EnumFacing facing) {
      // The energy capability exists only when the block's energy properties enable it.
      if (capability == CapabilityEnergy.ENERGY && getEnergyProps().enabled)
        return true;
      return super.hasCapability(capability, facing);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
      // Every side except the bottom inserts material; the bottom extracts byproduct. A null side
      // falls through to the base class.
      if (facing != null && capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) {
        RangedWrapper wrapper = facing == EnumFacing.DOWN ? output : input;
        return CapabilityItemHandler.ITEM_HANDLER_CAPABILITY.cast(wrapper);
      }

      if (capability == CapabilityEnergy.ENERGY && getEnergyProps().enabled)
        return CapabilityEnergy.ENERGY.cast(energyStorage);

      return super.getCapability(capability, facing);
    }

    public void readSharedData(NBTTagCompound compound) {
      // Keys must match writeSharedData exactly.
      active = compound.func_74767_n("active");
      purifyingAir = compound.func_74767_n("purifyingAir");
      purifyingWater = compound.func_74767_n("purifyingWater");

      content.readFromNBT(compound);

      NBTTagCompound tag = compound.func_74775_l("renderMaterial");
      // Rebuilds the render stack from the tag that writeSharedData stored under the same key.
      renderMaterial = new ItemStack(tag);

      energyStorage.readFromNBT(compound);
    }

    public void writeSharedData(NBTTagCompound compound) {
      compound.func_74757_a("active", active);
      compound.func_74757_a("purifyingAir", purifyingAir);
      compound.func_74757_a("purifyingWater", purifyingWater);

      content.writeToNBT(compound);

      NBTTagCompound tag = renderMaterial.serializeNBT();
      compound.func_74782_a("renderMaterial", tag);

      // The energy storage is written last, matching the order in readSharedData.
      energyStorage.writeToNBT(compound);
    }
  }

  public static class BlockItem extends ForgeBlockItem implements IStorageItem {
    public BlockItem(ForgeBlock block) {
      super(block);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_77624_a(ItemStack stack, World world, List<String> tooltip,
                             ITooltipFlag flag) {
      // The storage-item tooltip is added before the base lines.
      addInformation(stack, world, tooltip);
      super.func_77624_a(stack, world, tooltip, flag);
    }

    @Override
    public int getInitialCapacity(ItemStack storage) {
      // The item form has no capacity; content exists only once placed.
      return 0;
    }
  }

  //* NESTED *//

  public static class AirPurifier implements IPurifier {
    /**
     * Upper bound for both radius settings.
     */
    public static final int MAX_RADIUS = 32;

    public final int effectiveRadius;
    public final int maximumRadius;

    public AirPurifier(UnitConfig config, String headCategory,
                       int effectiveRadius, int maximumRadius) {
      String category = Names.dotted().join(headCategory, "AirPurifier");

      this.effectiveRadius = ForgeConfig.getInt(config, category,
          "effectiveRadius", effectiveRadius,
          IntBounds.from(0, MAX_RADIUS),
          "Defines the radius of the area in which the purified air created by this purifier has the maximum effect");

      this.maximumRadius = ForgeConfig.getInt(config, category,
          "maximumRadius", maximumRadius,
          IntBounds.from(0, MAX_RADIUS),
          "Defines the maximum radius of the purified air effect.\nThe effect will fade between effectiveRadius and maxRadius");
    }

    @Override
    public BlockPos getOutputPos(World world, BlockPos filterPos) {
      // Steps up at least once and past every chimney, including stacked filters, to the first
      // block above the column.
      do {
        filterPos = filterPos.func_177984_a();
      } while (ForgeWorld.SmokeContainers.isChimney(world, filterPos));
      return filterPos;
    }

    @Override
    public BlockPos getPumpPos(World world, BlockPos filterPos) {
      BlockPos pumpPos = filterPos;
      // Mirrors getOutputPos downward to find the first non-chimney block under the column.
      do {
        pumpPos = pumpPos.func_177977_b();
      } while (ForgeWorld.SmokeContainers.isChimney(world, pumpPos));
      return pumpPos;
    }

    @Override
    public boolean hasProperInput(World world, BlockPos pumpPos) {
      // Input needs one horizontal neighbour of the pump that is open (not liquid, fails
      // func_185917_h, not horizontally opaque) or a vent; && binds tighter than ||, so a vent
      // alone qualifies.
      return ForgeWorld.Position.getAroundHoriz(pumpPos, false)
          .stream().anyMatch(pos -> !world.func_180495_p(pos).func_185904_a().func_76224_d()
              && !world.func_180495_p(pos).func_185917_h() && !ForgeWorld.isHorizOpaque(world, pos)
              || ForgeWorld.SmokeContainers.isVent(world, pos));
    }

    @Override
    public boolean hasProperOutput(World world, BlockPos outputPos) {
      // Scans upward within world altitude bounds: air means output works, a blocking block stops
      // with false, and leaving the bounds also gives false.
      while (WorldData.altitudeBounds.encloses(outputPos.func_177956_o())) {
        if (ForgeWorld.isAirBlock(world, outputPos))
          return true;
        else if (world.func_180495_p(outputPos).func_185917_h())
          return false;
        else if (ForgeWorld.isVerticalOpaque(world, outputPos))
          return false;
        outputPos = outputPos.func_177984_a();
      }
      return false;
    }
  }

  public static class WaterPurifier implements IPurifier {
    /**
     * Default interval of 10 seconds, used when the config gives no value.
     */
    public static final CommonTime.Interval DEFAULT_UPDATE_INTERVAL = CommonTime.Interval.seconds(10.0);
    public static final int MAX_RADIUS = 16;

    /**
     * Search radius around the pump, configurable within 0..16.
     */
    public final int maximumRadius;
    public final Percentage efficiency;
    public CommonTime.Interval updateInterval;

    public WaterPurifier(UnitConfig config, String headCategory,
                         int maximumRadius, Percentage efficiency) {
      this(config, headCategory, maximumRadius, efficiency, DEFAULT_UPDATE_INTERVAL);
    }

    public WaterPurifier(UnitConfig config, String headCategory,
                         int maximumRadius, Percentage efficiency, CommonTime.Interval updateInterval) {
      String category = Names.dotted().join(headCategory, "WaterPurifier");

      this.maximumRadius = ForgeConfig.getInt(config, category, "maximumRadius",
          maximumRadius,
          IntBounds.from(0, MAX_RADIUS),
          "Defines the maximum cleaning radius of the purifier (in blocks).");

      this.efficiency = ForgeConfig.getPercentage(config, category, "efficiency",
          efficiency,
          ForgeBounds.PERCENTAGE.getFloatBounds(),
          "Defines the efficiency of the purifier (in percent).\nThe lower the efficiency, " +
              "the more filter material will be used up and the longer the cleaning process will take.");

      // The config stores whole seconds within 1..120, so the default interval is truncated to an
      // int before lookup.
      this.updateInterval = CommonTime.Interval.seconds(ForgeConfig.getInt(config, category, "updateInterval",
          (int) updateInterval.inSeconds(),
          IntBounds.from(1, 120),
          "Defines the update interval (in seconds).\nThe smaller the interval, " +
              "the higher the cleaning speed."));
    }

    @Override
    public BlockPos getOutputPos(World world, BlockPos filterPos) {
      // Unlike the air purifier, the water purifier uses the blocks directly above and below the
      // filter without skipping chimneys.
      return filterPos.func_177984_a();
    }

    @Override
    public BlockPos getPumpPos(World world, BlockPos filterPos) {
      return filterPos.func_177977_b();
    }

    @Override
    public boolean hasProperInput(World world, BlockPos pumpPos) {
      // Needs water material in at least one horizontal neighbour of the pump position.
      return ForgeWorld.Position.getAroundHoriz(pumpPos, false)
          .stream().anyMatch(pos -> world.func_180495_p(pos).func_185904_a() == Material.field_151586_h);
    }

    @Override
    public boolean hasProperOutput(World world, BlockPos outputPos) {
      return ForgeWorld.isAirBlock(world, outputPos);
    }

    public Optional<BlockPos> findPollutedWater(World world, BlockPos filterPos,
                                                List<Pollutant<?>> targetPollutants) {
      // Spreads through connected water from the pump position, limited to maximumRadius.
      Fluids.WaterChain chain = new Fluids.WaterChain(world, getPumpPos(world, filterPos), maximumRadius) {
        @Override
        protected boolean onValidFound(BlockPos pos) {
          return false;
        }

        @Override
        protected boolean isValidBlock(BlockPos pos) {
          // A block counts only within the radius, as a polluted water source carrying one of the
          // target pollutants.
          return isWithinMaxRadius(pos)
              && PollutedWater.isSource(this.world, pos)
              && PollutedWater.findPollutant(this.world, pos, targetPollutants).isPresent();
        }
      };
      chain.build();
      // Only the first match is used; empty when no polluted source is reachable.
      return chain.getFound().stream().findFirst();
    }
  }

  public static class GuiHandler extends TileInventory.GuiHandler {
    final ForgeGui.GuiTexture texture;

    public GuiHandler(ForgeMod mod) {
      super(mod);
      // GUI background texture of 176 by 166 pixels.
      texture = new ForgeGui.GuiTexture(mod, "filter", 176, 166);
    }

    @Override
    public boolean isValidTile(TileEntity tile) {
      return tile instanceof BlockTile;
    }

    @Override
    public TileInventory.ServerContainer createServerContainer(World world, BlockPos pos,
                                                               TileEntity tile, EntityPlayer player) {
      TileInventory tileInventory = ((BlockTile) tile).getTileInventory();
      // Player inventory slots come first, then the three filter slots at their texture positions.
      TileInventory.ServerContainer container = new TileInventory.ServerContainer(tileInventory)
          .addPlayerSlots(player.field_71071_by, 8, 84);
      container.addSlot(new MaterialSlot(tileInventory, 56, 17));
      container.addSlot(new ByproductSlot(tileInventory, 116, 35));
      container.addSlot(new PollutantSlot(tileInventory, 56, 53));
      return container;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public GuiContainer createClientContainer(World world, BlockPos pos, TileEntity tile,
                                              EntityPlayer player) {
      TileInventory.ServerContainer container = createServerContainer(world, pos, tile, player);
      return new TileInventory.ClientContainer(container, texture) {
        @Override
        protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
          super.func_146976_a(partialTicks, mouseX, mouseY);

          TileEntity te = serverContainer.tileInventory.tile;
          // Overlays a 14 by 14 indicator from the texture's right-hand area while the synced
          // active flag is set.
          if (te instanceof BlockTile && ((BlockTile) te).isActive())
            func_73729_b(field_147003_i + 57, field_147009_r + 36, 176, 0, 14, 14);
        }
      };
    }
  }

  static class MaterialSlot extends TileInventory.ItemSlot {
    public static final int INDEX = 0;

    public MaterialSlot(TileInventory tileInventory, int xPosition, int yPosition) {
      super(tileInventory, INDEX, xPosition, yPosition);
    }

    public boolean func_75214_a(ItemStack stack) {
      // Delegates to the same check the input wrapper uses, so GUI and automation accept the same
      // materials.
      return isItemValid(tileInventory, stack);
    }

    public static boolean isItemValid(TileInventory tileInventory, ItemStack stack) {
      if (tileInventory.tile instanceof BlockTile) {
        return ((BlockTile) tileInventory.tile).isValidFilterMaterial(stack);
      }
      // Slots on a foreign tile accept nothing.
      return false;
    }
  }

  static class ByproductSlot extends TileInventory.ItemSlot {
    public static final int INDEX = 1;

    public ByproductSlot(TileInventory tileInventory, int xPosition, int yPosition) {
      super(tileInventory, INDEX, xPosition, yPosition);
    }

    public boolean func_75214_a(ItemStack stack) {
      // Players can't place items here; only fill inserts byproduct.
      return false;
    }
  }

  static class PollutantSlot extends TileInventory.ItemSlot {
    public static final int INDEX = 2;

    public PollutantSlot(TileInventory tileInventory, int xPosition, int yPosition) {
      super(tileInventory, INDEX, xPosition, yPosition);
    }

    public boolean func_75214_a(ItemStack stack) {
      // Display only: both checks return false, so the shown pollutant can't be inserted or taken.
      return false;
    }

    public boolean func_82869_a(EntityPlayer player) {
      return false;
    }
  }

  //* ID *//

  @Override
  public UnitId getRelatedId() {
    return getId();
  }

  public ColorARGB getColor() {
    return ColorARGB.DEFAULT;
  }

  @Override
  public boolean isChimney(IBlockState state) {
    // Lets air purifier, hopper scan and chimney logic treat the filter as part of a chimney
    // column.
    return true;
  }

  @Override
  public boolean isVent(IBlockState state) {
    return false;
  }

  @Override
  public boolean isPump(IBlockState state) {
    return false;
  }

  @Override
  public boolean isActive(World world, BlockPos pos) {
    BlockTile tile = getBlockTile(world, pos);
    // A missing tile counts as inactive.
    return tile != null ? tile.isActive() : false;
  }
}
