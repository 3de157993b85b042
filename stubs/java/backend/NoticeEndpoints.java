package backend;

/** Backend stand-in: endpoints of notices and messages. */
final class NoticeEndpoints implements Area {

    @Override
    public void register(BackendServer server) {
    }
}
