// Stand-in for Minecraft's ProblemReporter: collects what went wrong while reading or writing saved data.
package net.minecraft.util;

public interface ProblemReporter
{
    /** Reports nothing anywhere. */
    ProblemReporter DISCARDING = problem -> {};

    void report(String problem);
}
