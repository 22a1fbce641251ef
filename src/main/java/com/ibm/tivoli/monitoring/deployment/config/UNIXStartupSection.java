/*
 * A config section with the fixed name _UNIX_STARTUP_ whose constructor stores the given user and
 * group as its Username and GroupName entries, through writeEntry inherited from ConfigSection.
 */
package com.ibm.tivoli.monitoring.deployment.config;

public class UNIXStartupSection extends ConfigSection
{

  public static final String COPYRIGHT = "Licensed Materials - Property of Acme" + "5724-C04" + "Copyright Acme Ltd. 2005 All Rights Reserved" + "US Government Users Restricted Rights - Use, duplication or" + "disclosure restricted by GSA ADP Schedule Contract with"
      + "Acme Ltd.";

  public static final String SECTION_NAME = "_UNIX_STARTUP_";

  public UNIXStartupSection(String username, String groupName)
  {
    super(SECTION_NAME);

    writeEntry("Username", username);
    writeEntry("GroupName", groupName);
  }
  
}
