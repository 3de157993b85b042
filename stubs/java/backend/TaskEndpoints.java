package backend;

/** Backend stand-in: endpoints of tasks, schedules, check-ins, templates, task repository. */
final class TaskEndpoints implements Area {

    @Override
    public void register(BackendServer server) {
    }
}
