// Stand-in for NeoForge's IConfigSpec: the definition of a config file's values.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public interface IConfigSpec
{
    boolean isEmpty();

    /** Puts the default in place of every missing or invalid value and sets the comments; returns how many changed. */
    int correct(CommentedConfig config);

    /** From now on the values are read from (and written to) this config. */
    void acceptConfig(CommentedConfig config);
}
