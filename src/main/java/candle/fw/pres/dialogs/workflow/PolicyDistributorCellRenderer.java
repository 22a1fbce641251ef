package candle.fw.pres.dialogs.workflow;

/**
 * Shows whether a policy is distributed as a check box.
 */
class PolicyDistributorCellRenderer extends YesNoBooleanCellRenderer
{
	boolean isChecked(Object value)
	{
		// A value that is not a PolicyDistributor, including null, shows unchecked.
		return (value instanceof PolicyDistributor) && ((PolicyDistributor)value).isDistributed();
	}
}
