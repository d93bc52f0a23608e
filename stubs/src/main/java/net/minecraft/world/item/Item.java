// Stand-in for Minecraft's Item (with Forge's item extensions): durability, stack size, use and naming; only the members the mods call.
package net.minecraft.world.item;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike
{
    private final int maxDamage;
    private final int maxStackSize;
    private final Item craftingRemainingItem;
    private final FoodProperties foodProperties;
    private final boolean blockDescriptionPrefix;
    private Object renderProperties;

    public Item(final Properties properties)
    {
        this.blockDescriptionPrefix = properties.blockDescriptionPrefix;
        this.maxDamage = properties.maxDamage;
        this.maxStackSize = properties.maxStackSize;
        this.craftingRemainingItem = properties.craftingRemainingItem;
        this.foodProperties = properties.foodProperties;
        // Forge asks an item made on a client for its client extensions.
        if (net.minecraftforge.fml.loading.FMLEnvironment.dist == net.minecraftforge.api.distmarker.Dist.CLIENT)
            initializeClient(extensions -> renderProperties = extensions);
    }

    /** Forge item extension: hands the item's client extensions (IClientItemExtensions) to the game; none by default. */
    public void initializeClient(final Consumer<net.minecraftforge.client.extensions.common.IClientItemExtensions> consumer) { }

    /** Forge: the client extensions the item gave in initializeClient, or null. */
    public Object getRenderPropertiesInternal() { return renderProperties; }

    @Override
    public Item asItem() { return this; }

    public ItemStack getDefaultInstance() { return new ItemStack(this); }

    public int getMaxStackSize() { return maxStackSize; }

    public Item getCraftingRemainingItem() { return craftingRemainingItem; }

    public boolean isEdible() { return foodProperties != null; }

    public FoodProperties getFoodProperties() { return foodProperties; }

    //==================================================================================================================
    // Durability: the damage of a stack is kept in its tag under "Damage" (Forge's item extensions).

    /** An item wears out when it has a durability. */
    public boolean canBeDepleted() { return m_41465_(); }

    public boolean m_41465_() { return maxDamage > 0; }

    public int getMaxDamage(final ItemStack stack) { return maxDamage; }

    /** Forge item extension: whether the tool can do the action; by default none. */
    public boolean canPerformAction(final ItemStack stack, final net.minecraftforge.common.ToolAction action) { return false; }

    public boolean isDamageable(final ItemStack stack) { return canBeDepleted(); }

    public int getDamage(final ItemStack stack) { return stack.hasTag() ? stack.getTag().getInt("Damage") : 0; }

    public void setDamage(final ItemStack stack, final int damage) { stack.getOrCreateTag().putInt("Damage", Math.max(0, damage)); }

    /** Whether repair makes the left stack whole on an anvil: no material repairs an item by default. */
    public boolean isValidRepairItem(final ItemStack stack, final ItemStack repairStack) { return m_6832_(stack, repairStack); }

    public boolean m_6832_(final ItemStack stack, final ItemStack repairStack) { return false; }

    //==================================================================================================================
    // Use

    /** Right click with the item: food starts to be eaten when the player can eat; other items do nothing by default. */
    public InteractionResultHolder<ItemStack> use(final Level level, final Player player, final InteractionHand hand) { return m_7203_(level, player, hand); }

    public InteractionResultHolder<ItemStack> m_7203_(final Level level, final Player player, final InteractionHand hand)
    {
        if(!isEdible() || !player.canEat(false)) return InteractionResultHolder.pass(player.getItemInHand(hand));
        player.startUsingItem(hand);
        return InteractionResultHolder.success(player.getItemInHand(hand));
    }

    /** The use ran its whole duration: food is eaten (one item used up, not by a creative player). @return what is left in the hand */
    public ItemStack finishUsingItem(final ItemStack stack, final Level level, final net.minecraft.world.entity.LivingEntity entity)
    {
        if(isEdible() && !(entity instanceof Player player && player.isCreative())) stack.shrink(1);
        return stack;
    }

    /** Use on a block: does nothing by default. */
    public InteractionResult useOn(final UseOnContext context) { return m_6225_(context); }

    public InteractionResult m_6225_(final UseOnContext context) { return InteractionResult.PASS; }

    public ItemUseAnimation getUseAnimation(final ItemStack stack) { return ItemUseAnimation.valueOf(m_6164_(stack).name()); }

    public UseAnim m_6164_(final ItemStack stack) { return isEdible() ? UseAnim.EAT : UseAnim.NONE; }

    /** Ticks the item can be used for (held right click): food takes the game's 32, other items none by default. */
    public int getUseDuration(final ItemStack stack, final net.minecraft.world.entity.LivingEntity entity) { return isEdible() ? 32 : 0; }

    /** Each tick the item is being used. */
    public void onUseTick(final Level level, final net.minecraft.world.entity.LivingEntity entity, final ItemStack stack, final int remainingUseDuration) { }

    /** Whether the item mines the block with its drops (tools): only for blocks that need no tool by default. */
    public boolean isCorrectToolForDrops(final ItemStack stack, final net.minecraft.world.level.block.state.BlockState state) { return false; }

    /** Forge: ticks the stack burns as furnace fuel; -1 leaves it to the game (the stand-in knows no vanilla fuels). */
    public int getBurnTime(final ItemStack stack, @Nullable final RecipeType<?> recipeType) { return -1; }

    /** Forge: called as a player attacks an entity with the item; true cancels the attack. */
    public boolean onLeftClickEntity(final ItemStack stack, final Player player, final Entity entity) { return false; }

    /** Forge: called as a player drops the item; false keeps it from being dropped. */
    public boolean onDroppedByPlayer(final ItemStack stack, final Player player) { return true; }

    //==================================================================================================================
    // Ticks

    /** The stack ticks in an entity's inventory on the server; slot: where it is held or worn, else null. */
    public void inventoryTick(final ItemStack stack, final ServerLevel level, final Entity entity, @Nullable final EquipmentSlot slot) { }

    /**
     * The library's item ticks (its ITickableItem), which it joins to the game's ticks where the game has none: the
     * inventory tick on the client, and the tick of the stack lying in the world, on both sides. The stand-in
     * applies no mixins: the game calls them itself.
     */
    public void inventoryTickClient(final ItemStack stack, final Level level, final Entity entity, @Nullable final EquipmentSlot slot) { }

    public void itemEntityTick(final ItemStack stack, final ItemEntity entity) { }

    //==================================================================================================================
    // Naming

    /** "item.namespace.path" of the registered item. */
    public Holder.Reference<Item> builtInRegistryHolder() { return new Holder.Reference<>(BuiltInRegistries.ITEM.getResourceKey(this).orElseThrow(), this); }

    public Holder.Reference<Item> m_204114_() { return builtInRegistryHolder(); }

    public String getDescriptionId()
    {
        final ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        final String prefix = blockDescriptionPrefix ? "block." : "item.";
        return id == null ? prefix + "unregistered" : prefix + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public String getDescriptionId(final ItemStack stack) { return m_5671_(stack); }

    public String m_5671_(final ItemStack stack) { return getDescriptionId(); }

    public Component getName(final ItemStack stack) { return m_7626_(stack); }

    /** Adds the item's lines to its tooltip: none by default. */
    public void appendHoverText(final ItemStack stack, final TooltipContext context, final TooltipDisplay display, final Consumer<Component> tooltip,
                                final TooltipFlag flag)
    {
    }

    public Component m_7626_(final ItemStack stack) { return Component.translatable(getDescriptionId(stack)); }

    @Override
    public String toString()
    {
        final ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? super.toString() : id.getPath();
    }

    /** What a tooltip is built with (1.21: registries, map data); nothing the stand-in fills. */
    public interface TooltipContext
    {
        TooltipContext EMPTY = new TooltipContext() { };

        /** The context of a tooltip shown in the level. */
        static TooltipContext of(@Nullable final Level level) { return EMPTY; }
    }

    //==================================================================================================================

    public static class Properties
    {
        int maxStackSize = 64;
        int maxDamage;
        Item craftingRemainingItem;
        FoodProperties foodProperties;
        ResourceKey<Item> id;
        boolean blockDescriptionPrefix;

        /** The registry key the item will have (1.21.2+ items know it when built). */
        public boolean fireResistant;

        public Properties fireResistant()
        {
            this.fireResistant = true;
            return this;
        }

        public Properties setId(final ResourceKey<Item> id)
        {
            this.id = id;
            return this;
        }

        /** Named like the block it places: "block.NAMESPACE.PATH". */
        public Properties useBlockDescriptionPrefix()
        {
            this.blockDescriptionPrefix = true;
            return this;
        }

        /** An item with durability doesn't stack. */
        public Properties durability(final int maxDamage)
        {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        public Properties m_41503_(final int maxDamage) { return durability(maxDamage); }

        public Properties stacksTo(final int maxStackSize)
        {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties m_41487_(final int maxStackSize) { return stacksTo(maxStackSize); }

        /** What stays in the crafting grid after the item is used in a recipe. */
        public Properties craftRemainder(final Item item)
        {
            this.craftingRemainingItem = item;
            return this;
        }

        public Properties m_41495_(final Item item) { return craftRemainder(item); }

        public Properties food(final FoodProperties food)
        {
            this.foodProperties = food;
            return this;
        }
    }

    /** What the player looks at within reach: blocks by their outline, fluids as the fluid mode says. */
    protected static net.minecraft.world.phys.BlockHitResult getPlayerPOVHitResult(final net.minecraft.world.level.Level level,
            final net.minecraft.world.entity.player.Player player, final net.minecraft.world.level.ClipContext.Fluid fluid)
    {
        final net.minecraft.world.phys.Vec3 from = player.getEyePosition(1.0F);
        final net.minecraft.world.phys.Vec3 to = from.add(player.getViewVector(1.0F).scale(player.blockInteractionRange()));
        return level.clip(new net.minecraft.world.level.ClipContext(from, to, net.minecraft.world.level.ClipContext.Block.OUTLINE, fluid, player));
    }
}
