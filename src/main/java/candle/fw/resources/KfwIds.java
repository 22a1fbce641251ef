package candle.fw.resources;

/**
 * Marks classes that use the resource ids of the framework bundles
 * (KfwBundle, KfwImageBundle, KfwMessageBundle). The ids are written as literals
 * where they are used.
 */
public interface KfwIds
{
}
