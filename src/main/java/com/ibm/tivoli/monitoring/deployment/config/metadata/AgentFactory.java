/*
 * Turns an agent deployment descriptor in XML into an Agent object. Each public overload wraps its
 * input in an InputSource and calls the InputSource overload. That overload parses the input with
 * a namespace-aware, validating DOM builder and hands the Document to MetaDataBuilder.
 * getDocumentBuilder sets up that builder with the AgentConfig.xsd schema loaded as a resource
 * beside this class, and getXMLDocument attaches an XMLErrorHandler that collects parser reports
 * into a list. Collected messages, SAX exceptions and I/O exceptions are all turned into
 * DeploymentDescriptorException, so callers handle one exception type.
 */
package com.ibm.tivoli.monitoring.deployment.config.metadata;

import com.ibm.tivoli.monitoring.deployment.config.trace.Function;
import com.ibm.tivoli.monitoring.deployment.config.trace.Unit;
import com.ibm.tivoli.monitoring.deployment.config.trace.UnitFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class AgentFactory {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme" + "5724-C04" + "Copyright Acme Ltd. 2005 All Rights Reserved" + "US Government Users Restricted Rights - Use, duplication or" + "disclosure restricted by GSA ADP Schedule Contract with"
		+ "Acme Ltd.";
	
	private static final String JAXP_SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
    private static final String W3C_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";
    private static final String JAXP_SCHEMA_SOURCE = "http://java.sun.com/xml/jaxp/properties/schemaSource";
    
	static Unit unit = UnitFactory.getUnit("AgentFactory", "candle.kjr.deployment.metadata", "Revision 1.1");

	public static Agent getAgent(String agentDD) throws DeploymentDescriptorException{
		Function f = unit.entry(Function.Public,"getAgent(String)");
		StringReader sReader = new StringReader(agentDD);
		InputSource source = new InputSource(sReader);
		// Each overload logs its trace exit before delegating, so the trace shows it returning
		// before the parse runs.
		f.exit();
		return getAgent(source);
	}

	public static Agent getAgent(InputStream inputStream) throws DeploymentDescriptorException{
		Function f = unit.entry(Function.Public,"getAgent(InputStream)");
		InputSource source = new InputSource(inputStream);
		f.exit();
		return getAgent(source);
	}

	public static Agent getAgent(Reader reader) throws DeploymentDescriptorException{
		Function f = unit.entry(Function.Public, "getAgent(Reader)");
		InputSource source = new InputSource(reader);
		f.exit();
		return getAgent(source);
	}

	public static Agent getAgent(InputSource source) throws DeploymentDescriptorException{
		Function f = unit.entry(Function.Public, "getAgent(InputSource)");
		Document xmlDoc = getXMLDocument(source);
		Agent agent = new MetaDataBuilder(xmlDoc).getAgent();
		f.exit();
		return agent;
	}

	protected static Document getXMLDocument(InputSource source) throws DeploymentDescriptorException{
		Function f = unit.entry(Function.Restricted, "getXMLDocument");
		DocumentBuilder bldr = getDocumentBuilder();
		Document doc = null;

		ArrayList errorList = new ArrayList();
		bldr.setErrorHandler(new XMLErrorHandler(errorList));

		try{
			doc = bldr.parse(source);
			// Warnings count as failures here, because the handler records them the same way as
			// errors. The exception carries every collected message, each ending with its line
			// number.
			if (errorList.size() > 0){
				String[] errors = (String[]) errorList.toArray(new String[errorList.size()]);
				DeploymentDescriptorException ddex =
					new DeploymentDescriptorException("Errors encountered while parsing agent configuration",errors);
				f.print(ddex, true);
				throw ddex;
			}
		}
		catch (SAXParseException saxpe){
			f.print(saxpe,true);
			// The line number is appended so the message points to the place in the descriptor.
			throw new DeploymentDescriptorException(saxpe.getLocalizedMessage() + " at line " + saxpe.getLineNumber());
		}
		catch (SAXException saxe){
			f.print(saxe,true);
			throw new DeploymentDescriptorException(saxe.getLocalizedMessage());
		}
		catch (IOException ioe){
			f.print(ioe,true);
			throw new DeploymentDescriptorException(ioe.getLocalizedMessage());
		}
		f.exit();
		return doc;
	}

	protected static DocumentBuilder getDocumentBuilder() throws DeploymentDescriptorException{
		Function f = unit.entry(Function.Restricted, "getDocumentBuilder");
		//Save current property setting so that we can restore it when we're done
		String propName = "javax.xml.parsers.DocumentBuilderFactory";
		// The previous value of this system-wide property is saved and put back in the finally
		// block below. If it was unset, the Xerces class name stays set after this method returns.
		String dbfp = System.getProperty(propName);
		System.setProperty(propName, "org.apache.xerces.jaxp.DocumentBuilderFactoryImpl");
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		dbf.setValidating(true);
		DocumentBuilder builder = null;
		InputStream inputStream = null;
		// The Class object is looked up once and cached in a static field for later calls;
		// classForName turns a missing class into NoClassDefFoundError.
		if(agentFactoryClass == null)
			agentFactoryClass = classForName("com.ibm.tivoli.monitoring.deployment.config.metadata.AgentFactory");
		// A relative resource name resolves against this class's package, so the schema must sit
		// in the same package directory as AgentFactory.
		inputStream = agentFactoryClass.getResourceAsStream("AgentConfig.xsd");
		if (inputStream == null) {
			DeploymentDescriptorException ddex = new DeploymentDescriptorException("Unable to open AgentDeployment.xsd");
			f.print(ddex, true);
			throw ddex;
		}
		try{
			dbf.setAttribute(JAXP_SCHEMA_LANGUAGE, W3C_XML_SCHEMA);
			dbf.setAttribute(JAXP_SCHEMA_SOURCE, inputStream);
		}
		catch (IllegalArgumentException ex)
		{
			// If the parser rejects the schema attributes, the failure is only logged and the
			// builder is still created, validating but without the schema.
			f.print("cannot find a parser that validates against the xml schema");
			f.print(ex, true);
		}

		try{
			// Keep external entities out of parsed documents
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (ParserConfigurationException pce){
			// A failure to turn off external entities is only logged; the builder is still
			// created.
			f.print(pce, true);
		}

		try{
			builder = dbf.newDocumentBuilder();
		}
		catch (ParserConfigurationException pce){
			DeploymentDescriptorException ddex = new DeploymentDescriptorException(pce.getLocalizedMessage());
			f.print(ddex, true);
			throw ddex;
		}
		finally{
			//Restore the property to it's original value
			if (dbfp != null){
				System.setProperty(propName, dbfp);
			}
		}
		f.exit();
		return builder;
	}

	private static class XMLErrorHandler
	implements ErrorHandler {
		/**
		 * The list belongs to getXMLDocument, which reads it after parse returns.
		 */
		private List errors = null;
		public XMLErrorHandler(List errlist) {
			errors = errlist;
		}
		/**
		 * Warnings, errors and fatal errors all go through error, so each one only appends a
		 * message and the handler itself never throws.
		 */
		public void warning(SAXParseException exception) throws SAXException{
			error(exception);
		}

		public void error(SAXParseException exception) throws SAXException{
			errors.add(exception.getLocalizedMessage() + " at line " + exception.getLineNumber());
		}

		public void fatalError(SAXParseException exception) throws SAXException{
			error(exception);
		}

	}//end inner class

	static Class agentFactoryClass;
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
