// Stand-in for Minecraft's Connection: one network connection; in the stand-in both sides share the process.
package net.minecraft.network;

public class Connection
{
}
