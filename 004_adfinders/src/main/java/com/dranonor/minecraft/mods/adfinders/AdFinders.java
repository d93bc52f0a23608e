package com.dranonor.minecraft.mods.adfinders;

import com.dranonor.minecraft.forge.client.ItemModel;
import com.dranonor.minecraft.forge.core.ForgeMod;
import com.dranonor.minecraft.forge.items.ForgeItem;
import com.dranonor.minecraft.mods.adfinders.finder.FinderState;
import com.dranonor.minecraft.mods.adfinders.init.FinderType;
import com.dranonor.minecraft.mods.adfinders.init.Items;
import com.dranonor.minecraft.mods.adfinders.init.Targets;
import com.dranonor.minecraft.mods.adfinders.items.Finder;
import com.dranonor.minecraft.mods.adfinders.items.SyncClientMsg;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.common.Mod;

@Mod(AdFinders.ID)
public class AdFinders extends ForgeMod {
    public static final String ID = "adfinders";
    public static final String NAME = "Advanced Finders";

    /**
     * Null until the mod constructor runs; anything calling getInstance earlier gets null.
     */
    private static AdFinders instance;
    public static AdFinders getInstance() {
        return AdFinders.instance;
    }

    public final ExecutorService executors;
    public final Items items;

    public AdFinders() {
        // Assigned before the executor and Items are built, so getInstance already returns this
        // mod for anything created later in this constructor.
        AdFinders.instance = this;
        final int processors = Runtime.getRuntime().availableProcessors();
        // At most four worker threads, fewer on small machines: 8 processors give 4 threads, 2
        // give 2. FinderState submits its searches here, so extra searches wait in the queue.
        this.executors = Executors.newFixedThreadPool(Math.min(4, processors));
        this.items = new Items(this);
    }

    public String getId() {
        return AdFinders.ID;
    }

    public void commonInit() {
        this.registerNetMessage(FinderState.UpdateMsg::new);
        this.registerNetMessage(SyncClientMsg::new);
    }

    @Override
    public void commonPostInit() {
        // Targets must be set up before the loop, because each type's definitions are merged with
        // the config files and only then handed to its finder.
        Targets.initAll();
        for (final FinderType type : FinderType.values()) {
            type.definitions.syncWithConfigs();
            type.finder.syncTargetsWith(type.definitions.toArray());
        }
        // Called last, after every finder holds its config-merged targets.
        super.commonPostInit();
    }

    @OnlyIn(Dist.CLIENT)
    public void clientInit() {
    }

    @OnlyIn(Dist.CLIENT)
    public void clientRegisterItemModelProperties(final ItemModel.Properties<?> item) {
        for (final FinderType type : FinderType.values()) {
            item.register(type.finder, "broken",
                (stack, world, entity) -> ForgeItem.isBroken(stack) ? 1f : 0f);
            // Reads 1 only when the stack is not broken and its state reports a deposit; a stack
            // with no state reads 0.
            item.register(type.finder, "alarmed",
                (stack, world, entity) -> Finder.findStateFor(stack).map(state ->
                    ForgeItem.notBroken(stack) && state.isDepositFound() ? 1f : 0f).orElse(0f));
        }
    }

    @OnlyIn(Dist.CLIENT)
    public void clientReplaceModels(final ItemModel.RegistryWrapper registry) {
        for (final FinderType type : FinderType.values()) {
            registry.replaceModelOf(type.finder, ItemModel.BuiltIn::new);
        }
    }
}
