// Stand-in for Forge's ModelProperty: the key of one value of model data.
package net.minecraftforge.client.model.data;

public class ModelProperty<T>
{
}
