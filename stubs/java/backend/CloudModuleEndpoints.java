package backend;

/** Backend stand-in: the cloud-drive module's own screens (members, chat, messages, notices, history...). */
final class CloudModuleEndpoints implements Area {

    @Override
    public void register(BackendServer server) {
    }
}
