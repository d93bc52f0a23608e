/*
 * Holds smoke as a value: particle amount, blow-out intensity, particle scale and an ordered list
 * of tint colors. Static ConfigValues hold the global limits and toggles. The constructor clamps
 * each number against the configured maximums, so maxAmount, maxIntensity and maxScale must be set
 * before any Smoke is built. Derived smokes (combine, transferThrough, the with* methods,
 * devideInto) are new instances with copied colors, and each gets its own creation stamp.
 * pickColor picks a tint with a probability set by its alpha, and NBT uses a "Smoke" compound.
 */
package com.dranonor.minecraft.mods.adchimneys.smoke;

import com.dranonor.common.Args;
import com.dranonor.common.CommonMath;
import com.dranonor.common.CommonTime;
import com.dranonor.common.FloatBounds;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.configs.ConfigValue;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.INBTSerializable;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;

import org.jspecify.annotations.Nullable;

public class Smoke implements INBTSerializable<Smoke>
{
  public static final float MIN_SCALE = 1f;
  /**
   * getDefaultColor and pickColor handle a null defaultColor or colorize, but the constructor
   * dereferences the max* values without a check.
   */
  public static ConfigValue<Integer> defaultColor;
  public static ConfigValue<Integer> maxAmount;
  public static ConfigValue<Double> maxIntensity;
  public static ConfigValue<Double> maxScale;
  public static ConfigValue<Boolean> canCollide;
  public static ConfigValue<Boolean> colorize;
  public static ConfigValue<Integer> maxRenderDistance;
  public static ConfigValue<Integer> maxRenderedParticlesAmount;
  public static ConfigValue<Boolean> emitFromFireBlock;
  public static ConfigValue<Boolean> emitWithoutChimney;
  public static ConfigValue<Boolean> useVanillaParticles;
  public static ConfigValue<Boolean> replaceVanillaCampfireSmoke;
  public static ConfigValue<Boolean> poisonAnimals;
  public static ConfigValue<Boolean> poisonHostileMobs;
  public static ConfigValue<Boolean> poisonNPCs;
  public static ConfigValue<Boolean> poisonPlayers;
  public static ConfigValue<Double> coloringFactor;
  /**
   * Taken at construction, and getLifeTime measures from it.
   */
  private final CommonTime.Stamp creationTime;
  private final float amount;
  private final float intensity;
  private final float scale;
  /**
   * Duplicates are allowed; addColor filters out only null, default and fully transparent colors.
   */
  private final List<ColorARGB> colors = new ArrayList<>();

  public static Smoke getNone()
  {
    return new Smoke();
  }

  /**
   * Cached default tint, starting as white and refreshed by getDefaultColor.
   */
  protected static ColorARGB defaultColorARGB = ColorARGB.from(Color.WHITE);

  /**
   * Replaces the cache only when the configured value differs both from the cached color and from
   * ColorARGB.DEFAULT. If the configured value equals DEFAULT, the previous cache is kept.
   */
  public static ColorARGB getDefaultColor()
  {
    if (defaultColor != null && defaultColor.get() != defaultColorARGB.getARGB() &&
      defaultColor.get() != ColorARGB.DEFAULT.getARGB())
    {
      defaultColorARGB = ColorARGB.from(defaultColor.get());
    }
    return defaultColorARGB;
  }

  /**
   * Amount 0, intensity 0, scale MIN_SCALE and no colors.
   */
  public Smoke()
  {
    this(null, 0, 0, MIN_SCALE);
  }

  /**
   * Numbers are re-resolved through config, while the colors are copied as they are, bypassing
   * addColor's filter.
   */
  public Smoke(@Nullable UnitConfig config, Smoke smoke)
  {
    this(config, smoke.getAmount(), smoke.getIntensity(), smoke.getScale());
    this.colors.addAll(smoke.colors);
  }

  public Smoke(float amount, float intensity, float scale)
  {
    this(null, amount, intensity, scale);
  }

  public Smoke(float amount, float intensity, float scale, ColorARGB color)
  {
    this(null, amount, intensity, scale, color);
  }

  public Smoke(@Nullable UnitConfig config, float amount, float intensity, float scale)
  {
    this(config, amount, intensity, scale, null);
  }

  /**
   * Bounds passed are 0..maxAmount for amount, 0..maxIntensity for intensity and
   * MIN_SCALE..maxScale for scale, with the double config values narrowed to float.
   */
  public Smoke(@Nullable UnitConfig config, float amount, float intensity, float scale, @Nullable ColorARGB color)
  {
    var category = getClass().getSimpleName();
    this.amount = UnitConfig.getFloat(config, category, "amount", amount,
      new FloatBounds(0, maxAmount.get()), "Defines particles amount");
    this.intensity = UnitConfig.getFloat(config, category, "intensity", intensity,
      new FloatBounds(0, (float) (double) maxIntensity.get()), "Defines smoke blow out distance.");
    this.scale = UnitConfig.getFloat(config, category, "scale", scale,
      new FloatBounds(MIN_SCALE, (float) (double) maxScale.get()), "Defines smoke particles scale.");
    addColor(color);
    this.creationTime = CommonTime.Stamp.now();
  }

  /**
   * Amounts add, while intensity and scale take the larger value. For example, (3, 0.5, 2)
   * combined with (1, 1.0, 1.5) gives (4, 1.0, 2) before bounds. A null argument counts as empty
   * smoke, and colors are appended this-then-other without filtering.
   */
  public Smoke combine(@Nullable Smoke smoke)
  {
    if (smoke == null) smoke = new Smoke();
    Smoke combined = new Smoke(null, this.getAmount() + smoke.getAmount(),
      Math.max(this.getIntensity(), smoke.getIntensity()),
      Math.max(this.getScale(), smoke.getScale()));
    combined.colors.addAll(this.colors);
    combined.colors.addAll(smoke.colors);
    return combined;
  }

  /**
   * Returns false when the color is rejected, so the list never gains null, default or fully
   * transparent tints this way.
   */
  protected boolean addColor(ColorARGB color)
  {
    if (color == null || color.equals(getDefaultColor()) || color.isCompletelyTransparent()) return false;
    return colors.add(color);
  }

  public List<ColorARGB> getAllColors()
  {
    return Collections.unmodifiableList(colors);
  }

  /**
   * Draws one random chance for all colors, and every color whose alpha exceeds it is eligible.
   * For example, with chance 100 both 0xff and 0x7f alphas qualify, but with chance 200 only 0xff
   * does. A null pick, or colorize being off or null, gives the default.
   */
  public ColorARGB pickColor()
  {
    var defaultColor = getDefaultColor();
    if (colorize != null && colorize.get())
    {
      int chance = CommonMath.Random.between(0, 255);
      List<ColorARGB> picked = new ArrayList<>();
      for (var color : colors) if (chance < color.getAlpha().value) picked.add(color);
      return Optional.ofNullable(CommonMath.Random.from(picked)).orElse(defaultColor);
    }
    return defaultColor;
  }

  public ColorARGB getFirstColorOrDefault()
  {
    return (colors.size() > 0) ? colors.get(0) : getDefaultColor();
  }

  /**
   * An amount that rounds to 0 counts as no particles.
   */
  public boolean hasParticles()
  {
    return CommonMath.getRounded(getAmount()) > 0;
  }

  /**
   * Amount and intensity scale linearly with patency, while scale uses its ninth root and so
   * shrinks slowly. At patency 0.5, (4, 1, 2) becomes (2, 0.5, about 1.85). The extra color then
   * passes through addColor's filter.
   */
  public Smoke transferThrough(float patency, ColorARGB addColor)
  {
    var transfered = new Smoke(null,
      getAmount() * patency,
      getIntensity() * patency,
      (float) (getScale() * CommonMath.raiseToPower(patency, 1d / 9d)));
    transfered.colors.addAll(colors);
    transfered.addColor(addColor);
    return transfered;
  }

  @Override
  public String toString()
  {
    return getClass().getSimpleName() + Args.group(
      Args.get("amount", getAmount()),
      Args.get("intensity", getIntensity()),
      Args.get("scale", getScale()),
      getAllColors());
  }

  public CommonTime.Stamp getCreationTime()
  {
    return creationTime;
  }

  public CommonTime.Interval getLifeTime()
  {
    return CommonTime.Interval.passedFrom(getCreationTime());
  }

  public float getAmount()
  {
    return amount;
  }

  public float getIntensity()
  {
    return intensity;
  }

  public float getScale()
  {
    return scale;
  }

  /**
   * Copies intensity, scale and colors, and changes only the amount.
   */
  public Smoke withAmount(float amount)
  {
    Smoke smoke = new Smoke(amount, getIntensity(), getScale());
    smoke.colors.addAll(colors);
    return smoke;
  }

  public Smoke withIntensity(float intensity)
  {
    Smoke smoke = new Smoke(getAmount(), intensity, getScale());
    smoke.colors.addAll(colors);
    return smoke;
  }

  /**
   * withAmount with the same amount serves as a plain copy before the extra color is added.
   */
  public Smoke withAdditionColor(ColorARGB color)
  {
    Smoke smoke = withAmount(getAmount());
    smoke.addColor(color);
    return smoke;
  }

  /**
   * Drops all existing colors and keeps only the given one, if it passes the filter.
   */
  public Smoke withColor(ColorARGB color)
  {
    return new Smoke(getAmount(), getIntensity(), getScale(), color);
  }

  /**
   * Divides amount and intensity but keeps scale, so (6, 1.5, 2).devideInto(3) gives (2, 0.5, 2).
   */
  public Smoke devideInto(float amount)
  {
    Smoke smoke = new Smoke(getAmount() / amount, getIntensity() / amount, getScale());
    smoke.colors.addAll(colors);
    return smoke;
  }

  @Override
  public Smoke readFrom(CompoundTag compound)
  {
    var tag = compound.getCompoundOrEmpty("Smoke");
    float amount = tag.getFloatOr("amount", 0);
    float intensity = tag.getFloatOr("intensity", 0);
    float scale = tag.getFloatOr("scale", 0);
    var smoke = new Smoke(amount, intensity, scale);
    tag.getIntArray("colors").ifPresent(colors -> {
      for (var color : colors) smoke.addColor(ColorARGB.from(color));
    });
    return smoke;
  }

  /**
   * Colors are stored as an int array of ARGB values in list order.
   */
  public CompoundTag writeTo(CompoundTag compound)
  {
    var tag = new CompoundTag();
    tag.putFloat("amount", getAmount());
    tag.putFloat("intensity", getIntensity());
    tag.putFloat("scale", getScale());
    var intColors = new int[colors.size()];
    for (int i = 0; i < intColors.length; i++) intColors[i] = colors.get(i).getARGB();
    tag.putIntArray("colors", intColors);
    compound.put("Smoke", tag);
    return compound;
  }
}
