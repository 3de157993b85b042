package backend;

/** Backend stand-in: endpoints of timetable, class home, lessons. */
final class ClassEndpoints implements Area {

    @Override
    public void register(BackendServer server) {
    }
}
