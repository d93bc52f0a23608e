/*
 * Describes a configurable heat or smoke source and decides from block-entity NBT whether it is
 * currently active and whether it is the exact kind of block the configuration means. The nested
 * Type comes from the unit config, and getType then picks the rule isActive applies. For TILE and
 * FUEL, a position lookup leads to an NBT check driven by getActiveTag. isIdentified gates a match
 * the same way using getIdentityTag. Empty tag settings turn both checks off, and both then answer
 * true.
 */
package com.dranonor.minecraft.forge.blocks;

import com.dranonor.common.KeyValuePair;
import com.dranonor.minecraft.forge.ForgeDranonor;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.IPostInit;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.forge.data.TagHelper;
import com.dranonor.minecraft.forge.units.IRelatedUnit;

import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.util.INBTSerializable;

public interface IEmitter extends IRelatedUnit, IPostInit
{
    //==================================================================================================================
    // Emitter Type.

    enum Type
    {
        BLOCK,
        TILE,
        ENTITY,
        FUEL, // A specialized form of TILE with hard-coded support.
        ;

        public boolean isBlock() { return this == BLOCK; }

        public boolean isTile() { return this == TILE; }

        public boolean isEntity() { return this == ENTITY; }

        public boolean isFuel() { return this == FUEL; }

        /**
         * Compares names case-insensitively, so "tile" and "Tile" both resolve to TILE; an unknown
         * name yields an empty Optional instead of the exception valueOf would throw.
         */
        public static Optional<Type> getByName(final String name)
        {
            for (final Type type : values())
                if(type.name().equalsIgnoreCase(name))
                    return Optional.of(type);
            return Optional.empty();
        }
        public static Type getFrom(final UnitConfig config, final String category, final Type defaultValue, final String comment)
        {
            // The default's own name is passed as the config default, so a missing entry resolves
            // cleanly, while only an unrecognised value reaches the error branch below.
            final String name = UnitConfig.getStr(config, category, "type", defaultValue.name(), comment);
            final Optional<Type> type = getByName(name);
            if(type.isPresent()) return type.get();
            else {
                // The config file path is appended only when a config object exists, so a null
                // config still logs the bad name without failing.
                ForgeDranonor.getInstance().getLogger().error("Invalid emitter type = '" + name + "'" + (config != null ? " in " + config.getConfigFile().toString() : ""));
                return defaultValue;
            }
        }
    }

    /**
     * Matches by lower-cased substring, so a tag named "BurnTime" passes through both "burn" and
     * "time", and "isOn" through "ison".
     */
    Predicate<String> COMMON_ACTIVE_TAG_NAME = (final String name) -> Stream.of("active", "lit", "fuel", "enabled", "burn", "cook", "work", "process", "prog", "operat", "combust", "run", "rotat", "tick", "ison", "time")
            .anyMatch(e -> name.toLowerCase(Locale.ROOT).contains(e));

    String COMMENT_ACTIVE_STATE_TAG = "Defines the name of the NBT tag that stores info about tile entity active state.\nEmitter is considered active if the return value is greater than 0 or true.\nSet to an empty string if you don't need this function.";
    String COMMENT_IDENTITY_TAG = "This parameter is required only for those blocks that use NBT tags to fully identify themselves.\nThe format is <tagKey>=<value>\nIf the value is a string, it must be enclosed in double quotes. Example: id=\"ic2:generator\"\nLeave this blank if you don't need it.";
    String COMMENT_TYPE = "Defines the type of this emitter.\nValid types (case insensitive):\n  BLOCK - a simple Block without a Tile Entity that will be updated each time it receives a random tick.\n  TILE - a Block with a Tile Entity that will be updated onces per second.\n  ENTITY - a mobile Entity that will be updated onces per second.\n  FUEL - a Tile Entity with a HARDCODED hook that will be updated each time it consumes fuel.";
    String COMMENT_RELATED_BLOCKS = "Defines a list of blocks which should be considered as part of this multiblock.";

    //==================================================================================================================
    // Features.

    String TAG_HARDCODED = "#hardcoded";

    String getActiveTag();
    KeyValuePair getIdentityTag();
    Type getType();

    //==================================================================================================================
    // Common API.

    Set<BlockState> getRelatedBlocks();

    /**
     * BLOCK emitters count as active without any check, TILE and FUEL defer to their block
     * entity's NBT, and ENTITY falls to the default branch and reports false here.
     */
    default boolean isActive(final LevelReader world, final BlockPos pos)
    {
        switch(getType())
        {
            case BLOCK:
                return true;
            case TILE:
            case FUEL:
                final BlockEntity tile = world.m_7702_(pos);
                return isActive(INBTSource.of(tile));
            default:
                return false;
        }
    }

    default boolean isActive(@Nullable INBTSource<?> nbtSource)
    {
        final String tag = getActiveTag();
        // An empty active tag disables the check, so every matched emitter counts as always
        // active.
        if(tag == null || tag.isEmpty()) return true;
        if(nbtSource == null) return false;
        CompoundTag compound = nbtSource.serialize();
        // The configured tag is split into a path of nested compounds and a final key, and only
        // the compound at the end of that path is read.
        final TagHelper.KeyPathPair pair = TagHelper.KeyPathPair.parse(tag);
        compound = TagHelper.getNestedCompound(compound, pair.path());
        if(compound != null)
        {
            // The value is read as an int, so a key that is absent there reads as 0 and the
            // emitter counts as inactive; a positive value such as a remaining burn time of 40
            // makes it active.
            int intValue = compound.m_128451_(pair.key());
            return intValue > 0;
        }
        return false;
    }

    default boolean isIdentified(@Nullable INBTSource<?> nbtSource)
    {
        final KeyValuePair id = getIdentityTag();
        // Without an identity key every source matches, while a configured key with no source
        // cannot be confirmed and fails.
        if(id == null || id.key().isEmpty()) return true;
        if(nbtSource == null) return false;
        CompoundTag compound = nbtSource.serialize();
        final TagHelper.KeyPathPair pair = TagHelper.KeyPathPair.parse(id.key());
        final Tag tag = TagHelper.getTag(compound, pair);
        if (tag == null) return false;
        // A key with an empty value only has to be present; otherwise the value is compared with
        // the tag's string form, which is why string values in the config must carry their
        // surrounding double quotes.
        if (id.value().isEmpty()) return true;
        return id.value().equals(tag.toString());
    }
}
