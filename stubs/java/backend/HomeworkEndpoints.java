package backend;

/** Backend stand-in: endpoints of homework. */
final class HomeworkEndpoints implements Area {

    @Override
    public void register(BackendServer server) {
    }
}
