// Stand-in for Forge's Capability: names a kind of service a block entity or entity may offer.
package net.minecraftforge.common.capabilities;

public class Capability<T>
{
    private final String name;

    public Capability(final String name) { this.name = name; }

    public String getName() { return name; }

    @Override
    public String toString() { return "Capability[" + name + "]"; }
}
