/* The stand-in of brigadier's ArgumentType, for building and running this mod here. */
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /** Reads this argument from the reader's cursor, leaving the cursor after it. */
    T parse(StringReader reader) throws CommandSyntaxException;
}
