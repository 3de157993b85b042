package backend;

/** Backend stand-in: endpoints of cloud bridge, teaching resources, videos, video check-ins. */
final class ResourceEndpoints implements Area {

    @Override
    public void register(BackendServer server) {
    }
}
