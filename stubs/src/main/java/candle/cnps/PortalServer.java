// Stand-in for the portal server (TEPS), which can't be had: answers the client's requests in-process.
package candle.cnps;

import candle.cnps.PortalData.Record;
import candle.fw.corba.ORBHolder;
import candle.fw.corba.CTProperty.Property;
import candle.fw.corba.CTProperty.PropertySequenceHelper;
import candle.fw.corba.CTProperty.PropertySequenceListHelper;
import candle.fw.corba.CTUtility.StringSequenceHelper;
import candle.fw.model.PBased;
import candle.fw.model.PropertyElement;

import com.objectspace.jgl.Sequence;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.omg.CORBA.Any;

/**
 * The portal server stand-in. It loads its data at start from the data file
 * /candle/cnps/teps-data.txt, keeps it in memory, changes it on each policy
 * operation and answers each request with an Any made with the CT* helpers,
 * as the real server's replies arrived.
 */
public final class PortalServer
{
	/** The data file, a resource. */
	public static final String DATA = "/candle/cnps/teps-data.txt";

	private static PortalServer _server;

	private final PortalData _data;

	private PortalServer(PortalData data)
	{
		_data = data;
	}

	/**
	 * @return the server, loading its data on first use
	 * @exception IOException if the data file is missing or malformed
	 */
	public static synchronized PortalServer getServer() throws IOException
	{
		if (_server == null)
		{
			InputStream in = PortalServer.class.getResourceAsStream(DATA);
			if (in == null)
				throw new IOException("portal server data " + DATA + " not found");
			try
			{
				_server = new PortalServer(PortalData.load(in));
			}
			finally
			{
				in.close();
			}
		}
		return _server;
	}

	/**
	 * Answers one request.
	 * @param objectId POLICY, SITUATION, MANAGEDSYSTEMS (-16602 saves a list's MEMBERs), ATTRIBUTE, USER, AFFINITY or APPLICATION
	 * @param kind 0 gets a property, 1 performs an operation
	 * @param propId the property or operation id
	 * @param parms the request's parameters, or null
	 * @exception RequestFailure if the request is refused
	 */
	public synchronized Any request(String objectId, int kind, String propId, PBased parms)
			throws RequestFailure
	{
		Record p = parms != null ? (Record)_fromClient(parms) : new Record(null);
		if (objectId.equals("POLICY") && kind == 0)
			return _toAny(_policyProperty(propId, p));
		if (objectId.equals("POLICY") && kind == 1)
			return _toAny(_policyOperation(propId, p));
		if ((objectId.equals("SITUATION") || objectId.equals("AFFINITY") || objectId.equals("APPLICATION")) && kind == 0)
			return _toAny(_select(_data.records(objectId.toLowerCase()), p));
		if (objectId.equals("ATTRIBUTE") && kind == 0)
			return _toAny(_select(_attributes(), p));
		if (objectId.equals("MANAGEDSYSTEMS") && kind == 0 && propId.equals("-16601"))
			return _toAny(_managedSystems(p, false));
		if (objectId.equals("MANAGEDSYSTEMS") && kind == 0 && propId.equals("-16600"))
			return _toAny(_managedSystems(p, true));
		if (objectId.equals("MANAGEDSYSTEMS") && kind == 1 && propId.equals("-16602"))
		{
			Record list = _data.find("managedsystemlist", "-1020", p.get("-1020"));
			if (list == null || !(p.get("MEMBER") instanceof List))
				throw _failure("no managed system list " + p.get("-1020"), null);
			list.put("MEMBER", p.get("MEMBER"));
			return _toAny(null);
		}
		if (objectId.equals("USER") && kind == 0)
			return _toAny(_signedOnUser());
		throw _failure("unknown request " + objectId + "," + kind + "," + propId, null);
	}

	private Object _policyProperty(String propId, Record p) throws RequestFailure
	{
		if (propId.equals("16907"))
			return _copy(_server(), new String[] { "16990", "16991" });
		if (propId.equals("16902"))
		{
			Record rules = new Record(null);
			for (Object r : _data.records("rule"))
				rules.put(((Record)r).name, r);
			return rules;
		}
		if (propId.equals("16900"))
		{
			List list = new ArrayList();
			for (Object r : _data.records("policy"))
			{
				Record summary = new Record(null);
				summary.putAll((Record)r);
				summary.remove("workflow");
				summary.remove("16905");
				list.add(summary);
			}
			return list;
		}
		if (propId.equals("16904"))
			return _data.records("workgroup");
		Record policy = _policy(p);
		if (propId.equals("16901"))
			return PortalData.list(policy, "workflow");
		if (propId.equals("16905"))
			return PortalData.list(policy, "16905");
		if (propId.equals("16906"))
			return _cmsOf(policy);
		throw _failure("unknown policy property " + propId, null);
	}

	private Object _policyOperation(String propId, Record p) throws RequestFailure
	{
		if (propId.equals("16910") || propId.equals("16909"))
		{
			Object props = p.get("16916");
			if (!(props instanceof Record))
				throw _failure("no policy properties (16916)", null);
			Record changes = (Record)props;
			Record policy = _data.find("policy", "16941", changes.get("16941"));
			if (propId.equals("16910"))
			{
				if (policy != null || !(changes.get("16941") instanceof String))
					throw _failure("policy " + changes.get("16941") + " exists or has no name", null);
				policy = new Record(null);
				policy.put("STATUS", "Stopped");
				_data.records("policy").add(policy);
			}
			else if (policy == null)
			{
				throw _failure("no policy " + changes.get("16941"), null);
			}
			for (Iterator i = changes.entrySet().iterator(); i.hasNext(); )
			{
				Map.Entry e = (Map.Entry)i.next();
				Object value = e.getValue();
				if (value instanceof List && !((List)value).isEmpty() && ((List)value).get(0) instanceof Record)
					policy.put("workflow", value);
				else if (value instanceof List)
					policy.put("16905", value);
				else
					policy.put(e.getKey(), value);
			}
			policy.put("16939", _signedOnUser().get("-1020"));
			policy.put("16937", _timeStamp(Calendar.getInstance()));
			return null;
		}
		Record policy = _policy(p);
		if (propId.equals("16911"))
		{
			List xrefs = new ArrayList();
			String name = (String)policy.get("16941");
			for (Object r : _data.records("policy"))
			{
				for (Object a : PortalData.list((Record)r, "workflow"))
				{
					Record act = (Record)a;
					String info = (String)act.get("16950");
					if (r != policy && "Change_Policy".equals(act.get("16956")) && info != null
							&& info.split(" ")[0].equals(name))
					{
						Record xref = new Record(null);
						xref.put("-1020", ((Record)r).get("16941"));
						xref.put("-1021", "POLICY");
						xrefs.add(xref);
						break;
					}
				}
			}
			if (!xrefs.isEmpty())
			{
				Record details = new Record(null);
				details.put("-1072", xrefs);
				throw _failure("policy " + name + " is named by other policies", details);
			}
			_data.records("policy").remove(policy);
			return null;
		}
		if (propId.equals("16912") || propId.equals("16913"))
		{
			Object cms = p.get("16906");
			if (!(cms instanceof List) || !_cmsOf(policy).containsAll((List)cms))
				throw _failure("policy " + policy.get("16941") + " does not run on " + cms, null);
			policy.put("STATUS", propId.equals("16912") ? "Started" : "Stopped");
			return null;
		}
		throw _failure("unknown policy operation " + propId, null);
	}

	/** @return the policy the request names (16941) */
	private Record _policy(Record p) throws RequestFailure
	{
		Record policy = _data.find("policy", "16941", p.get("16941"));
		if (policy == null)
			throw _failure("no policy " + p.get("16941"), null);
		return policy;
	}

	/** @return the names of the CMS the policy's managed systems report to */
	private List _cmsOf(Record policy)
	{
		LinkedHashSet cms = new LinkedHashSet();
		for (Object node : PortalData.list(policy, "16905"))
		{
			Record list = _data.find("managedsystemlist", "-1020", node);
			List members = (list != null) ? PortalData.list(list, "MEMBER") : List.of(node);
			for (Object m : members)
			{
				Record system = _data.find("managedsystem", "-1020", m);
				if (system != null && system.get("CMS") != null)
					cms.add(system.get("CMS"));
			}
		}
		return new ArrayList(cms);
	}

	/**
	 * @return the records whose properties equal the request's; with -2007
	 *   (the keys wanted) only those keys, and for one key just its values
	 */
	private Object _select(List records, Record p)
	{
		List keys = (List)p.remove("-2007");
		List out = new ArrayList();
		for (Object r : records)
		{
			if (!((Record)r).entrySet().containsAll(p.entrySet()))
				continue;
			if (keys == null)
				out.add(r);
			else if (keys.size() == 1)
				out.add(((Record)r).get(keys.get(0)));
			else
				out.add(_copy((Record)r, (String[])keys.toArray(new String[0])));
		}
		return out;
	}

	/** @return every attribute with its group's properties, made into model Attributes (-1021) */
	private List _attributes()
	{
		List out = new ArrayList();
		for (Object g : _data.records("attributegroup"))
		{
			for (Object a : PortalData.list((Record)g, "attribute"))
			{
				Record attr = new Record(null);
				attr.put("-1021", "Attribute");
				attr.putAll((Record)g);
				attr.remove("attribute");
				attr.putAll((Record)a);
				out.add(attr);
			}
		}
		return out;
	}

	/**
	 * @return the managed systems (-1043), of the affinity asked for (-1032),
	 *   and with lists the managed system lists (NODELIST)
	 */
	private Record _managedSystems(Record p, boolean lists)
	{
		Record out = new Record(null);
		if (lists)
			out.put("NODELIST", _data.records("managedsystemlist"));
		out.put("-1043", _select(_data.records("managedsystem"), p));
		return out;
	}

	private Record _signedOnUser() throws RequestFailure
	{
		Record user = _data.find("user", "-1020", _server().get("USER"));
		if (user == null)
			throw _failure("no user signed on", null);
		return user;
	}

	private Record _server()
	{
		return (Record)_data.records("server").get(0);
	}

	private static Record _copy(Record r, String[] keys)
	{
		Record out = new Record(null);
		for (int i = 0; i < keys.length; i++)
			out.put(keys[i], r.get(keys[i]));
		return out;
	}

	/** @return a Candle time stamp CYYMMDDHHMMSSmmm */
	private static String _timeStamp(Calendar c)
	{
		return String.format("%d%02d%02d%02d%02d%02d%02d%03d", (c.get(Calendar.YEAR) - 1900) / 100,
				c.get(Calendar.YEAR) % 100, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND),
				c.get(Calendar.MILLISECOND));
	}

	private RequestFailure _failure(String reason, Record details)
	{
		return new RequestFailure(reason, details == null ? null : _toAny(details));
	}

	/** @return a client value (PBased, Sequence or plain) as the stand-in keeps it */
	private static Object _fromClient(Object value)
	{
		if (value instanceof PBased)
		{
			Record r = new Record(null);
			for (Enumeration e = ((PBased)value).propertyElements(); e.hasMoreElements(); )
			{
				PropertyElement pe = (PropertyElement)e.nextElement();
				r.put(pe.getName(), _fromClient(pe.getValue()));
			}
			return r;
		}
		if (value instanceof Sequence)
		{
			List list = new ArrayList();
			for (Enumeration e = ((Sequence)value).elements(); e.hasMoreElements(); )
				list.add(_fromClient(e.nextElement()));
			return list;
		}
		return value;
	}

	/**
	 * @return the value as the server sends it: a record as a property sequence,
	 *   a list of records as a property sequence list, another list as a string
	 *   sequence, a String as its UTF-8 bytes
	 */
	private static Any _toAny(Object value)
	{
		Any any = ORBHolder.orb.create_any();
		if (value instanceof Map)
			PropertySequenceHelper.insert(any, _properties((Map)value));
		else if (value instanceof List && !((List)value).isEmpty() && ((List)value).get(0) instanceof Map)
		{
			List list = (List)value;
			Property[][] seqs = new Property[list.size()][];
			for (int i = 0; i < seqs.length; i++)
				seqs[i] = _properties((Map)list.get(i));
			PropertySequenceListHelper.insert(any, seqs);
		}
		else if (value instanceof List)
		{
			List list = (List)value;
			String[] strings = new String[list.size()];
			for (int i = 0; i < strings.length; i++)
				strings[i] = _bytes(String.valueOf(list.get(i)));
			StringSequenceHelper.insert(any, strings);
		}
		else if (value instanceof String)
			any.insert_string(_bytes((String)value));
		else if (value instanceof Short)
			any.insert_short(((Short)value).shortValue());
		else if (value instanceof Integer)
			any.insert_long(((Integer)value).intValue());
		else if (value instanceof Boolean)
			any.insert_boolean(((Boolean)value).booleanValue());
		return any;
	}

	/** @return the record as a property sequence */
	private static Property[] _properties(Map map)
	{
		Property[] props = new Property[map.size()];
		int i = 0;
		for (Iterator it = map.entrySet().iterator(); it.hasNext(); i++)
		{
			Map.Entry e = (Map.Entry)it.next();
			props[i] = new Property((String)e.getKey(), _toAny(e.getValue()));
		}
		return props;
	}

	/** @return the string's UTF-8 bytes, one char each, as the server sends text */
	private static String _bytes(String s)
	{
		return new String(s.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
	}
}
