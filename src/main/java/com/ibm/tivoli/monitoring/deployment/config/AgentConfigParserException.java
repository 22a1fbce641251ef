package com.ibm.tivoli.monitoring.deployment.config;

/**
 * Thrown when an agent configuration string cannot be parsed.
 */
public class AgentConfigParserException extends Exception
{
    /**
     * Carries only a message, with no cause and no position in the text.
     */
    public AgentConfigParserException(String message)
    {
        super(message);
    }
}
