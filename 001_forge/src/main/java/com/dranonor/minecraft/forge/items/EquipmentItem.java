/*
 * Equipable item built on DamageableItem whose slot and equip sound come from its Properties,
 * defaulting to HEAD and SoundEvents.f_11675_. m_40402_ and m_150681_ return the stored values,
 * and m_7203_ hands the item itself to m_269277_, so using the item goes through that shared path.
 */
package com.dranonor.minecraft.forge.items;

import com.dranonor.minecraft.forge.configs.UnitConfig;

import javax.annotation.Nullable;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class EquipmentItem extends DamageableItem implements Equipable {

    private final EquipmentSlot equipmentSlot;
    /**
     * Nullable because equipSound(null) on the builder stores null, which m_150681_ then returns
     * as is.
     */
    @Nullable
    private final SoundEvent equipSound;

    /**
     * T is the concrete builder type, so each setter returns self typed as the subclass, and
     * chained calls keep the subclass setters available.
     */
    public static class Properties<T extends Properties<T>> extends DamageableItem.Properties<T> {

        public EquipmentSlot equipmentSlot = EquipmentSlot.HEAD;
        public SoundEvent equipSound = SoundEvents.f_11675_;

        public static Properties<?> of(String name) {
            return new Properties<>(Properties.class, name);
        }

        protected Properties(Class<T> selfClass, String name) {
            super(selfClass, name);
        }

        public T equipmentSlot(EquipmentSlot equipmentSlot) {
            this.equipmentSlot = equipmentSlot;
            return self;
        }

        public T equipSound(SoundEvent equipSound) {
            this.equipSound = equipSound;
            return self;
        }

    }

    public EquipmentItem(UnitConfig config, Properties<?> props) {
        super(config, props);
        this.equipmentSlot = props.equipmentSlot;
        this.equipSound = props.equipSound;
    }

    @Override
    public EquipmentSlot m_40402_() {
        return equipmentSlot;
    }

    @Override
    public SoundEvent m_150681_() {
        return equipSound;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return m_269277_(this, level, player, hand);
    }

}
