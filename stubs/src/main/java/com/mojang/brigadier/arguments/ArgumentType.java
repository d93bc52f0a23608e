// Stand-in for brigadier's ArgumentType: reads one argument's value from the line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T>
{
    T parse(StringReader reader) throws CommandSyntaxException;
}
