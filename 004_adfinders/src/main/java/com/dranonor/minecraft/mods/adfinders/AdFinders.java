/*
 * Central mod object, subclassed per loader: it creates the shared search thread pool and the
 * block, item and tile registries, and makes itself reachable through a static accessor. Its
 * lifecycle overrides each walk every FinderType. They register the network messages, define the
 * common and client configs, and merge each type's target definitions with the config files before
 * handing them to that type's finder item. They also register item renderers and model properties.
 * commonPostInit reads definitions that the config files may have replaced, so the per-type config
 * definitions come first.
 */
package com.dranonor.minecraft.mods.adfinders;

import com.dranonor.minecraft.forge.client.ItemModel;
import com.dranonor.minecraft.forge.configs.IConfigValueBuilder;
import com.dranonor.minecraft.forge.core.AbstractMod;
import com.dranonor.minecraft.forge.items.ForgeItem;
import com.dranonor.minecraft.forge.network.AbstractNetMsg;
import com.dranonor.minecraft.mods.adfinders.finder.FinderState;
import com.dranonor.minecraft.mods.adfinders.finder.Renderer;
import com.dranonor.minecraft.mods.adfinders.init.Blocks;
import com.dranonor.minecraft.mods.adfinders.init.FinderType;
import com.dranonor.minecraft.mods.adfinders.init.Items;
import com.dranonor.minecraft.mods.adfinders.init.Targets;
import com.dranonor.minecraft.mods.adfinders.init.Tiles;
import com.dranonor.minecraft.mods.adfinders.items.Finder;
import com.dranonor.minecraft.mods.adfinders.items.SyncClientMsg;
import com.dranonor.minecraft.mods.adfinders.pebbles.AbstractPebblesTile;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AdFinders extends AbstractMod {
    public static final String ID = "adfinders";
    public static final String NAME = "Advanced Finders";

    /**
     * Set by the constructor, so it is null until the subclass instance is built; any later
     * instance would replace it.
     */
    private static AdFinders instance;
    public static AdFinders getInstance() {
        return AdFinders.instance;
    }

    public final ExecutorService executors;
    public final Blocks blocks;
    public final Items items;
    public final Tiles tiles;

    protected AdFinders() {
        AdFinders.instance = this;
        final int processors = Runtime.getRuntime().availableProcessors();
        // Pool that FinderState uses to run block searches off the game thread, capped at four
        // threads; on a two-core machine it gets two.
        this.executors = Executors.newFixedThreadPool(Math.min(4, processors));
        // The instance is assigned before the registries are built, so code they call can already
        // use getInstance.
        this.blocks = new Blocks(this);
        this.items = new Items(this);
        this.tiles = new Tiles(this);
    }

    @Override
    public String getId() {
        return AdFinders.ID;
    }

    /**
     * Each loader entry supplies its own pebbles tile.
     */
    public abstract AbstractPebblesTile createPebblesTile(BlockPos pos, BlockState state);

    public void onPlayerLoggedIn(final ServerPlayer player) {
        FinderType.onPlayerLoggedIn(player);
    }

    @Override
    public void registerNetMessages(final Consumer<Supplier<AbstractNetMsg<?>>> consumer) {
        // UpdateMsg's no-argument constructor gives the empty message that the system fills in.
        consumer.accept(FinderState.UpdateMsg::new);
        consumer.accept(SyncClientMsg::new);
    }

    @Override
    public void commonConfigInit(final IConfigValueBuilder value) {
        for (final FinderType type : FinderType.values()) {
            type.defineCommonConfigs(value);
        }
    }

    @Override
    public void clientConfigInit(final IConfigValueBuilder value) {
        for (final FinderType type : FinderType.values()) {
            type.defineClientConfigs(value);
        }
    }

    @Override
    public void commonPostInit() {
        // Targets are initialised before any finder takes its definition strings. Each type first
        // merges its definitions with the config files, so the finder receives the config's list
        // rather than only the built-in one.
        Targets.initAll();
        for (final FinderType type : FinderType.values()) {
            type.definitions.get().syncWithConfigs();
            type.finder.get().syncTargetsWith(type.definitions.get().toArray());
        }
        super.commonPostInit();
    }

    @Override
    public void clientRegisterRenderers() {
        for (final FinderType type : FinderType.values()) {
            registerItemRenderer(type.finder.get(), Renderer::new);
        }
    }

    @Override
    public void clientRegisterItemModelProperties(final ItemModel.Properties<?> item) {
        for (final FinderType type : FinderType.values()) {
            // Each model property is 0 or 1 per finder. broken is 1 for a broken stack. alarmed is
            // 1 only when the stack has a state, is not broken and that state has found a deposit;
            // otherwise it is 0.
            item.register(type.finder.get(), "broken",
                (stack, world, entity) -> ForgeItem.isBroken(stack) ? 1f : 0f);
            item.register(type.finder.get(), "alarmed",
                (stack, world, entity) -> Finder.findStateFor(stack).map(state ->
                    ForgeItem.notBroken(stack) && state.isDepositFound() ? 1f : 0f).orElse(0f));
        }
    }
}
