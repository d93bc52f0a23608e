// Stand-in for brigadier's RootCommandNode: the root of a dispatcher's tree.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;

public class RootCommandNode<S> extends CommandNode<S>
{
    public RootCommandNode()
    {
        super(null, source -> true);
    }

    @Override
    public String getName() { return ""; }

    /**
     * Here toString then gives ""; brigadier's root prints "<root>".
     */
    @Override
    public String getUsageText() { return ""; }

    @Override
    public void parse(final StringReader reader, final CommandContextBuilder<S> contextBuilder) {}
}
