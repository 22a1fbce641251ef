/*
 * Exception for descriptor problems that can carry, besides its message, the array of individual
 * parser messages.
 */
package com.ibm.tivoli.monitoring.deployment.config.metadata;

public class DeploymentDescriptorException extends Exception
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme" + "5724-C04" + "Copyright Acme Ltd. 2005 All Rights Reserved" + "US Government Users Restricted Rights - Use, duplication or" + "disclosure restricted by GSA ADP Schedule Contract with"
		+ "Acme Ltd.";
	private String[] errors = null;

	public DeploymentDescriptorException(String message)
	{
		super(message);
	}
        
  public DeploymentDescriptorException(String message, String[] errors)
  {
    super(message);
    this.errors = errors;
  }
  
  /**
   * Returns the very array passed to the two-argument constructor, or null when the one-argument
   * constructor was used.
   */
  public String[] getErrors()
  {
    return errors;
  }
}
