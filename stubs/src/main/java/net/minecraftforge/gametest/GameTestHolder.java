/* The stand-in of Forge's @GameTestHolder (marks a class holding game tests for a mod), for building and running this mod here. */
package net.minecraftforge.gametest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GameTestHolder {
    /** The mod id. */
    String value();
}
