// Stand-in for Forge's ToolAction: an action a tool can do (dig, till, ...), by name.
package net.minecraftforge.common;

public record ToolAction(String name)
{
}
