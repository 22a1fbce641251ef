package candle.kjr.resource;

/**
 * A loader of one kind of resource (images, panels, properties) for a Bundle.
 * Bundle.loadResource asks its loaders in turn until one returns a resource.
 */
public interface ResourceLoaderPeer {

	/**
	 * Loads the resource with the given key, if this loader serves the type.
	 *
	 * @param bundle the bundle asking (gives the resource base)
	 * @param key    the resource key (a name, or a Pair/Array with options)
	 * @param type   the class the resource must be an instance of
	 * @return the resource, or null if this loader cannot load it
	 */
	public Object load(Bundle bundle, Object key, Class type);
}
