package candle.fw.model;

/**
 * Reads attribute references of expressions and formulas.
 */
public final class ExpressionHelper
{
	private ExpressionHelper()
	{
	}

	/**
	 * @param reference "[&][activity:]group.attribute"
	 * @return the attribute named, or null
	 */
	public static Attribute getAttribute(String reference)
	{
		String ref = reference.startsWith("&") ? reference.substring(1) : reference;
		// Without a colon indexOf gives -1, so the whole string is kept.
		ref = ref.substring(ref.indexOf(':') + 1);
		int dot = ref.indexOf('.');
		// This rejects a missing group, a missing attribute or a missing dot; "&act:Grp.Attr"
		// gives group Grp and attribute Attr.
		if (dot < 1 || dot == ref.length() - 1)
			return null;
		return Attribute.getAttribute(null, ref.substring(0, dot), ref.substring(dot + 1));
	}
}
