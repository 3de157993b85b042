// Stand-in for AutobahnAndroid's WebSocketException, not the library: a connection that can't be started.
package de.tavendo.autobahn;

public class WebSocketException extends Exception {

    public WebSocketException(String message) {
        super(message);
    }
}
