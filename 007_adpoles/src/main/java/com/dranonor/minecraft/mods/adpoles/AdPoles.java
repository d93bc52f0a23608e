/*
 * Defines the common, platform-independent side of the poles mod. The constructor records the
 * single instance and builds the block, item, entity and tile registries. The surrounding mod
 * framework then calls the overridden hooks for data generation, creative tabs, models, renderers,
 * config, reloads and network messages. Config values are written into static fields of PoleBlock
 * and Holder and into the Pole enum constants, which block and entity code later reads. A platform
 * subclass supplies the pole block entity through createPoleTile.
 */
package com.dranonor.minecraft.mods.adpoles;

import com.dranonor.common.CommonString;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.client.ItemModel;
import com.dranonor.minecraft.forge.configs.IConfigValueBuilder;
import com.dranonor.minecraft.forge.core.AbstractMod;
import com.dranonor.minecraft.forge.data.DataCollector;
import com.dranonor.minecraft.forge.network.AbstractNetMsg;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adpoles.blocks.PoleBlock;
import com.dranonor.minecraft.mods.adpoles.client.HolderRenderer;
import com.dranonor.minecraft.mods.adpoles.data.ModBlockTags;
import com.dranonor.minecraft.mods.adpoles.data.ModItemTags;
import com.dranonor.minecraft.mods.adpoles.data.ModLootTables;
import com.dranonor.minecraft.mods.adpoles.data.ModRecipes;
import com.dranonor.minecraft.mods.adpoles.data.MovableApexes;
import com.dranonor.minecraft.mods.adpoles.data.Pole;
import com.dranonor.minecraft.mods.adpoles.entities.Holder;
import com.dranonor.minecraft.mods.adpoles.init.Blocks;
import com.dranonor.minecraft.mods.adpoles.init.Entities;
import com.dranonor.minecraft.mods.adpoles.init.Items;
import com.dranonor.minecraft.mods.adpoles.init.Tiles;
import com.dranonor.minecraft.mods.adpoles.network.HolderMsg;
import com.dranonor.minecraft.mods.adpoles.network.JumpMsg;
import com.dranonor.minecraft.mods.adpoles.network.PoleGrabMsg;
import com.dranonor.minecraft.mods.adpoles.tiles.AbstractPoleTile;

import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AdPoles extends AbstractMod {

    public static final String ID = "adpoles";

    /**
     * Holds the last constructed instance and is null until a subclass constructor has run;
     * PoleBlock.newBlockEntity reaches the platform tile factory through it.
     */
    static AdPoles instance;

    public final Blocks blocks;
    public final Items items;
    public final Entities entities;
    public final Tiles tiles;

    public static AdPoles getInstance() {
        return instance;
    }

    protected AdPoles() {
        // Assigned before the registries are built, so getInstance already returns this object
        // while they are being created.
        instance = this;
        this.blocks = new Blocks(this);
        this.items = new Items(this);
        this.entities = new Entities(this);
        this.tiles = new Tiles(this);
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public void gatherData(DataCollector collector) {
        collector
            .addBlockAndItemTags(ModBlockTags::new, ModItemTags::new)
            .addRecipes(ModRecipes::new)
            .addLootTables(ModLootTables::new)
        ;
    }

    @Override
    public void clientBuildCreativeModeTab(ResourceKey<CreativeModeTab> tab, Consumer<ItemLike> add) {
        // Register items to display in a tab
        if (tab == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            // Every registered item is added, and only to the functional blocks tab; all other
            // tabs get nothing from this mod.
            items.streamAll().forEach(add);
        }
    }

    /**
     * The filter also matches subclasses such as PoweredPoleBlock, so every pole block gets the
     * repaintable model and other blocks keep theirs.
     */
    @Override
    public void clientReplaceModels(ItemModel.Replacer replacer) {
        // Replace block models
        blocks.streamAll()
            .filter(PoleBlock.class::isInstance)
            .forEach(replacer::replaceWithRepaintableModel);
    }

    /**
     * Each platform entry point implements this; PoleBlock.newBlockEntity calls it for every pole
     * position.
     */
    public abstract AbstractPoleTile createPoleTile(BlockPos pos, BlockState state);

    @Override
    public void clientRegisterRenderers() {
        registerEntityRender(entities.holder.get(), HolderRenderer::new);
    }

    @Override
    public void commonConfigInit(IConfigValueBuilder value) {

        // The strings after the description form the default list of entries; entries starting
        // with '#' name tags, so their contents are only known once tags are loaded.
        PoleBlock.movableApexes = new MovableApexes(value,
            "List of blocks that can be moved along with the top of the pole",
            "#minecraft:banners",
            "#c:chests",
            "hopper:*",
            "torch:*",
            "copper_torch:*",
            "soul_torch:*",
            "redstone_torch:*",
            "campfire:*",
            "soul_campfire:*",
            "tnt:*");

        PoleBlock.quickExtension = value
            .comment("Allows to quickly extend a pole by right-clicking it with a pole item")
            .define("quickExtension", true);

        // Defaults to 8 and is clamped to 1..128; it limits both two-handed quick extension and
        // crouch breaking.
        PoleBlock.maxPolesAtOnce = value
            .comment("Number of poles that can be placed(when holding pole items in both hands) / broken(when crouching) at once")
            .defineInRange("maxPolesAtOnce", 8, IntBounds.between(1, 128));


        value.shared("Painting");


        // Each push must be matched by a pop, or later entries would be nested under the wrong
        // group.
        value.push("SlidingMechanics");

        for (Pole.OptionalBlocks type : Pole.OptionalBlocks.values()) {
            // Every OptionalBlocks constant gets its own boolean entry, derived from its
            // lower-cased enum name, and the returned value is stored on the constant itself.
            String path = String.join(
                "",
                UnitId.splitRegName(type.name().toLowerCase(Locale.ROOT), true, false));
            type.enabled = value
                .comment("Enables/disables sliding mechanics for this type of blocks")
                .define(path, true);
        }
        value.pop();


        value.push("SpeedLimits");
        for (Pole.Materials type : Pole.Materials.values()) {
            // Builds one subgroup per material; a name such as "iron" would give "IronPoles", and
            // the inner push/pop keeps each material's acceleration and speed limits inside its
            // own subgroup.
            String poleType = CommonString.capitalizeFirstChar(type.getName()) + "Poles";
            value.push(poleType);
            type.defineAcceleration(value);
            type.defineSpeedLimits(value);
            value.pop();
        }
        value.pop();
    }

    @Override
    public void clientConfigInit(IConfigValueBuilder value) {
        Holder.switchToThirdPersonView = value
            .comment("Enables automatic switching to a third-person view while holding the pole")
            .define("switchToThirdPersonView", true);

        Holder.basicSlidingControl = value
            .comment("Switches between one key 'moveForward' and two keys 'moveForward/moveBackward' controls")
            .define("basicSlidingControl", false);
    }

    @Override
    public void commonConfigUpdated() {
        // The apex list is reloaded whenever config changes, because its entries are parsed into
        // data that isApex checks.
        PoleBlock.movableApexes.loadData();
    }

    @Override
    public void tagsUpdated(RegistryAccess registry, boolean isClient) {
        // It is also reloaded after tags update, because tag entries like "#c:chests" resolve to
        // different blocks once new tag data arrives.
        PoleBlock.movableApexes.loadData();
    }

    @Override
    public void registerNetMessages(Consumer<Supplier<AbstractNetMsg<?>>> consumer) {
        consumer.accept(HolderMsg::new);
        consumer.accept(PoleGrabMsg::new);
        consumer.accept(JumpMsg::new);
    }
}
