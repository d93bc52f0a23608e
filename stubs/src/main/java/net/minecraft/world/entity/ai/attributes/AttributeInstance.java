// Stand-in for Minecraft's AttributeInstance: an attribute's value on one living entity.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance
{
    private double baseValue;

    public AttributeInstance(final Attribute attribute) { this.baseValue = attribute.defaultValue(); }

    public double getBaseValue() { return baseValue; }

    public void setBaseValue(final double value) { this.baseValue = value; }

    public double getValue() { return baseValue; }
}
