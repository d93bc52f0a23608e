/*
 * Defines a crafting recipe that takes one storage item and filter materials, and returns a copy
 * of the storage item with filters installed for each pollutant whose materials are in the grid. A
 * storage item is either a vacuum bag or a stack that mod.respirators recognizes. The
 * pollutant-to-materials map is built from the mod's pollutants when the recipe is constructed.
 * readFrom can replace that map from network NBT, and writeTo encodes it as one string array per
 * pollutant simple name. The nested Serializer makes a fresh recipe for both codecs, and the
 * stream codec fills the new recipe's map from the buffer.
 */
package com.dranonor.minecraft.mods.adpother.recipes;

import com.dranonor.minecraft.forge.data.INetSerializable;
import com.dranonor.minecraft.forge.data.TagHelper;
import com.dranonor.minecraft.forge.items.ForgeItem;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.items.VacuumBag;
import com.dranonor.minecraft.mods.adpother.pollution.IStorageItem;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public class FilterChangeRecipe extends CustomRecipe
        implements INetSerializable<FilterChangeRecipe>
{
    protected final AdPother mod;

    /**
     * Maps each pollutant to the items that count as its filter material; it is not final because
     * readFrom swaps in sets received over the network.
     */
    protected Map<Pollutant<?>, Set<Item>> filterMaterials;

    public FilterChangeRecipe(
            AdPother p_mod
    ) {
        super(CraftingBookCategory.MISC);
        this.mod = p_mod;
        // Collectors.toUnmodifiableMap throws IllegalStateException if streamAll yields the same
        // pollutant twice.
        this.filterMaterials = mod.pollutants.streamAll()
                .collect(Collectors.toUnmodifiableMap(
                        pollutant -> pollutant,
                        pollutant -> pollutant.getFilterMaterials().getMaterials()
                ));
    }

    @Override
    public boolean matches(CraftingInput p_craftingInput, Level p_level) {
        // At least two stacks are needed: the storage item plus one material.
        if (p_craftingInput.ingredientCount() < 2) return false;
        // This is empty both when no storage item is present and when two are, so two bags never
        // match.
        if (getStorageItem(p_craftingInput).isEmpty()) return false;
        if (getTargetPollutants(p_craftingInput).isEmpty()) return false;
        // Every other non-empty stack must be a filter material, so any unrelated item rejects the
        // recipe.
        for (int i = 0; i < p_craftingInput.size(); ++i) {
            var itemStack = p_craftingInput.getItem(i);
            if (!itemStack.isEmpty()) {
                if (isFilterMaterial(itemStack)) {
                    continue;
                }
                if (getStorageItem(itemStack).isEmpty()) return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack assemble(CraftingInput p_craftingInput, HolderLookup.Provider p_provider) {
        // Copies the grid stack so that installing filters changes only the result; a missing
        // storage item becomes an empty copy and is returned as is.
        ItemStack itemStack = getStorageItem(p_craftingInput).orElse(ItemStack.EMPTY).copy();
        List<? extends Pollutant<?>> pollutants = getTargetPollutants(p_craftingInput);
        if (!itemStack.isEmpty() && !pollutants.isEmpty()) {
            // Each target pollutant gets a filter, so one material shared by two pollutants
            // installs filters for both.
            getStorageItem(itemStack).ifPresent(
                    storage -> storage.installFiltersFor(itemStack, pollutants.toArray(new Pollutant[0]))
            );
        }
        return itemStack;
    }

    /**
     * A 1x2 grid gives 2 and passes, while 1x1 gives 1 and fails.
     */
    public boolean canCraftInDimensions(
            int p_width,
            int p_height
    ) {
        return p_width * p_height >= 2;
    }

    @Override
    public RecipeSerializer<? extends CustomRecipe> getSerializer() {
        return mod.recipeSerializers.filterChange.get();
    }

    protected Optional<? extends IStorageItem> getStorageItem(
            ItemStack p_itemStack
    ) {
        // Vacuum bags are recognized by item type before the respirator lookup is tried.
        if(p_itemStack.getItem() instanceof VacuumBag item) {
            return Optional.of(item);
        }
        return mod.respirators.get(p_itemStack);
    }

    protected boolean isFilterMaterial(
            ItemStack p_itemStack
    ) {
        Item item = p_itemStack.getItem();
        // Scans every pollutant's set, so an item counts if any pollutant lists it.
        return filterMaterials.values().stream().anyMatch(materials -> materials.contains(item));
    }

    /**
     * Returns the single stack whose item is a storage item; the second such stack found makes the
     * result empty.
     */
    protected Optional<ItemStack> getStorageItem(
            CraftingInput p_craftingInput
    ) {
        var found = ItemStack.EMPTY;
        for (int i = 0; i < p_craftingInput.size(); ++i) {
            var itemStack = p_craftingInput.getItem(i);
            if(getStorageItem(itemStack).isPresent()) {
                if(!found.isEmpty()) {
                    return Optional.empty();
                } else {
                    found = itemStack;
                }
            }
        }
        return found.isEmpty()? Optional.empty(): Optional.of(found);
    }

    protected List<? extends Pollutant<?>> getTargetPollutants(
            CraftingInput p_craftingInput
    ) {
        // Keeps each pollutant whose set contains the item of any grid stack; the list follows the
        // map's iteration order.
        return filterMaterials.entrySet().stream()
                .filter(entry -> p_craftingInput.items().stream().anyMatch(stack -> entry.getValue().contains(stack.getItem())))
                .map(Map.Entry::getKey)
                .toList();
    }

    @Override
    public FilterChangeRecipe readFrom(
            FriendlyByteBuf p_netBuf
    ) {
        CompoundTag data = p_netBuf.readNbt();
        // A null tag leaves the map built in the constructor in place; the keys always stay the
        // current pollutants and only their sets are replaced.
        if (data!=null) {
            filterMaterials = filterMaterials.keySet().stream().collect(
                Collectors.toUnmodifiableMap(
                    k -> k,
                    pollutant -> {
                        String key = pollutant.getSimpleName();
                        String[] strings = TagHelper.getStringArray(data, key);
                        // ResourceLocation.parse throws on a malformed id; entries that resolve to
                        // air are dropped, so empty slots, whose item is air, can't count as
                        // material.
                        return Stream.of(strings)
                                .map(ResourceLocation::parse)
                                .map(BuiltInRegistries.ITEM::get)
                                .filter(item -> item != Items.AIR)
                                .collect(Collectors.toUnmodifiableSet());
                    }
            ));
        }
        return this;
    }

    @Override
    public FriendlyByteBuf writeTo(
            FriendlyByteBuf p_netBuf
    ) {
        CompoundTag data = new CompoundTag();
        // Keys are pollutant simple names, the same keys readFrom looks up, so both sides must
        // have pollutants with matching simple names.
        filterMaterials.forEach((pollutant, items) -> {
            String key = pollutant.getSimpleName();
            String[] strings = items.stream()
                    .map(ForgeItem::getRegistryName)
                    .map(ResourceLocation::toString)
                    .toList().toArray(new String[0]);
            TagHelper.putStringArray(data, key, strings);
        });
        return p_netBuf.writeNbt(data);
    }

    public static class Serializer implements RecipeSerializer<FilterChangeRecipe> {

        protected final AdPother mod;

        private final MapCodec<FilterChangeRecipe> codec;

        private final StreamCodec<RegistryFriendlyByteBuf, FilterChangeRecipe> streamCodec;

        public Serializer(
            AdPother p_mod
        ) {
            this.mod = p_mod;
            // The unit codec reads no fields, so every recipe loaded from data builds its map from
            // the pollutant list.
            this.codec = MapCodec.unit(() -> new FilterChangeRecipe(mod));
            // The reader builds a recipe from the local pollutants and then overwrites its
            // material sets with what the sender wrote.
            this.streamCodec = StreamCodec.of(
                (buffer, recipe) -> recipe.writeTo(buffer),
                buffer -> new FilterChangeRecipe(mod).readFrom(buffer)
            );
        }

        @Override
        public MapCodec<FilterChangeRecipe> codec() {
            return codec;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, FilterChangeRecipe> streamCodec() {
            return streamCodec;
        }
    }
}
