package com.dranonor.common;

import java.nio.file.Path;

/**
 * File name helpers.
 */
public final class CommonPath
{
    /**
     * Characters that some file systems don't allow in a file name, plus control characters.
     */
    private static final String RESERVED_CHARS = "[<>:\"/\\\\|?*\\x00-\\x1F]";

    private CommonPath()
    {
    }

    /**
     * The file name without its last extension: "config/Gold.toml" gives "Gold".
     */
    public static String getFileNameOnly(final Path path)
    {
        final Path fileName = path.getFileName();
        if (fileName == null) return "";
        final String name = fileName.toString();
        final int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Makes a string usable as a file name: "mod:id" with "_" gives "mod_id".
     */
    public static String replaceReservedCharsWith(final String name, final String replacement)
    {
        return name.replaceAll(RESERVED_CHARS, replacement);
    }
}
