/*
 * Defines the equipment that counts as a respirator and turns it into a timed mob effect whose
 * length reflects how long the wearer stays protected. Built-in entries come from the BuiltIn
 * enum, and custom entries come from config files. Each entry's Properties go through
 * createDefaultUnitFrom or createCustomUnitFrom to build a Respirator, whose constructor reads its
 * durability and state tag back from config. At runtime, updateEffectFor uses findOn to pick the
 * first functional respirator in the entity's equipment, and getEffectDurationFor turns its
 * remaining capacity and the pollution rate into an effect length. AbstractOxygenSource covers
 * items whose protection is a stored oxygen amount rather than durability.
 */
package com.dranonor.minecraft.mods.adpother.init;

import com.dranonor.common.CommonTime;
import com.dranonor.common.Lazy;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.configs.INamedEnum;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.IGameMod;
import com.dranonor.minecraft.forge.data.TagHelper;
import com.dranonor.minecraft.forge.entities.AbstractMobEffect;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.init.RelatedUnitsInit;
import com.dranonor.minecraft.forge.items.BaseItem;
import com.dranonor.minecraft.forge.math.GameBounds;
import com.dranonor.minecraft.forge.units.RelatedUnit;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.compat.AdAstra;
import com.dranonor.minecraft.mods.adpother.compat.Create;
import com.dranonor.minecraft.mods.adpother.compat.Mekanism;
import com.dranonor.minecraft.mods.adpother.pollution.IStorage;
import com.dranonor.minecraft.mods.adpother.pollution.IStorageItem;

import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.material.MapColor;

import org.apache.commons.lang3.tuple.Pair;
import org.jetbrains.annotations.Nullable;

public class Respirators extends RelatedUnitsInit<Respirators.Respirator, Respirators.BuiltIn> {

    public Respirators(IGameMod mod) {
        super(mod, BuiltIn.class);
    }

    /**
     * Each constant holds either a supplier of Properties or a bare durability in seconds; the
     * compat helpers such as AdAstra, Create and Mekanism are only called when a constant's props
     * are first read.
     */
    enum BuiltIn implements INamedEnum {

        ad_astra$space_suit (() -> AdAstra.spaceSuit(1000)),
        ad_astra$netherite_space_suit (() -> AdAstra.spaceSuit(2000)),
        ad_astra$jet_suit (() -> AdAstra.spaceSuit(4000)),

        ad_astra_giselle_addon$oxygen_can (() -> AdAstra.oxygenCan(500)),
        ad_astra_giselle_addon$netherite_oxygen_can (() -> AdAstra.oxygenCan(1000)),

        adpother$iron_respirator (600),
        adpother$gold_respirator (720),
        adpother$diamond_respirator (1440),

        create$copper_backtank (() -> Create.backTank(900)),
        create$netherite_backtank (() -> Create.backTank(900)),

        creategoggles$chainmail_backtank (() -> Create.backTank(900)),
        creategoggles$diamond_backtank (() -> Create.backTank(900)),
        creategoggles$golden_backtank (() -> Create.backTank(900)),
        creategoggles$iron_backtank (() -> Create.backTank(900)),
        creategoggles$leather_backtank (() -> Create.backTank(900)),

        createbigcannons$gas_mask (600),
        electrodynamics$compositearmorhelmet (720),
        electrodynamics$combatarmorhelmet (1440),
        /**
         * The tag is split by TagHelper.KeyPathPair into a compound path and a key, and
         * isFunctional treats a value of 0 or less under that key as switched off.
         */
        hbm$m65_mask (() -> Respirator.Properties.with().functionalStateTag("hfrFilter/Count").durability(600)),

        mekanism$hazmat_mask (600),
        mekanism$mekasuit_helmet (1440),
        mekanism$scuba_tank (() -> Mekanism.scubaTank(24000));

        final Lazy<Respirator.Properties<?>> props;

        BuiltIn(Supplier<Respirator.Properties<?>> props) {
            // Lazy runs the supplier once, on first get, and then applies emptyToEnumId with this
            // constant to the resulting Properties.
            this.props = Lazy.of(() -> props.get().emptyToEnumId(this, true));
        }

        /**
         * Durability-only constants get plain Properties with no factory, so createDefaultUnitFrom
         * falls back to the Respirator constructor for them.
         */
        BuiltIn(int durability) {
            this(() -> Respirator.Properties.with().durability(durability));
        }
    }

    @Override
    public Respirator createCustomUnitFrom(UnitConfig config, String name) {
        // A custom unit's id comes from its config file path; durability and functionalStateTag
        // start from the Properties defaults of 0 and empty, and the Respirator constructor then
        // reads them from that config.
        var id = UnitId.from(config.getConfigFile().toPath());
        return new Respirator(config, Respirator.Properties.with().id(id));
    }

    @Override
    public Respirator createDefaultUnitFrom(UnitConfig config, BuiltIn e) {
        var props = e.props.get();
        // Uses the factory given through customFactory when one is set, otherwise the plain
        // Respirator constructor.
        return props.factory.orElse(Respirator::new).apply(config, props);
    }

    public interface IOxygen {

        Double getAmount();

        void setAmount(Double doses);

        /**
         * Takes at most what is left, e.g. amount 5 and doses 8 give taken 5, leave amount 0 and
         * return 5, so a non-negative amount never goes below zero.
         */
        default Double consume(Double doses) {
            var amount = getAmount();
            //  amount, which is taken, defines how long this respirator can work
            var taken = Math.min(amount, doses);
            setAmount(amount - taken);
            return taken;
        }

        /**
         * Always reports no oxygen and ignores writes, so consume on it always returns 0.
         */
        IOxygen NONE = new IOxygen() {
            @Override public Double getAmount() {return 0d;}
            @Override public void setAmount(Double doses) {}
        };
    }

    /**
     * Maps a stored oxygen amount onto the storage model: fullness is capacity minus the oxygen
     * left, and filling with any pollutant burns oxygen; subclasses only supply getOxygen.
     */
    public static abstract class AbstractOxygenSource extends Respirator {

        public AbstractOxygenSource(UnitConfig config, Properties<?> props) {super(config, props);}

        protected boolean hasOxygen(ItemStack item) {return getOxygen(item).getAmount() > 0d;}

        @Override
        public IStorage.Content getContent(ItemStack storage) {
            return new IStorage.Content(getInitialCapacity(storage)) {

                // Every pollutant is accepted while any oxygen remains, so protection does not
                // depend on the pollutant type.
                @Override public boolean hasFilterFor(Pollutant<?> pollutant) {return hasOxygen(storage);}
                @Override public boolean hasFunctionalFilters() {return hasOxygen(storage);}

                @Override public int getFullnessWith(Pollutant<?> pollutant) {
                    // The oxygen amount is truncated to int, e.g. capacity 1000 and 250.7 oxygen
                    // give fullness 750.
                    return getCapacity() - (int)(double) getOxygen(storage).getAmount();
                }

                @Override public int getHighestFullness() {
                    return getCapacity() - (int)(double) getOxygen(storage).getAmount();
                }

                @Override public int fillWith(Pollutant<?> pollutant, int amount) {
                    // Returns the oxygen actually burnt, truncated, e.g. a request of 3 with 1.5
                    // left empties the supply and returns 1.
                    return (int)(double) getOxygen(storage).consume((double) amount);
                }
            };
        }

        /**
         * Nothing to write back here, because fillWith already changes the amount through the
         * IOxygen itself.
         */
        @Override public void onContentChanged(IStorage.Content content, ItemStack storage) {}

        @Override
        public void appendHoverText(
            ItemStack stack, Item.TooltipContext context, TooltipDisplay display,
            Consumer<Component> tooltip, TooltipFlag flag
        ) {}

        protected abstract IOxygen getOxygen(ItemStack storage);
    }

    /**
     * A configurable unit that is also a pollution storage item, whose capacity is its durability
     * in seconds.
     */
    public static class Respirator extends RelatedUnit implements IStorageItem {

        public static class Properties<T extends Properties<T>> extends RelatedUnit.Properties<T> {

            public static Properties<?> with() {return  new Properties<>(Properties.class);}

            public Optional<BiFunction<UnitConfig, Respirator.Properties<?>, Respirator>> factory = Optional.empty();
            /**
             * Zero durability and an empty state tag are the defaults, and an empty tag disables
             * the active-state check in isFunctional.
             */
            public int durability = 0;
            public String functionalStateTag = "";

            protected Properties(Class<T> selfClass) {super(selfClass);}

            public T durability(int seconds) {
                durability = seconds;
                return self;
            }

            public T functionalStateTag(String functionalStateTag) {
                this.functionalStateTag = functionalStateTag;
                return self;
            }

            public T customFactory(BiFunction<UnitConfig, Respirator.Properties<?>, Respirator> factory) {
                this.factory = Optional.ofNullable(factory);
                return self;
            }
        }

        public final int durability;

        protected final String functionalStateTag;

        /**
         * The Properties only supply defaults: durability and functionalStateTag are read from the
         * unit config, durability within GameBounds.DURABILITY bounds, and saveConfig then writes
         * the result back.
         */
        public Respirator(UnitConfig config, Properties<?> props) {
            super(config, props.id);

            var category = getClassCategory();

            durability = UnitConfig.getInt(config, category, "durability", props.durability,
                GameBounds.DURABILITY.getIntBounds(),
                "How long (in seconds) this respirator can withstand low-level pollution.");

            functionalStateTag = UnitConfig.getStr(config, category, "functionalStateTag", props.functionalStateTag,
                "The name of the NBT tag that stores info about the active state.\n" +
                "Respirator is considered functional only if the returning value is > 0 or true.\n" +
                "Set empty string for no checks");

            saveConfig();
        }

        /**
         * Checks run in order: a broken item, then the active-state tag, then the filters; a
         * missing nested compound or key skips the state check instead of failing it.
         */
        public boolean isFunctional(ItemStack respirator, LivingEntity wearer) {
            //  check for durability
            if (BaseItem.isBroken(respirator)) return false;
            //  check for active state
            if (!functionalStateTag.isEmpty()) {
                // Items without custom data read as CustomData.EMPTY, and the state is looked up
                // in a copy of that tag.
                var customData = respirator.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
                var pair = TagHelper.KeyPathPair.parse(functionalStateTag);
                var stateTag = TagHelper.getNestedCompound(customData.copyTag(), pair.path());
                if (stateTag != null && stateTag.contains(pair.key())) {
                    // A value that is not numeric reads as 0, which makes the respirator
                    // non-functional.
                    int stateValue = stateTag.getIntOr(pair.key(), 0);
                    if (stateValue <= 0) return false;
                }
            }
            //  finally check for filters
            return getContent(respirator).hasFunctionalFilters();
        }

        @Override
        public int getInitialCapacity(ItemStack storage) {return durability;}

        protected Optional<Identifier> getHeadEquipmentId(LivingEntity entity) {
            var item = getHeadEquipment(entity);
            // Empty when the item has no key in the item registry.
            return BuiltInRegistries.ITEM.getResourceKey(item.getItem()).map(ResourceKey::identifier);
        }

        protected ItemStack getHeadEquipment(LivingEntity entity) {
            return entity.getItemBySlot(EquipmentSlot.HEAD);
        }

        /**
         * A null component type yields an empty Optional without touching the item.
         */
        protected <T> Optional<T> getComponentData(@Nullable DataComponentType<?> component, ItemStack item, Class<T> tClass) {
            return Optional.ofNullable(component).flatMap(comp -> BaseItem.getComponentData(item, comp, tClass));
        }
    }

    /**
     * The old effect is always removed first, so the new duration replaces it; if no functional
     * respirator is found, the entity ends up without the effect.
     */
    public void updateEffectFor(LivingEntity entity, int highestFullness) {
        //  remove old effect
        getEffect().ifPresent(entity::removeEffect);

        findOn(entity, true).ifPresent(pair -> {
            var duration = getEffectDurationFor(pair.getRight(), pair.getLeft(), highestFullness);

            getEffect().ifPresent(effect -> {
                entity.addEffect(AbstractMobEffect.createInstance(effect, duration, false));
            });
        });
    }

    /**
     * Returns the first match in the order getEquipmentOn gives; with onlyFunctional false, any
     * respirator counts even if broken or switched off.
     */
    public Optional<Pair<ItemStack, Respirator>> findOn(LivingEntity entity, boolean onlyFunctional) {
        var equipment = ForgeEntity.getEquipmentOn(entity);

        for (var item : equipment) {
            var respirator = get(item).orElse(null);
            if (respirator != null && (!onlyFunctional || respirator.isFunctional(item, entity))) {
                return Optional.of(Pair.of(item, respirator));
            }
        }

        return Optional.empty();
    }

    /**
     * Never empty: it wraps the registered respirator effect from the mod's effects as a registry
     * holder.
     */
    public Optional<Holder<MobEffect>> getEffect() {
        var adPother = AdPother.getInstance();

        var respiratorEffect = adPother.effects.respirator.get();
        var holder = BuiltInRegistries.MOB_EFFECT.wrapAsHolder(respiratorEffect);

        return Optional.of(holder);
    }

    /**
     * Example: capacity 600, highest fullness 150 and a rate of 5 give (600 - 150) / 5 = 90
     * seconds; non-functional filters give 0, which the 2-second floor raises to 2; a rate of 0 or
     * less gives one hour.
     */
    public CommonTime.Interval getEffectDurationFor(Respirator respirator, ItemStack respiratorItem, int highestFullness) {
        if (highestFullness > 0) {

            var content = respirator.getContent(respiratorItem);
            //  value is seconds
            double seconds = content.hasFunctionalFilters() ?
                content.getCapacity() - content.getHighestFullness() : 0.0;

            //  pollution rate is pollution per second, so invert that rate
            //  to get time in seconds
            seconds /= highestFullness;
            //  effect applies for 2 seconds and more
            seconds = Math.max(2.0, seconds);

            return CommonTime.Interval.seconds(seconds);

        } else {
            return CommonTime.Interval.hours(1.0);
        }
    }

    /**
     * A beneficial gray effect that changes nothing on each tick; only its presence and duration,
     * as set by updateEffectFor, carry meaning.
     */
    public static class RespiratorEffect extends AbstractMobEffect {

        protected RespiratorEffect() {
            super(MobEffectCategory.BENEFICIAL,
                ColorARGB.from(MapColor.COLOR_GRAY.col).maxOpaque());
        }

        @Override
        public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
            return true;
        }
    }
}
