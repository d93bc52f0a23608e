// Stand-in for Minecraft's LivingEntity: health (death and burning told to the loaders), effects, equipment slots, item use (its ticks) and the Forge living tick event; only the members the mods call.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;

public abstract class LivingEntity extends Entity
{
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private float health;
    private ItemStack useItem = ItemStack.EMPTY;
    private InteractionHand usedItemHand = InteractionHand.MAIN_HAND;
    /** swinging: the arm swing of an attack or a block hit is running. */
    public boolean f_20911_;
    /** The body's yaw in degrees (the head may look elsewhere). */
    public float yBodyRot;

    protected LivingEntity(final EntityType<? extends LivingEntity> type, final Level level)
    {
        super(type, level);
        this.health = getMaxHealth();
    }

    /** Forge lets its listeners act on each living entity first; a cancelled tick is skipped. */
    @Override
    public void tick()
    {
        final LivingEvent.LivingTickEvent event = new LivingEvent.LivingTickEvent(this);
        if(!LivingEvent.LivingTickEvent.BUS.post(event) && !MinecraftForge.EVENT_BUS.post(event))
        {
            super.tick();
            updatingUsingItem();
            if(!level().isClientSide())
                activeEffects.values().removeIf(effect -> !effect.tick(this));
        }
    }

    //==================================================================================================================
    // Effects

    public boolean hasEffect(final net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> effect) { return activeEffects.containsKey(effect.value()); }

    /** An effect already on stays when it is stronger, or as strong and lasts as long. */
    public boolean addEffect(final MobEffectInstance instance)
    {
        final MobEffectInstance old = activeEffects.get(instance.getEffect());
        if(old != null && (old.getAmplifier() > instance.getAmplifier()
                || old.getAmplifier() == instance.getAmplifier() && old.getDuration() >= instance.getDuration()))
            return false;
        activeEffects.put(instance.getEffect(), instance);
        return true;
    }

    //==================================================================================================================
    // Health

    public float getHealth() { return health; }

    public float m_21223_() { return getHealth(); }

    /** The default of the game's max health attribute. */
    public float getMaxHealth() { return 20; }

    public float m_21233_() { return getMaxHealth(); }

    /** Damage (as Forge's listeners leave it) takes health; the living dies when none is left. */
    public boolean hurt(final net.minecraft.world.damagesource.DamageSource source, final float amount)
    {
        if(amount <= 0 || getHealth() <= 0) return false;
        final float damage = standin.GameEvents.livingHurt(this, amount);
        if(damage <= 0) return false;
        setHealth(getHealth() - damage);
        if(getHealth() <= 0) die(source);
        return true;
    }

    /** A burning living takes a point of fire damage each second until the fire goes out. */
    @Override
    public void baseTick()
    {
        if(remainingFireTicks > 0 && --remainingFireTicks % 20 == 0) hurt(damageSources().onFire(), 1.0F);
    }

    /** The loaders are told of the death. */
    public void die(final net.minecraft.world.damagesource.DamageSource source) { standin.GameEvents.livingDeath(this, source); }

    public void setHealth(final float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }

    /** The loaders' listeners may change or cancel the healing; the dead are not healed. */
    public void heal(final float amount)
    {
        final float healed = standin.GameEvents.livingHeal(this, amount);
        if(healed > 0 && getHealth() > 0)
            setHealth(getHealth() + healed);
    }

    public void m_5634_(final float amount) { heal(amount); }

    @Override
    public boolean isAlive() { return super.isAlive() && getHealth() > 0; }

    /** A jump's start: upwards at the game's jump power, leaving the ground. */
    public void jumpFromGround()
    {
        setDeltaMovement(getDeltaMovement().x, 0.42, getDeltaMovement().z);
        setOnGround(false);
    }

    public boolean isBaby() { return m_6162_(); }

    public boolean m_6162_() { return false; }

    //==================================================================================================================
    // Equipment

    public ItemStack getItemBySlot(final EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    public ItemStack m_6844_(final EquipmentSlot slot) { return getItemBySlot(slot); }

    public void setItemSlot(final EquipmentSlot slot, final ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getItemInHand(final InteractionHand hand)
    {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public ItemStack m_21120_(final InteractionHand hand) { return getItemInHand(hand); }

    public void setItemInHand(final InteractionHand hand, final ItemStack stack)
    {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public ItemStack m_21205_() { return getMainHandItem(); }

    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public ItemStack m_21206_() { return getOffhandItem(); }

    /** Feet to head. */
    public Iterable<ItemStack> getArmorSlots() { return slotsOf(EquipmentSlot.Type.ARMOR); }

    public Iterable<ItemStack> m_6168_() { return getArmorSlots(); }

    /** Hands, then armor. */
    public Iterable<ItemStack> getAllSlots()
    {
        final List<ItemStack> all = slotsOf(EquipmentSlot.Type.HAND);
        all.addAll(slotsOf(EquipmentSlot.Type.ARMOR));
        return all;
    }

    public Iterable<ItemStack> m_20158_() { return getAllSlots(); }

    private List<ItemStack> slotsOf(final EquipmentSlot.Type type)
    {
        final List<ItemStack> stacks = new ArrayList<>();
        for(EquipmentSlot slot : EquipmentSlot.values())
            if(slot.getType() == type)
                stacks.add(getItemBySlot(slot));
        return stacks;
    }

    /** Only shows the breaking item to the players around: nothing to show in the stand-in. */
    public void broadcastBreakEvent(final EquipmentSlot slot) { }

    public void m_21166_(final EquipmentSlot slot) { broadcastBreakEvent(slot); }

    //==================================================================================================================
    // Using items (eating, drinking, blocking...)

    public void startUsingItem(final InteractionHand hand)
    {
        useItem = getItemInHand(hand);
        usedItemHand = hand;
        useItemRemaining = useItem.isEmpty() ? 0 : useItem.getItem().getUseDuration(useItem, this);
    }

    private int useItemRemaining;

    public int getUseItemRemainingTicks() { return useItemRemaining; }

    /** The use ends (the button is released, or the stack left the hand). */
    public void stopUsingItem()
    {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    /** Each tick of a use, on both sides: the item's onUseTick while the stack is still in the hand, until its duration ends and the use completes. */
    protected void updatingUsingItem()
    {
        if(!isUsingItem()) return;
        if(getItemInHand(usedItemHand) != useItem) stopUsingItem();
        else
        {
            useItem.getItem().onUseTick(level(), this, useItem, --useItemRemaining);
            if(useItemRemaining <= 0) completeUsingItem();
        }
    }

    /**
     * The item finishes its use (food is eaten); what it leaves, as the loaders' listeners set it, goes into the hand.
     * At its head the library's mixin (Fabric) tells its listeners.
     */
    protected void completeUsingItem()
    {
        standin.Mixins.callback("com.dranonor.minecraft.forge.mixin.LivingEntityMixin", "com.dranonor.minecraft.forge.events.ItemFinishUsingCallback", "EVENT", useItem, this);
        final ItemStack used = useItem.copy();
        setItemInHand(usedItemHand, standin.GameEvents.itemUseFinish(this, used, useItem.getItem().finishUsingItem(useItem, level(), this)));
        stopUsingItem();
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }

    public boolean m_6117_() { return isUsingItem(); }

    public InteractionHand getUsedItemHand() { return usedItemHand; }

    public InteractionHand m_7655_() { return getUsedItemHand(); }

    public ItemStack getUseItem() { return useItem; }

    /** The 1.21+ name of the stack in use. */
    public ItemStack getActiveItem() { return useItem; }

    public boolean removeEffect(final net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> effect) { return activeEffects.remove(effect.value()) != null; }

    private final Map<net.minecraft.world.entity.ai.attributes.Attribute, net.minecraft.world.entity.ai.attributes.AttributeInstance> attributes = new java.util.HashMap<>();

    /** The living's value of the attribute (every living has every attribute here). */
    public net.minecraft.world.entity.ai.attributes.AttributeInstance getAttribute(final net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute> attribute)
    {
        return attributes.computeIfAbsent(attribute.value(), net.minecraft.world.entity.ai.attributes.AttributeInstance::new);
    }
}
