package candle.fw.pres.dialogs.workflow;

/**
 * Carries a message out of a validation check.
 */
class MessageBuffer
{
	/**
	 * Empty until set; setMessage takes any value, null included.
	 */
	private String _message = "";

	void setMessage(String message)
	{
		_message = message;
	}

	String getMessage()
	{
		return _message;
	}
}
