/* The stand-in of brigadier's Suggestions, for building and running this mod here. */
package com.mojang.brigadier.suggestion;

/** Tab completion is not run here, so the suggested texts are not kept. */
public class Suggestions {
}
