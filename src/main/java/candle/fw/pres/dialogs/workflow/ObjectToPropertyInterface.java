package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PropertySet;

/**
 *	<br>*******************
 *	<br>ObjectToPropertyInterface
 *	<br>*******************
 *	<br>
 *
 * 	Some modal dialogs use the actual dialog object to manage the dialog values, and persist
 *	them through some implementation of this interface class.
 *
 */
interface ObjectToPropertyInterface
{
    /**
     * Interface fields are implicitly public, static and final, so every implementing class
     * inherits this string as a constant. It plays no part in ObjToProp or ResetAfterSave.
     */
    public static final String copyright = "\nLicensed Materials - Property of Example Corp.\n5724-C04\nCopyright Example Corp. 2005 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";


    //***************************************************************
    // ObjToProp
    // Use information garnered from object, save in to PropertySet...
    //***************************************************************
    public boolean ObjToProp(PropertySet props, String key);

    // Callback from property set after value is committed
    public void ResetAfterSave();
}
