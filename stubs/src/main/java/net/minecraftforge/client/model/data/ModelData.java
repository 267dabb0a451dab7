/* The stand-in of Forge's ModelData (extra per-block model data), for building and running this mod here. */
package net.minecraftforge.client.model.data;

public final class ModelData {
    public static final ModelData EMPTY = new ModelData();

    private ModelData() {
    }
}
