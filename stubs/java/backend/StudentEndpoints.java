package backend;

/** Backend stand-in: endpoints of growth posts, phrases, scores, students, student profile. */
final class StudentEndpoints implements Area {

    @Override
    public void register(BackendServer server) {
    }
}
