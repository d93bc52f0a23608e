// Stand-in for Minecraft's PackOutput: the folder data generators write a pack into.
package net.minecraft.data;

import java.nio.file.Path;

public class PackOutput
{
    private final Path outputFolder;

    public PackOutput(final Path outputFolder) { this.outputFolder = outputFolder; }

    public Path getOutputFolder() { return outputFolder; }
}
