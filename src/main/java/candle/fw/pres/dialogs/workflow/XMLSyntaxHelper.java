package candle.fw.pres.dialogs.workflow;

/**
 * An item of the XML tag builder's combo boxes: the text the user reads and the XPath-like syntax
 * it stands for (none for some choices).
 */
class XMLSyntaxHelper
{
    private final String _description;
    private final String _syntax;

    XMLSyntaxHelper(String description, String syntax)
    {
        _description = description;
        _syntax = syntax;
    }

    /** @return the syntax the item adds to the tag, empty when it adds none */
    String syntax()
    {
        // A null syntax becomes "", so callers can append the result without a null check.
        return _syntax == null ? "" : _syntax;
    }

    /**
     * The combo box shows this text.
     */
    public String toString()
    {
        return _description;
    }
}
