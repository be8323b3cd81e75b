/*
 * Declares a public class with no fields or methods.
 */
package brarotro.com.realtimestream.help;

public class IConstant
{
}
