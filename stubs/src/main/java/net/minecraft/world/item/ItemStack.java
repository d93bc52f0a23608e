// Stand-in for Minecraft's ItemStack: an item with a count and an NBT tag holding damage and custom data; only the members the mods call.
package net.minecraft.world.item;

import java.util.Objects;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;

public final class ItemStack
{
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    public static final ItemStack f_41583_ = EMPTY;

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(final net.minecraft.world.level.ItemLike item) { this(item.asItem()); }

    public ItemStack(final net.minecraft.core.Holder<Item> item) { this(item.value()); }

    public ItemStack(final Item item)
    {
        this(item, 1);
    }

    public ItemStack(final Item item, final int count)
    {
        this.item = item;
        this.count = count;
        // The item's default components: a food's.
        if(item != null && item.isEdible()) components.put(net.minecraft.core.component.DataComponents.FOOD, item.getFoodProperties());
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public Item m_41720_() { return getItem(); }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }

    public boolean m_41619_() { return isEmpty(); }

    public boolean is(final Item other) { return getItem() == other; }

    public boolean m_150930_(final Item other) { return is(other); }

    public boolean is(final TagKey<Item> itemTag) { return BuiltInRegistries.ITEM.isInTag(itemTag, getItem()); }

    public boolean m_204117_(final TagKey<Item> itemTag) { return is(itemTag); }

    public ItemStack copy()
    {
        if(isEmpty())
            return EMPTY;
        final ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        copy.components.putAll(components);
        return copy;
    }

    public ItemStack m_41777_() { return copy(); }

    /** Same item and equal tags, counts aside. */
    public static boolean isSameItemSameTags(final ItemStack a, final ItemStack b)
    {
        return a.is(b.getItem()) && (a.isEmpty() && b.isEmpty() || Objects.equals(a.tag, b.tag));
    }

    @Override
    public String toString() { return count + " " + getItem(); }

    /** Writes the item's id, the count and the tag into the given tag. */
    public CompoundTag save(final CompoundTag out)
    {
        out.putString("id", String.valueOf(BuiltInRegistries.ITEM.getKey(getItem())));
        out.putByte("Count", (byte) getCount());
        if(tag != null)
            out.put("tag", tag.copy());
        return out;
    }

    /** The stack saved in the tag; nothing when its item isn't registered. */
    public static ItemStack of(final CompoundTag in)
    {
        final Item item = BuiltInRegistries.ITEM.get(new ResourceLocation(in.getString("id")));
        if(item == null)
            return EMPTY;
        final ItemStack stack = new ItemStack(item, in.getByte("Count"));
        if(in.contains("tag"))
            stack.tag = in.getCompound("tag").copy();
        return stack;
    }

    public InteractionResult useOn(final UseOnContext context) { return getItem().useOn(context); }

    /** The stack ticks in the entity's inventory: the item's tick on the server, the library's on the client. */
    public void inventoryTick(final net.minecraft.world.level.Level level, final net.minecraft.world.entity.Entity entity,
                              @Nullable final net.minecraft.world.entity.EquipmentSlot slot)
    {
        if(level instanceof net.minecraft.server.level.ServerLevel server) getItem().inventoryTick(this, server, entity, slot);
        else getItem().inventoryTickClient(this, level, entity, slot);
    }

    //==================================================================================================================
    // Count

    public int getCount() { return isEmpty() ? 0 : count; }

    public int m_41613_() { return getCount(); }

    public void setCount(final int count) { this.count = count; }

    public void grow(final int amount) { setCount(count + amount); }

    public void shrink(final int amount) { grow(-amount); }

    public void m_41774_(final int amount) { shrink(amount); }

    public int getMaxStackSize() { return getItem().getMaxStackSize(); }

    //==================================================================================================================
    // Tag

    public boolean hasTag() { return !isEmpty() && tag != null && !tag.isEmpty(); }

    public boolean m_41782_() { return hasTag(); }

    @Nullable
    public CompoundTag getTag() { return tag; }

    @Nullable
    public CompoundTag m_41783_() { return getTag(); }

    public CompoundTag getOrCreateTag()
    {
        if(tag == null)
            tag = new CompoundTag();
        return tag;
    }

    public CompoundTag m_41784_() { return getOrCreateTag(); }

    public void setTag(@Nullable final CompoundTag tag) { this.tag = tag; }

    /** Removes the key; a tag left empty goes too. */
    public void removeTagKey(final String key)
    {
        if(tag != null)
        {
            tag.remove(key);
            if(tag.isEmpty())
                tag = null;
        }
    }

    public void m_41749_(final String key) { removeTagKey(key); }

    /** Enchanted stacks shine. */
    public boolean hasFoil() { return hasTag() && !tag.getList("Enchantments", Tag.TAG_COMPOUND).isEmpty(); }

    public boolean m_41790_() { return hasFoil(); }

    //==================================================================================================================
    // Damage: the item decides how damage is kept (Forge's item extensions).

    public boolean isDamageableItem() { return !isEmpty() && getItem().isDamageable(this); }

    public boolean m_41763_() { return isDamageableItem(); }

    public int getDamageValue() { return getItem().getDamage(this); }

    public int m_41773_() { return getDamageValue(); }

    public void setDamageValue(final int damage) { getItem().setDamage(this, damage); }

    public void m_41721_(final int damage) { setDamageValue(damage); }

    public int getMaxDamage() { return getItem().getMaxDamage(this); }

    public int m_41776_() { return getMaxDamage(); }

    /**
     * Adds the damage to a damageable stack and tells whether it is now worn out (damage at or past
     * the max). The player, if any, is the one using the item.
     */
    public boolean hurt(final int amount, final RandomSource random, @Nullable final ServerPlayer player)
    {
        if(!isDamageableItem())
            return false;
        final int damage = getDamageValue() + amount;
        setDamageValue(damage);
        return damage >= getMaxDamage();
    }

    public boolean m_220157_(final int amount, final RandomSource random, @Nullable final ServerPlayer player) { return hurt(amount, random, player); }

    /**
     * Damages the stack used by the entity; a stack worn out breaks: onBroken runs, one item goes
     * and the next starts undamaged. Creative players' items never wear, nor do any on the client.
     */
    public <T extends LivingEntity> void hurtAndBreak(final int amount, final T entity, final Consumer<T> onBroken)
    {
        if(entity.level().isClientSide() || entity instanceof Player player && player.isCreative() || !isDamageableItem())
            return;
        if(hurt(amount, entity.getRandom(), entity instanceof ServerPlayer serverPlayer ? serverPlayer : null))
        {
            onBroken.accept(entity);
            final Item broken = getItem();
            shrink(1);
            if(entity instanceof Player player)
                player.awardStat(Stats.ITEM_BROKEN.get(broken));
            setDamageValue(0);
        }
    }

    public <T extends LivingEntity> void m_41622_(final int amount, final T entity, final Consumer<T> onBroken) { hurtAndBreak(amount, entity, onBroken); }

    //==================================================================================================================
    // Food

    public boolean isEdible() { return getItem().isEdible(); }

    public boolean m_41614_() { return isEdible(); }

    private final java.util.Map<net.minecraft.core.component.DataComponentType<?>, Object> components = new java.util.HashMap<>();

    /** The stack's value of the component; null when it has none. */
    @SuppressWarnings("unchecked")
    @javax.annotation.Nullable
    public <T> T get(final net.minecraft.core.component.DataComponentType<? extends T> type) { return (T) components.get(type); }

    public <T> T getOrDefault(final net.minecraft.core.component.DataComponentType<? extends T> type, final T defaultValue)
    {
        final T value = get(type);
        return value != null ? value : defaultValue;
    }

    public boolean has(final net.minecraft.core.component.DataComponentType<?> type) { return components.containsKey(type); }

    /** Sets (or, with null, removes) the component; the previous value. */
    @SuppressWarnings("unchecked")
    @javax.annotation.Nullable
    public <T> T set(final net.minecraft.core.component.DataComponentType<? super T> type, @javax.annotation.Nullable final T value)
    {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    /**
     * The stack's tooltip, as the game builds it for a client showing it: its name, the item's lines, then the lines
     * the loaders' listeners add.
     */
    public java.util.List<net.minecraft.network.chat.Component> getTooltipLines(final Item.TooltipContext context,
        @Nullable final net.minecraft.world.entity.player.Player player, final TooltipFlag flag)
    {
        final java.util.List<net.minecraft.network.chat.Component> lines = new java.util.ArrayList<>();
        lines.add(getItem().getName(this));
        getItem().appendHoverText(this, context, net.minecraft.world.item.component.TooltipDisplay.DEFAULT, lines::add, flag);
        standin.GameEvents.itemTooltip(this, player, lines, flag, context);
        return lines;
    }

    /** How the stack is held while in use (the older name of the kinds). */
    public UseAnim getUseAnimation() { return isEmpty() ? UseAnim.NONE : UseAnim.valueOf(getItem().getUseAnimation(this).name()); }

    public boolean hasCraftingRemainingItem() { return !isEmpty() && getItem().getCraftingRemainingItem() != null; }

    /** The stack saved as a compound (the registries are not needed by the stand-in). */
    public net.minecraft.nbt.Tag saveOptional(final net.minecraft.core.HolderLookup.Provider registries)
    {
        final CompoundTag tag = new CompoundTag();
        return isEmpty() ? tag : save(tag);
    }

    /** The stack saved in the compound; EMPTY for none. */
    public static ItemStack parseOptional(final net.minecraft.core.HolderLookup.Provider registries, final CompoundTag tag) { return tag.isEmpty() ? EMPTY : of(tag); }

    public net.minecraft.network.chat.Component getItemName() { return getItem().getName(this); }

    public static boolean isSameItem(final ItemStack a, final ItemStack b) { return a.is(b.getItem()); }

    public static boolean isSameItemSameComponents(final ItemStack a, final ItemStack b) { return isSameItem(a, b) && a.components.equals(b.components) && java.util.Objects.equals(a.tag, b.tag); }

    public ItemStack(final net.minecraft.world.level.ItemLike item, final int count) { this(item.asItem(), count); }
}
