/*
 * Plain ColorCombo value holding an id, name and color. Shorter constructors fill the gaps, with
 * the name doubling as id and white as the default color. Its equals lets a lookup item built from
 * only a name or only a color match a full entry.
 */
package candle.kjr.swing;

import java.awt.Color;

class ColorComboItem
implements ColorCombo
{

    /**
     * name
     */
    private String name = null;

    /**
     * id
     */
    private String id = null;

    /**
     * color
     */
    private Color color = null;

    /***** construction *****/

    public ColorComboItem( String n )
    {
        this( n, n, Color.white );
    }

    public ColorComboItem( String id, String n )
    {
        this( id, n, Color.white );
    }

    public ColorComboItem( Color c )
    {
        // Empty id and name mark a color-only item, which equals can match by color alone.
        this( "", "", c );
    }

    public ColorComboItem( String n, Color c )
    {
        this( n, n, c );
    }

    public ColorComboItem( String id, String n, Color c )
    {
        super();

        this.id = id;
        name = n;
        color = c;
    }

    /***** Properties *****/

    public String getIdForColorCombo()
    {
        return id;
    }

    public String getNameForColorCombo()
    {
        return name;
    }

    public Color getColorForColorCombo()
    {
        return color;
    }

    /***** Operations *****/

    public boolean equals( Object obj )
    {
        if ( obj == this )
        {
            return true;
        }
        else
        if ( obj instanceof ColorCombo )
        {
            ColorCombo i = (ColorCombo)obj;

            // Matching is one-sided: this name is checked against the other's name, then the
            // other's id. This id is never compared.
            if ( i.getNameForColorCombo().equals( name ) )
            {
                return true;
            }
            else
            if ( i.getIdForColorCombo().equals( name ) )
            {
                return true;
            }
            else
            if ( ( "".equals( name ) || "".equals( i.getNameForColorCombo() ) )
                 && i.getColorForColorCombo().equals( color ) )
            {
                // For example, new ColorComboItem(Color.red) equals an item named "High" whose
                // color is red.
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }
}
