package backend;

/** Backend stand-in: endpoints of teacher groups, withdrawals, profile, settings. */
final class GroupEndpoints implements Area {

    @Override
    public void register(BackendServer server) {
    }
}
