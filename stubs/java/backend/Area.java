package backend;

/** Backend stand-in: an area of endpoints; register() adds them to the server (BackendServer.api/open/path). */
public interface Area {

    void register(BackendServer server);
}
