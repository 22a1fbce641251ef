package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PropertySet;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.resource.Bundle;

import java.util.ResourceBundle;

/**
 * A policy's correlation mode, kept in two characters of the policy options string: position 0 is
 * 'Y' when correlation is on, position 2 holds the mode. Other characters are kept as they were.
 */
class PcyCorrelationMode implements KfwIds, ObjectToPropertyInterface
{
    //** public member constants
    public static final char	PCM_UNCORR  = '0';
    public static final char	PCM_BY_MS   = '1';
    public static final char	PCM_BY_ADDR = '2';
    public static final char	PCM_BY_HOST = '3';
    public static final char	PCM_BY_BAG  = '4';

    public static final int	PCYOPTS_FLAG1 = 0;  // pcyoption byte position which indicates correlation is on ('Y') or off
    public static final int	PCYOPTS_FLAG2 = 2;  // pcyoption byte position which holds actual correlation setting




    //** private members
    private static final Bundle _bundle    = KfwBundle.getBundle();
    private static final ResourceBundle _msgBundle = ResourceBundle.getBundle ("candle.fw.resources.KfwMessageBundle"); //$NON-NLS-1$



    private String _sCorrelationMode;   // String name of correlation mode
    private char _iCorrelationMode;	// internal char indicating correlation mode
    private String _originalValue;	// value supplied by PropertySet. Don't touch individual flag bytes that we don't understand



    //*************************************************************************
    // PcyCorrelationMode
    // constructor from pcyoptions string
    //*************************************************************************
    public PcyCorrelationMode(String pcyopts)
    {
	_originalValue = pcyopts;
	// Correlation is on only with 'Y' at position 0; an empty or other string gives uncorrelated.
	if (pcyopts.length() > PCYOPTS_FLAG1 && pcyopts.charAt(PCYOPTS_FLAG1) == 'Y')
	{
	    // 'Y' with fewer than three characters, e.g. "Y" or "YN", defaults to by-MS.
	    if (pcyopts.length() < PCYOPTS_FLAG2+1)
	    {
		_sCorrelationMode = _bundle.getString("KFWwf031");
		_iCorrelationMode = PCM_BY_MS;
	    }
	    else
	    {
		switch (pcyopts.charAt(PCYOPTS_FLAG2))
		{
		case PCM_BY_MS:
		    _sCorrelationMode = _bundle.getString("KFWwf031");
		    _iCorrelationMode = PCM_BY_MS;
		    break;

		case PCM_BY_ADDR:
		    _sCorrelationMode = _bundle.getString("KFWwf032");
		    _iCorrelationMode = PCM_BY_ADDR;
		    break;

		case PCM_BY_HOST:
		    _sCorrelationMode = _bundle.getString("KFWwf033");
		    _iCorrelationMode = PCM_BY_HOST;
		    break;

		case PCM_BY_BAG:
		    _sCorrelationMode = _bundle.getString("KFWwf034");
		    _iCorrelationMode = PCM_BY_BAG;
		    break;

		// Any unknown mode character is read as uncorrelated.
		case PCM_UNCORR:
		default:
		    _sCorrelationMode = _bundle.getString("KFWwf030");
		    _iCorrelationMode = PCM_UNCORR;
		    break;
		}
	    }
	}
	else
	{
	    // not 'Y', so correlation is turned off at policy. Set to uncorr mode.
	    _sCorrelationMode = _bundle.getString("KFWwf030");
	    _iCorrelationMode = PCM_UNCORR;
	}

    }


    //*************************************************************************
    // PcyCorrelationMode
    // copy constructor...
    //*************************************************************************
    public PcyCorrelationMode(PcyCorrelationMode pcm)
    {
	// Copies the original options too, so an edited copy keeps the other flags when saved.
	_originalValue = pcm._originalValue;
	_sCorrelationMode = pcm._sCorrelationMode;
	_iCorrelationMode = pcm._iCorrelationMode;
    }



    //*************************************************************************
    // toString
    // let the cell editor render it's own string representation to a user imgage.
    //*************************************************************************
    public String toString()
    {
	return _sCorrelationMode;
    }

    //*************************************************************************
    // getCorrelationMode
    // returns internal char matching correlation mode.
    //*************************************************************************
    public char getCorrelationMode ()
    {
	return _iCorrelationMode;
    }




    //*************************************************************************
    // ObjToProp
    // place updated value back into property set, since the string we are handling
    // is one of potentially many flags packed into this same PolicyOptions string.
    //*************************************************************************

    public boolean ObjToProp(PropertySet props, String key)
    {
	// Starts from the current property value so flags changed since loading are kept; the original
	// value is used only when the key is absent.
	StringBuffer modifiedOpts = new StringBuffer ((String) props.getProperty(key, _originalValue));
	if (modifiedOpts.length() < PCYOPTS_FLAG2+1)
	{
	    modifiedOpts.setLength(PCYOPTS_FLAG2+1);
	}
	// Position 0 follows the mode, 'N' for uncorrelated and 'Y' otherwise, so the two flags agree
	// after saving.
	modifiedOpts.setCharAt (PCYOPTS_FLAG1, (_iCorrelationMode == PCM_UNCORR) ? 'N' : 'Y');
	modifiedOpts.setCharAt (PCYOPTS_FLAG2, _iCorrelationMode);
	props.putProperty (key, modifiedOpts.toString());
	return true;
    }

    public void ResetAfterSave() { }




    //***************************************************************
    // changeMode
    // if user has manually changed way correlation is supposed to occur,
    // update internal representation to match.
    //***************************************************************
    public void changeMode(String newMode)
    {
        // Text matching none of the four cell editor texts is replaced by the by-host text and
        // mode.
        _sCorrelationMode = newMode;

	if (_sCorrelationMode.equals(PcyCorrelationCellEditor.CorrByHostText))
	    _iCorrelationMode = PCM_BY_HOST;

	else if (_sCorrelationMode.equals(PcyCorrelationCellEditor.CorrByAddrText))
	    _iCorrelationMode = PCM_BY_ADDR;

	else if (_sCorrelationMode.equals(PcyCorrelationCellEditor.CorrByBAGText))
	    _iCorrelationMode = PCM_BY_BAG;

	else if (_sCorrelationMode.equals(PcyCorrelationCellEditor.UncorrText))
	    _iCorrelationMode = PCM_UNCORR;

	else
	{
	    // should never end up here ...
	    _sCorrelationMode = PcyCorrelationCellEditor.CorrByHostText;
	    _iCorrelationMode = PCM_BY_HOST;
	}
    }

}
