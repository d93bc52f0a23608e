// Stand-in for Minecraft's Player: a living entity whose equipment lives in its inventory, with abilities; only the members the mods call.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.stats.Stat;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public abstract class Player extends LivingEntity
{
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();

    protected Player(final Level level)
    {
        super(EntityType.PLAYER, level);
    }

    /** The player's tick ticks the stacks in its inventory; adpother's Fabric PlayerMixin fires its callbacks at the head and tail. */
    @Override
    public void tick()
    {
        final String mixin = "com.dranonor.minecraft.mods.adpother.mixin.minecraft.PlayerMixin", callback = "com.dranonor.minecraft.mods.adpother.events.PlayerTickCallback";
        standin.Mixins.callback(mixin, callback, "BEFORE", this);
        super.tick();
        inventory.tick();
        standin.Mixins.callback(mixin, callback, "AFTER", this);
    }

    public Inventory getInventory() { return inventory; }

    public Inventory m_150109_() { return getInventory(); }

    public Abilities getAbilities() { return abilities; }

    public Abilities m_150110_() { return getAbilities(); }

    public boolean isCreative() { return m_7500_(); }

    /** Sneaking makes a click use the item rather than the block clicked. */
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }

    /** The game's block interaction range: 4.5 blocks from the eyes to the block's box, plus the margin. */
    public boolean canInteractWithBlock(final BlockPos pos, final double margin)
    {
        final double range = 4.5 + margin;
        return new AABB(pos).distanceToSqr(getEyePosition(1.0F)) < range * range;
    }

    public boolean m_7500_() { return abilities.f_35937_; }

    /** Only server players keep statistics. */
    public void awardStat(final Stat<?> stat) { }

    public void m_36246_(final Stat<?> stat) { awardStat(stat); }

    @Override
    public ItemStack getItemBySlot(final EquipmentSlot slot)
    {
        return switch(slot.getType())
        {
            case HAND -> slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : inventory.offhand[0];
            case ARMOR -> inventory.armor[slot.getIndex()];
        };
    }

    @Override
    public void setItemSlot(final EquipmentSlot slot, final ItemStack stack)
    {
        switch(slot.getType())
        {
            case HAND -> {
                if(slot == EquipmentSlot.MAINHAND)
                    inventory.items[inventory.f_35977_] = stack;
                else
                    inventory.offhand[0] = stack;
            }
            case ARMOR -> inventory.armor[slot.getIndex()] = stack;
        }
    }

    /** Forward input of the player (-1..1). */
    public float zza;

    private int experienceLevel;

    public double blockInteractionRange() { return 4.5; }

    public double entityInteractionRange() { return 3.0; }

    public boolean isLocalPlayer() { return false; }

    public net.minecraft.sounds.SoundSource getSoundSource() { return net.minecraft.sounds.SoundSource.PLAYERS; }

    /** Both hands' stacks, main hand first. */
    public Iterable<ItemStack> getHandSlots() { return java.util.List.of(getMainHandItem(), getOffhandItem()); }

    /** The stand-in keeps no hunger: a player can always eat. */
    public boolean canEat(final boolean ignoreHunger) { return true; }

    public boolean canInteractWithEntity(final net.minecraft.world.entity.Entity entity, final double margin) { return distanceToSqr(entity) < (entityInteractionRange() + margin) * (entityInteractionRange() + margin); }

    public void giveExperienceLevels(final int levels) { experienceLevel = Math.max(0, experienceLevel + levels); }

    public int getExperienceLevel() { return experienceLevel; }
}
