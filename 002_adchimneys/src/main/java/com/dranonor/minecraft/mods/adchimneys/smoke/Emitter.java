/*
 * Models a block that emits smoke. The nested Properties builder collects defaults for smoke, tint
 * color, side emission, emission without a chimney and the allowed air gap. The constructor
 * resolves each of these through UnitConfig, passing the builder value as the default, and then
 * saves the config. getSmoke(world, pos, top, side) returns empty smoke unless emission is allowed
 * for the requested direction and isActive reports true. writeTo stores the resolved values under
 * an "Emitter" compound, and readFrom reads them back into a fresh Properties to build a new
 * Emitter.
 */
package com.dranonor.minecraft.mods.adchimneys.smoke;

import com.dranonor.common.Args;
import com.dranonor.common.IntBounds;
import com.dranonor.common.KeyValuePair;
import com.dranonor.minecraft.forge.blocks.IEmitter;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.configs.IHaveConfig;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.INBTSerializable;
import com.dranonor.minecraft.forge.units.BaseEmitter;
import com.dranonor.minecraft.mods.adchimneys.compat.Minecraft;

import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.jspecify.annotations.Nullable;

public class Emitter extends BaseEmitter implements INBTSerializable<Emitter>
{
  /**
   * A self-typed builder: every setter returns `self`, so chained calls keep the subclass type T.
   * Its defaults are no factory, the current default smoke color, no smoke, side emission and
   * chimney-less emission both on, and a gap of 0.
   */
  public static class Properties<T extends Emitter.Properties<T>> extends BaseEmitter.Properties<T>
  {
    /**
     * Set only through customFactory, where Optional.ofNullable turns a null factory into empty.
     */
    public Optional<BiFunction<UnitConfig, Emitter.Properties<?>, Emitter>> factory = Optional.empty();
    /**
     * Smoke.getDefaultColor is read when the builder is created, so a later change to the
     * configured default color does not reach builders that already exist.
     */
    public ColorARGB color = Smoke.getDefaultColor();
    public Smoke smoke = Smoke.getNone();
    public boolean canEmitAside = true;
    public boolean emitWithoutChimney = true;
    public int maxGapLength = 0;

    protected Properties(Class<T> selfClazz)
    {
      super(selfClazz, IEmitter.Type.TILE);
    }

    /**
     * Selects the lit, non-signal campfire state through the metadata string. With the default
     * scale of 2 this gives smoke (1, 0.1, 2) and allows a 2-block gap, and instances are built by
     * Minecraft.Campfire.
     */
    public static Emitter.Properties<?> campfire(String id)
    {
      return with().id(id)
        .metadata("[lit=true, signal_fire=false]")
        .customFactory(Minecraft.Campfire::new)
        .smoke(1, 0.1f).maxGapLength(2);
    }

    /**
     * Builds on campfire, so it keeps the Campfire factory and the gap of 2. It then replaces the
     * metadata with the signal-fire state, raises smoke to (2, 0.5, 2) and sets a tint.
     */
    public static Emitter.Properties<?> signal_campfire(String id, int color)
    {
      return campfire(id).metadata("[lit=true, signal_fire=true]")
        .smoke(2, 0.5f).color(color);
    }

    public static Emitter.Properties<?> block()
    {
      return with().type(IEmitter.Type.BLOCK);
    }

    public static Emitter.Properties<?> furnace()
    {
      return tile("lit_time_remaining").smoke(2, 1f);
    }

    public static Emitter.Properties<?> furnaceLit()
    {
      return with().stateLit().smoke(2, 1f);
    }

    public static Emitter.Properties<?> tile(String activeTag)
    {
      return with().activeTag(activeTag);
    }

    /**
     * The "#hardcoded" active tag is only a placeholder. The factory builds an anonymous Emitter
     * whose isActive reads the given boolean block-state property instead. A state that lacks the
     * property counts as inactive.
     */
    public static Emitter.Properties<?> tile(final BooleanProperty activeProperty)
    {
      return tile("#hardcoded")
        .customFactory((conf, prop) -> new Emitter(conf, prop)
        {
          @Override
          public boolean isActive(LevelReader level, BlockPos pos)
          {
            BlockState state = level.getBlockState(pos);
            return state.hasProperty(activeProperty) && state.getValue(activeProperty);
          }
        });
    }

    public static Emitter.Properties<?> with()
    {
      return new Emitter.Properties<>(Emitter.Properties.class);
    }

    /**
     * Wraps a single property as a metadata state string, for example "lit" becomes "[lit=true]".
     */
    public T activeProperty(String property)
    {
      return metadata("[" + property + "=true]");
    }

    public T color(int argb)
    {
      return color(ColorARGB.from(argb));
    }

    public T color(ColorARGB color)
    {
      this.color = color;
      return self;
    }

    public T customFactory(BiFunction<UnitConfig, Emitter.Properties<?>, Emitter> factory)
    {
      this.factory = Optional.ofNullable(factory);
      return self;
    }

    /**
     * Uses a default particle scale of 2.
     */
    public T smoke(int amount, float intensity)
    {
      return smoke(amount, intensity, 2f);
    }

    public T smoke(int amount, float intensity, float scale)
    {
      return smoke(new Smoke(amount, intensity, scale));
    }

    public T smoke(Smoke smoke)
    {
      this.smoke = smoke;
      return self;
    }

    public T notEmitAside()
    {
      this.canEmitAside = false;
      return self;
    }

    public T notEmitWithoutChimney()
    {
      this.emitWithoutChimney = false;
      return self;
    }

    /**
     * Not bounded here. The constructor passes IntBounds.between(0, 16) when it resolves this
     * value.
     */
    public T maxGapLength(int length)
    {
      this.maxGapLength = length;
      return self;
    }
  }

  /**
   * Resolved values, fixed once the constructor has finished.
   */
  private final ColorARGB color;
  private final Smoke smoke;
  private final boolean canEmitAside;
  private final boolean emitWithoutChimney;
  private final int maxGapLength;

  public Emitter()
  {
    this(Emitter.Properties.with());
  }

  public Emitter(Emitter.Properties<?> props)
  {
    this(null, props);
  }

  /**
   * config may be null, as in the props-only constructor and in readFrom. Color is resolved before
   * smoke because the Smoke is built with it. saveConfig runs only after all five settings have
   * been read.
   */
  public Emitter(@Nullable UnitConfig config, Emitter.Properties<?> props)
  {
    super(config, props);
    var category = getClassCategory();
    this.color = UnitConfig.getColorARGB(config, category, "color", props.color,
      "Defines a color in ARGB (Alpha, Red, Green, Blue) hex format (0xaarrggbb) which will be applied to the smoke.\n" +
        "The alpha channel of this color (aa) determines probability of applying (ff - always, 7f - 1/2, 00 - never).\n");
    // Takes only amount, intensity and scale from props.smoke. Its tint list comes from the
    // resolved color instead.
    this.smoke = new Smoke(config, props.smoke.getAmount(), props.smoke.getIntensity(), props.smoke.getScale(), this.color);
    this.canEmitAside = UnitConfig.getBool(config, category, "canEmitAside", props.canEmitAside,
      "If true, the smoke will be transferred to the chimneys directly connected from aside.");
    this.emitWithoutChimney = UnitConfig.getBool(config, category, "emitWithoutChimney", props.emitWithoutChimney,
      "If true, the smoke particles will be generated even without connected chimney.");
    this.maxGapLength = UnitConfig.getInt(config, category, "maxGapLength", props.maxGapLength, IntBounds.between(0, 16),
      "Defines the maximum allowable air gap between the emitter and the chimney located above.");
    saveConfig();
  }

  public ColorARGB getColor()
  {
    return color;
  }

  @Override
  public Emitter readFrom(CompoundTag compound)
  {
    // Uses this instance only to reach a Smoke reader. Missing keys fall back to "", 0 or false,
    // and the result is a new Emitter built without a config.
    var tag = compound.getCompoundOrEmpty("Emitter");
    var id = tag.getStringOr("related_block_id", "");
    var props = Emitter.Properties.with().id(id);
    props.smoke(getSmoke().readFrom(tag)).color(tag.getIntOr("color", 0));
    props.maxGapLength = tag.getIntOr("max_gap_length", 0);
    props.canEmitAside = tag.getBooleanOr("can_emit_aside", false);
    props.emitWithoutChimney = tag.getBooleanOr("emit_without_chimney", false);
    props.activeTag(tag.getStringOr("active_tag", ""));
    props.identityTag(KeyValuePair.parse(tag.getStringOr("identity_tag", "")));
    return new Emitter(props);
  }

  /**
   * Writes the keys that readFrom reads. The smoke is nested as its own "Smoke" compound inside
   * the "Emitter" tag.
   */
  public CompoundTag writeTo(CompoundTag compound)
  {
    var tag = new CompoundTag();
    tag.putString("related_block_id", getRelatedId().toString());
    getSmoke().writeTo(tag);
    tag.putInt("color", getColor().getARGB());
    tag.putBoolean("can_emit_aside", canEmitAside());
    tag.putBoolean("emit_without_chimney", emitWithoutChimney());
    tag.putInt("max_gap_length", getMaxGapLength());
    tag.putString("active_tag", getActiveTag());
    tag.putString("identity_tag", getIdentityTag().toString());
    compound.put("Emitter", tag);
    return compound;
  }

  /**
   * A top request always qualifies. A side-only request qualifies only when canEmitAside is set,
   * so with top=false, side=true and canEmitAside=false the result is empty. Combining with an
   * empty Smoke yields a new instance with the same amount, the larger scale (at least 1) and
   * copied colors.
   */
  public Smoke getSmoke(LevelReader world, BlockPos pos, boolean useTopEmitter, boolean useSideEmitter)
  {
    boolean generate = (useTopEmitter || (useSideEmitter && canEmitAside()));
    if (!generate || !isActive(world, pos)) return new Smoke();
    return new Smoke().combine(getSmoke());
  }

  @Override
  public String toString()
  {
    return Emitter.class.getSimpleName() + Args.group(Args.get("id", getRelatedId()),
      Args.get("canEmitAside", canEmitAside()), Args.get("emitWithoutChimney", emitWithoutChimney()),
      Args.get("maxGapLength", getMaxGapLength()), Args.get("activeTag", getActiveTag()),
      Args.get("identityTag", getIdentityTag()), getSmoke());
  }

  public int getMaxGapLength()
  {
    return maxGapLength;
  }

  public boolean canEmitAside()
  {
    return canEmitAside;
  }

  public Smoke getSmoke()
  {
    return smoke;
  }

  public boolean emitWithoutChimney()
  {
    return emitWithoutChimney;
  }

  /**
   * Uses Emitter.class rather than getClass(), so anonymous and other subclasses that do not
   * override this share one config category.
   */
  public String getClassCategory()
  {
    return IHaveConfig.getClassCategory(Emitter.class);
  }
}
