// Stand-in for AutobahnAndroid's WebSocketOptions, not the library: the defaults of OkHttp's WebSocket apply.
package de.tavendo.autobahn;

/**
 * Empty here, unlike Autobahn's class, which has setters for frame and message size limits, socket
 * timeouts and the reconnect interval.
 */
public class WebSocketOptions {
}
