// Stand-in for Forge's Result: a listener's answer: allow, leave to the game (DEFAULT), or deny.
package net.minecraftforge.common.util;

public enum Result
{
    ALLOW,
    DEFAULT,
    DENY
}
