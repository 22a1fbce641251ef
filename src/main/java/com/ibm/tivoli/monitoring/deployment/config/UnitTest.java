package com.ibm.tivoli.monitoring.deployment.config;

/**
 * A small test harness: counts and prints the checks that pass and fail,
 * and prints a summary.
 */
public class UnitTest
{
    private String m_title;
    private int m_passed = 0;
    private int m_failed = 0;

    /**
     * The title heads the output here and again in the summary line.
     */
    public UnitTest(String title)
    {
        m_title = title;
        println("Test: " + title);
    }

    public void println(String s)
    {
        System.out.println(s);
    }

    /** Checks that actual equals expected (numbers and strings by value). */
    public void testEqual(String desc, Object expected, Object actual)
    {
        if (expected == null ? actual == null : expected.equals(actual))
        {
            m_passed++;
            println("passed: " + desc);
        }
        else
            testFailed(desc + ": expected <" + expected + "> but was <" + actual + ">");
    }

    /**
     * Counts a failure directly, for checks that are not a plain equality.
     */
    public void testFailed(String desc)
    {
        m_failed++;
        println("FAILED: " + desc);
    }

    /**
     * Counts are printed either way; the pass note is added only when nothing failed.
     */
    public void printTestSummary()
    {
        println(m_title + ": " + m_passed + " passed, " + m_failed + " failed"
            + (m_failed == 0 ? " - all checks pass" : ""));
    }
}
