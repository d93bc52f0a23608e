// Stand-in for Forge's LogicalSide: the client or server half of the game that runs some code.
package net.minecraftforge.fml;

public enum LogicalSide
{
    CLIENT,
    SERVER;

    public boolean isClient() { return this == CLIENT; }

    public boolean isServer() { return this == SERVER; }
}
