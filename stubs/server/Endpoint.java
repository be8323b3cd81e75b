// Stand-in for the app's server: one endpoint of StandInServer.
package server;

public interface Endpoint {

    /**
     * Answers one request. A String is sent as it is (not JSON), a byte[] as a
     * picture or file (a Range request gets its part); anything else is sent as JSON, usually the
     * envelope from StandInServer.ok / fail.
     */
    Object handle(Request r) throws Exception;
}
