package backend;

/** Backend stand-in: endpoints of the cloud-drive API (BackendServer.path, plain JSON, errors as error_code/error_msg). */
final class CloudEndpoints implements Area {

    @Override
    public void register(BackendServer server) {
    }
}
