package candle.fw.util;

import candle.fw.model.Attribute;
import candle.fw.model.ExpressionHelper;

import com.objectspace.jgl.Array;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A situation's formula, such as
 * "*IF ( *VALUE NT_Logical_Disk.%_Free *LT 10 *AND *SIT Other *EQ *TRUE )":
 * predicates "function group.attribute operator value" or "*SIT name operator value",
 * joined by *AND and *OR, in parentheses.
 */
public class SituationFormula
{
	/**
	 * Tokens are compared exactly, so case matters ("*value" is not a function).
	 */
	private static final List FUNCTIONS = Arrays.asList(new String[] { "*VALUE", "*COUNT", "*MIN",
			"*MAX", "*AVG", "*SUM", "*CHANGE", "*PCTCHANGE", "*SCAN", "*STR", "*DATE", "*TIME", "*MISSING" });
	private static final List OPERATORS = Arrays.asList(new String[] { "*EQ", "*NE", "*LT", "*LE",
			"*GT", "*GE" });

	private String _name;
	private String _formula;
	private Array _attributes = new Array();

	public SituationFormula(String name, String formula)
	{
		_name = name;
		_formula = formula;
	}

	/**
	 * Parses the formula and looks up the attributes it uses.
	 * @return true if it is well formed and each attribute is known
	 */
	public boolean compileFormula()
	{
		// This is cleared so that a repeated compile does not keep earlier attributes. A failed
		// compile keeps those added before the failure.
		_attributes.clear();
		// Parentheses are padded with spaces so "(*VALUE" splits into "(" and "*VALUE". Otherwise
		// tokens split on whitespace.
		StringTokenizer st = new StringTokenizer(_formula.replace("(", " ( ").replace(")", " ) "));
		if (!st.hasMoreTokens() || !st.nextToken().equals("*IF"))
			return false;
		int depth = 0;
		while (true)
		{
			// "" stands for the end of the formula. It matches no keyword, so a predicate that is
			// missing at the end fails.
			String t = st.hasMoreTokens() ? st.nextToken() : "";
			for (; t.equals("("); t = st.hasMoreTokens() ? st.nextToken() : "")
				depth++;
			if (t.equals("*SIT"))
			{
				if (!st.hasMoreTokens())
					return false;
				// The situation name after *SIT is skipped without checking.
				st.nextToken();
			}
			else if (FUNCTIONS.contains(t) && st.hasMoreTokens())
			{
				// An unknown attribute makes the whole formula invalid.
				Attribute a = ExpressionHelper.getAttribute(st.nextToken());
				if (a == null)
					return false;
				_attributes.add(a);
			}
			else
				return false;
			// Every predicate needs an operator from OPERATORS followed by a value.
			if (!st.hasMoreTokens() || !OPERATORS.contains(st.nextToken()) || !st.hasMoreTokens())
				return false;
			String value = st.nextToken();
			// A quoted value split by spaces is joined again: "'disk" and "full'" become "'disk
			// full'". A lone "'" keeps joining. An unclosed quote takes in the rest of the
			// formula.
			while (value.startsWith("'") && (value.length() == 1 || !value.endsWith("'")) && st.hasMoreTokens())
				value = value + " " + st.nextToken();
			t = st.hasMoreTokens() ? st.nextToken() : "";
			// A ")" only closes while depth is positive. An extra ")" is then neither *AND nor
			// *OR, and the formula fails.
			for (; t.equals(")") && depth > 0; t = st.hasMoreTokens() ? st.nextToken() : "")
				depth--;
			// At the end of input the formula is valid only if every "(" was closed. The class
			// example goes from depth 1 back to 0.
			if (t.length() == 0)
				return depth == 0;
			if (!t.equals("*AND") && !t.equals("*OR"))
				return false;
		}
	}

	/**
	 * @return true if the formula uses an attribute of a pure event group
	 *   (PURE_EVENT Y); false before a successful compileFormula
	 */
	public boolean hasPure()
	{
		// The list is empty until compileFormula runs, so this gives false before that.
		for (Enumeration e = _attributes.elements(); e.hasMoreElements(); )
		{
			if ("Y".equals(((Attribute)e.nextElement()).getProperty("PURE_EVENT")))
				return true;
		}
		return false;
	}

	/** @return the attributes the compiled formula uses, in order */
	public Array getAttributes()
	{
		return _attributes;
	}

	public String toString()
	{
		return _name + ": " + _formula;
	}
}
