/*
 * Holds a message key and its default text for one localizable string; toString returns the
 * default text. The setters are package-private, so only code in this package, such as
 * MetaDataBuilder, fills them in.
 */
package com.ibm.tivoli.monitoring.deployment.config.metadata;

public class NLSText {

    public static final String COPYRIGHT = "Licensed Materials - Property of Acme" + "5724-C04" + "Copyright Acme Ltd. 2005 All Rights Reserved" + "US Government Users Restricted Rights - Use, duplication or" + "disclosure restricted by GSA ADP Schedule Contract with"
        + "Acme Ltd.";
    
	private String defaultText = null;
	private String msgKey = null;

	public String getDefaultText() {
		return defaultText;
	}

	public String getMsgKey() {
		return msgKey;
	}

	void setDefaultText(String text) {
		defaultText = text;
	}

	void setMsgKey(String key) {
		msgKey = key;
	}

	public String toString() {
		return defaultText;
	}
}
