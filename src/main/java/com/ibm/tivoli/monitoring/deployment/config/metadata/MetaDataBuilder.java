/*
 * Builds the Agent metadata tree from a parsed descriptor DOM. getAgent reads the id, product
 * name, optional description and top-level sections from the root element. buildSection then
 * builds each section's label, descriptions, repeatable settings, key property, properties and
 * constants. Localized text elements become NLSText objects holding the msgKey attribute and the
 * trimmed element text. The static helpers look only at direct children of an element, match on
 * the qualified tag name, and return null or an empty array when nothing matches.
 */
package com.ibm.tivoli.monitoring.deployment.config.metadata;

import com.ibm.tivoli.monitoring.deployment.config.trace.Function;
import com.ibm.tivoli.monitoring.deployment.config.trace.Unit;
import com.ibm.tivoli.monitoring.deployment.config.trace.UnitFactory;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MetaDataBuilder
{

  public static final String COPYRIGHT = "Licensed Materials - Property of Acme" + "5724-C04" + "Copyright Acme Ltd. 2005 All Rights Reserved" + "US Government Users Restricted Rights - Use, duplication or" + "disclosure restricted by GSA ADP Schedule Contract with"
      + "Acme Ltd.";

  static Unit unit = UnitFactory.getUnit("MetaDataBuilder", "candle.kjr.deployment.metadata", "Revision 1.6");

  private Element docRoot = null;

  MetaDataBuilder(Document dom)
  {
    docRoot = dom.getDocumentElement();
  }

  public Agent getAgent()
  {
    Function f = unit.entry(Function.Public, "getAgent");

    Agent agent = new Agent();
    // getElementsByTagName searches all descendants in document order, so id, productName and
    // productDescription come from the first match anywhere under the root, not only from direct
    // children. id and productName must exist, or item(0) is null.
    agent.setId(getElementText((Element) docRoot.getElementsByTagName("id").item(0)));
    agent.setProductName(buildNLSText((Element) docRoot.getElementsByTagName("productName").item(0)));
    Element prodDescElem = (Element) (docRoot.getElementsByTagName("productDescription").item(0));
    if (prodDescElem != null)
      agent.setProductDescription(buildNLSText(prodDescElem));
    Element[] sectionElems = getChildElements(docRoot, "section");
    for (int i = 0; i < sectionElems.length; i++)
      agent.addSection(buildSection(sectionElems[i]));

    f.exit();
    return agent;
  }

  protected static Section buildSection(Element secRoot)
  {
    Section s = new Section();
    s.setName(secRoot.getAttribute("name"));
    // A label child is required; without one, buildNLSText is given null.
    s.setLabel(buildNLSText(getChildElement(secRoot, "label")));

    Element desc = getChildElement(secRoot, "description");
    if (desc != null)
      s.setDescription(buildNLSText(desc));
    // If the repeatable child also has a sectionLabel, buildRepeatableSectionProps runs afterwards
    // and its label replaces this one.
    desc = getChildElement(secRoot, "sectionLabel");
    if (desc != null)
      s.setSectionLabel(buildNLSText(desc));

    Element repeat = getChildElement(secRoot, "repeatable");
    if (repeat != null)
      buildRepeatableSectionProps(repeat, s);

    Element kp = getChildElement(secRoot, "keyProperty");
    if (kp != null){
      s.setKeyProperty(buildProperty(kp));
      // getAttribute returns an empty string for a missing attribute, so the null test never
      // decides the outcome. Only the exact, case-sensitive value "true" turns the default
      // instance on, unlike required below, where "TRUE" also counts.
      String allow = kp.getAttribute("allowDefaultInstance");
      if((allow != null) && (allow.equals("true")))
    	  s.setSupportsDefaultInstance(true);
      else
    	  s.setSupportsDefaultInstance(false);
    }
    Element[] props = getChildElements(secRoot, "property");
    for (int i = 0; i < props.length; i++)
      s.addProperty(buildProperty(props[i]));

    Element[] consts = getChildElements(secRoot, "constant");
    for (int i = 0; i < consts.length; i++)
      s.addConstant(buildConstant(consts[i]));

    return s;
  }

  protected static void buildRepeatableSectionProps(Element e, Section s)
  {
    Element sectELement = getChildElement(e, "sectionLabel");
    if (sectELement != null)
      s.setSectionLabel(buildNLSText(sectELement));

    sectELement = getChildElement(e, "idLabel");
    if (sectELement != null)
      s.setIdLabel(buildNLSText(sectELement));
    sectELement = getChildElement(e, "idDescription");
    if (sectELement != null)
      s.setIdDescription(buildNLSText(sectELement));
  }

  protected static Property buildProperty(Element propRoot)
  {
    Property p = new Property();

    p.setName(propRoot.getAttribute("name"));
    p.setDefaultValue(propRoot.getAttribute("defaultValue"));

    String typeStr = propRoot.getAttribute("type");
    // 0 = string, 1 = numeric, 2 = password, 3 = restricted
    int typeVal = 0;

    // Any other type string, including the empty string of a missing attribute, stays 0.
    if (typeStr.equals("numeric"))
      typeVal = 1;
    else if (typeStr.equals("password"))
      typeVal = 2;
    else if (typeStr.equals("restricted"))
      typeVal = 3;

    p.setType(typeVal);

    String req = propRoot.getAttribute("required");

    if ((req != null) && req.equalsIgnoreCase("true"))
      p.setRequired(true);
    else
      p.setRequired(false);

    p.setLabel(buildNLSText(getChildElement(propRoot, "label")));

    Element desc = getChildElement(propRoot, "description");
    if (desc != null)
      p.setDescription(buildNLSText(desc));

    // Restricted values and platforms are read only inside their wrapper elements, as in
    // <values><value/></values>; value elements placed directly under the property are ignored.
    Element valuesRoot = getChildElement(propRoot, "values");
    if (valuesRoot != null)
    {
      Element[] vals = getChildElements(valuesRoot, "value");

      for (int i = 0; i < vals.length; i++)
        p.addRestrictedValue(buildValue(vals[i]));
    }
    Element platformsRoot = getChildElement(propRoot, "platforms");
    if (platformsRoot != null)
    {
      Element[] pl = getChildElements(platformsRoot, "arch");
      for (int i = 0; i < pl.length; i++)
        p.addSupportedPlatform(pl[i].getAttribute("name"));
    }

    return p;
  }

  protected static Value buildValue(Element valRoot)
  {
    Value v = new Value();

    v.setName(valRoot.getAttribute("name"));
    v.setLabel(buildNLSText(getChildElement(valRoot, "label")));

    return v;
  }

  protected static Constant buildConstant(Element constRoot)
  {
    Constant cnst = new Constant();

    cnst.setName(constRoot.getAttribute("name"));
    cnst.setValue(constRoot.getAttribute("value"));

    return cnst;
  }

  protected static NLSText buildNLSText(Element root)
  {
    NLSText text = new NLSText();
    text.setMsgKey(root.getAttribute("msgKey"));
    text.setDefaultText(getElementText(root));
    return text;
  }

  /**
   * The element must have a first child node whose value is its text; for <label> Host </label>
   * the result is "Host".
   */
  private static String getElementText(Element e)
  {
    String retVal = "";
    retVal = e.getFirstChild().getNodeValue().trim();
    return retVal;
  }

  protected static Element getChildElement(Element parent, String name)
  {
    if ((parent == null) || (name == null))
      return null;

    // Candidates come from the whole subtree, but only one whose parent is this element is
    // returned, so a nested element with the same name is skipped.
    NodeList nl = parent.getElementsByTagName(name);
    for (int i = 0; i < nl.getLength(); i++)
    {
      Element e = (Element) nl.item(i);
      if (e.getParentNode() == parent)
        return e;
    }
    return null;
  }

  protected static Element[] getChildElements(Element parent, String name)
  {
    List ret = new ArrayList();
    if ((parent == null) || (name == null))
      return new Element[0];

    NodeList nl = parent.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++)
    {
      Node n = nl.item(i);
      if ((n.getNodeType() == Node.ELEMENT_NODE) && (n.getNodeName().equals(name)))
        ret.add(n);
    }
    return (Element[]) ret.toArray(new Element[ret.size()]);
  }
}
