// Stand-in for Blaze3D: the client's platform layer. Opening a file in the desktop's own program is the client
// machine's part; the stand-in's dedicated server has no desktop, so the path is only reported.
package com.mojang.blaze3d;

import java.nio.file.Path;

import org.slf4j.LoggerFactory;

public final class Blaze3D
{
    private Blaze3D() {}

    public static void openPath(final Path path)
    {
        LoggerFactory.getLogger(Blaze3D.class).info("Open: {}", path.toAbsolutePath());
    }
}
