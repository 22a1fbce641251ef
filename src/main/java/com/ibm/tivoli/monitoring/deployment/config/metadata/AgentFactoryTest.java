/*
 * Runs a smoke test that loads each sample descriptor listed in GOOD_XML as a resource next to
 * AgentFactory and parses it with AgentFactory.getAgent. fail prints its message to standard error
 * and throws a RuntimeException. main catches and discards that exception, so the process ends
 * normally whether the test passes or fails.
 */
package com.ibm.tivoli.monitoring.deployment.config.metadata;

import java.io.InputStream;

public class AgentFactoryTest {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme" + "5724-C04" + "Copyright Acme Ltd. 2005 All Rights Reserved" + "US Government Users Restricted Rights - Use, duplication or" + "disclosure restricted by GSA ADP Schedule Contract with"
		+ "Acme Ltd.";
	
	static void startTest(String testname){
		System.out.println("Running: " + testname );
	}

	static void finishTest(String testname){
		System.out.println("Finished: " + testname );
	}

	static void fail(String message){
		System.err.println(message);
		throw new RuntimeException("test failed");
	}

	private static final String[] GOOD_XML = {"AgentConfigSample1.xml"};

	public static void main(String[] args){
		try{
			testValidXML();
		}
		catch(RuntimeException rte){
			return;
		}
	}
	//---------------- tests --------------------------------

	static void testValidXML(){
		startTest("testValidXML");
		try{
			for (int i = 0; i < GOOD_XML.length; i++) {
				InputStream inputStream = null;
				if(agentFactoryClass == null)
					agentFactoryClass = classForName("com.ibm.tivoli.monitoring.deployment.config.metadata.AgentFactory");
				inputStream = agentFactoryClass.getResourceAsStream(GOOD_XML[i]);
				if (inputStream == null) {
					fail("Error opening xml file: " + GOOD_XML[i]);
				}
				Agent agent = AgentFactory.getAgent(inputStream);
				// A separator line is printed before every file after the first; the parsed agent
				// itself is never printed.
				if (i > 0)
					System.out.println("------------------");
			}
		}
		catch(DeploymentDescriptorException ddex){
			// getErrors is null when the exception came from the one-message constructor, so the
			// loop checks for null first, and in that case an empty detail list is reported.
			String[] errors = ddex.getErrors();
			StringBuffer buf = new StringBuffer();
			for(int i=0; ((errors!=null) && (i<errors.length)); i++)
				buf.append(errors[i]).append('\n');
			fail("error parsing xml: " + buf.toString());
		}
		finishTest("testValidXML");
	}
	static Class agentFactoryClass;
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
