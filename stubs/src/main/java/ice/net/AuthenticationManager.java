// Stand-in for ICEsoft ICEbrowser (served by no registry): the members CMWApplet's start calls.
package ice.net;

/**
 * Answers the authentication requests of HTTP connections; it knows no credentials.
 */
public class AuthenticationManager extends java.net.Authenticator
{
}
