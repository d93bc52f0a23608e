/*
 * Enum of building materials, each holding an id, a block texture location, an ARGB tint and a
 * count, plus three mutable slots for the chimney, vent and pump registry objects made from that
 * material. Each constant either names its id and texture path outright or passes empty strings so
 * both are derived from the constant itself. The constructor resolves the id first, because the
 * texture location reuses the id's mod id and, when derived, its registry name. getNameFor builds
 * a per-container-type name from the constant's name and the type's name.
 */
package com.dranonor.minecraft.mods.adchimneys.init;

import com.dranonor.minecraft.forge.blocks.ISmokeContainer;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.configs.IForgeEnum;
import com.dranonor.minecraft.forge.data.Names;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adchimneys.blocks.Chimney;
import com.dranonor.minecraft.mods.adchimneys.blocks.Pump;
import com.dranonor.minecraft.mods.adchimneys.blocks.Vent;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.RegistryObject;

public enum MaterialType implements IForgeEnum {
    /**
     * The first seven constants use the four-argument constructor, so their id is parsed from the
     * given string and their texture is the given path, e.g. BONE uses "block/bone_block_side"
     * rather than its id name; all later constants take the two-argument form. In each color int
     * the top byte is alpha, 0x11 for most constants and 0x33 for LAPIS.
     */
    BONE                            ( "bone_block", "block/bone_block_side", 0x11AFA79A, 16 ),
    CHISELED_QUARTZ                 ( "chiseled_quartz_block", "block/chiseled_quartz_block", 0x11EAE2DA, 16 ),
    DIAMOND                         ( "diamond_block", "block/diamond_block", 0x1168DCD7, 24 ),
    EMERALD                         ( "emerald_block", "block/emerald_block", 0x1100FF33, 24 ),
    GOLD                            ( "gold_block", "block/gold_block", 0x11FFFF00, 16 ),
    IRON                            ( "iron_block", "block/iron_block", 0x11999999, 16 ),
    LAPIS                           ( "lapis_block", "block/lapis_block", 0x330000FF, 16 ),
    BRICKS                          ( 0x11794334, 16 ),
    CHISELED_NETHER_BRICKS          ( 0x113E1E24, 16 ),
    CHISELED_STONE_BRICKS           ( 0x115A595A, 16 ),
    CRACKED_STONE_BRICKS            ( 0x116A6D6A, 16 ),
    END_STONE_BRICKS                ( 0x11ECFBAF, 16 ),
    MOSSY_STONE_BRICKS              ( 0x11627941, 16 ),
    NETHER_BRICKS                   ( 0x1138181E, 16 ),
    POLISHED_BLACKSTONE_BRICKS      ( 0x111F121B, 16 ),
    PRISMARINE_BRICKS               ( 0x115AAFA4, 16 ),
    QUARTZ_BRICKS                   ( 0x11EAE2DA, 16 ),
    RED_NETHER_BRICKS               ( 0x1173171A, 16 ),
    STONE_BRICKS                    ( 0x11787678, 16 ),
    /**
     * The count is stored unchanged; the two cobblestone kinds use 8, DIAMOND and EMERALD use 24,
     * and every other constant uses 16.
     */
    COBBLESTONE                     ( 0x11B5B5B5, 8 ),
    MOSSY_COBBLESTONE               ( 0x117A8F55, 8 ),
    BLACK_CONCRETE                  ( 0x11090B10, 16 ),
    BLUE_CONCRETE                   ( 0x112B2D8C, 16 ),
    BROWN_CONCRETE                  ( 0x115E3A1E, 16 ),
    CYAN_CONCRETE                   ( 0x11157686, 16 ),
    GRAY_CONCRETE                   ( 0x1136393D, 16 ),
    GREEN_CONCRETE                  ( 0x11485923, 16 ),
    LIGHT_BLUE_CONCRETE             ( 0x112387C4, 16 ),
    LIGHT_GRAY_CONCRETE             ( 0x117E7E74, 16 ),
    LIME_CONCRETE                   ( 0x115EA71A, 16 ),
    MAGENTA_CONCRETE                ( 0x11A7309D, 16 ),
    ORANGE_CONCRETE                 ( 0x11DB5E00, 16 ),
    PINK_CONCRETE                   ( 0x11D3648E, 16 ),
    PURPLE_CONCRETE                 ( 0x1164209B, 16 ),
    RED_CONCRETE                    ( 0x118C2121, 16 ),
    WHITE_CONCRETE                  ( 0x11CBD1D2, 16 ),
    YELLOW_CONCRETE                 ( 0x11EBAB15, 16 ),
    /**
     * GLASS is the only constant whose color is 0, so its alpha byte is zero, unlike every other
     * entry.
     */
    GLASS                           ( 0, 16 ),
    BLACK_STAINED_GLASS             ( 0x11090B10, 16 ),
    BLUE_STAINED_GLASS              ( 0x112B2D8C, 16 ),
    BROWN_STAINED_GLASS             ( 0x115E3A1E, 16 ),
    CYAN_STAINED_GLASS              ( 0x11157686, 16 ),
    GRAY_STAINED_GLASS              ( 0x1136393D, 16 ),
    GREEN_STAINED_GLASS             ( 0x11485923, 16 ),
    LIGHT_BLUE_STAINED_GLASS        ( 0x112387C4, 16 ),
    LIGHT_GRAY_STAINED_GLASS        ( 0x117E7E74, 16 ),
    LIME_STAINED_GLASS              ( 0x115EA71A, 16 ),
    MAGENTA_STAINED_GLASS           ( 0x11A7309D, 16 ),
    ORANGE_STAINED_GLASS            ( 0x11DB5E00, 16 ),
    PINK_STAINED_GLASS              ( 0x11D3648E, 16 ),
    PURPLE_STAINED_GLASS            ( 0x1164209B, 16 ),
    RED_STAINED_GLASS               ( 0x118C2121, 16 ),
    WHITE_STAINED_GLASS             ( 0x11CBD1D2, 16 ),
    YELLOW_STAINED_GLASS            ( 0x11EBAB15, 16 ),
    BLACK_GLAZED_TERRACOTTA         ( 0x11090B10, 16 ),
    BLUE_GLAZED_TERRACOTTA          ( 0x112B2D8C, 16 ),
    BROWN_GLAZED_TERRACOTTA         ( 0x115E3A1E, 16 ),
    CYAN_GLAZED_TERRACOTTA          ( 0x11157686, 16 ),
    GRAY_GLAZED_TERRACOTTA          ( 0x1136393D, 16 ),
    GREEN_GLAZED_TERRACOTTA         ( 0x11485923, 16 ),
    LIGHT_BLUE_GLAZED_TERRACOTTA    ( 0x112387C4, 16 ),
    LIGHT_GRAY_GLAZED_TERRACOTTA    ( 0x117E7E74, 16 ),
    LIME_GLAZED_TERRACOTTA          ( 0x115EA71A, 16 ),
    MAGENTA_GLAZED_TERRACOTTA       ( 0x11A7309D, 16 ),
    ORANGE_GLAZED_TERRACOTTA        ( 0x11DB5E00, 16 ),
    PINK_GLAZED_TERRACOTTA          ( 0x11D3648E, 16 ),
    PURPLE_GLAZED_TERRACOTTA        ( 0x1164209B, 16 ),
    RED_GLAZED_TERRACOTTA           ( 0x118C2121, 16 ),
    WHITE_GLAZED_TERRACOTTA         ( 0x11CBD1D2, 16 ),
    YELLOW_GLAZED_TERRACOTTA        ( 0x11EBAB15, 16 ),
    CHISELED_POLISHED_BLACKSTONE    ( 0x111F121B, 16 ),
    CHISELED_RED_SANDSTONE          ( 0x11CB6E24, 16 ),
    CUT_RED_SANDSTONE               ( 0x11CB6E24, 16 ),
    CHISELED_SANDSTONE              ( 0x11C6AE71, 16 ),
    CUT_SANDSTONE                   ( 0x11C6AE71, 16 ),
    SMOOTH_STONE                    ( 0x11B0B0B0, 16 ),
    ;

    /**
     * These three fields are neither final nor set by the constructor, so they are null until
     * assigned and are shared by every user of the constant.
     */
    public RegistryObject<Chimney> chimney;
    public RegistryObject<Vent> vent;
    public RegistryObject<Pump> pump;
    /**
     * Final fields set once per constant; enum constants are built when the class initializes, so
     * id and texture are resolved then.
     */
    public final UnitId id;
    public final ResourceLocation texture;
    public final ColorARGB color;
    public final int count;

    /**
     * Empty strings here act as the signal for the main constructor to derive both id and texture
     * from the constant.
     */
    MaterialType( int color, int count ) {
        this( "", "", color, count );
    }

    MaterialType( String id, String icon, int color, int count ) {
        // An empty id builds the UnitId from the constant itself; a non-empty one is parsed from
        // the given string.
        this.id = id.isEmpty() ? UnitId.from( this, "" ) : UnitId.from( id );
        // The texture always lives under the id's mod id; with an empty icon the path is "block/"
        // plus the id's registry name, otherwise the icon string is used as the path unchanged.
        this.texture = icon.isEmpty() ? new ResourceLocation( this.id.getModId(), "block/" + this.id.getRegName() )
                : new ResourceLocation( this.id.getModId(), icon );
        this.color = ColorARGB.from( color );
        this.count = count;
    }

    /**
     * Joins the constant's name and the container type's name with the registry name joiner,
     * giving one distinct name per material and container type pair.
     */
    public String getNameFor( ISmokeContainer.Type type ) {
        return Names.registry().join( getName(), type.getName() );
    }
}
