package backend;

import java.util.List;

/** Backend stand-in: the areas of endpoints, one class each; every area registers its own endpoints. */
final class Areas {

    private Areas() {
    }

    static List<Area> all() {
        return List.of(new StartEndpoints(), new ClassEndpoints(), new HomeworkEndpoints(), new StudentEndpoints(),
                new NoticeEndpoints(), new TaskEndpoints(), new GroupEndpoints(), new ResourceEndpoints(),
                new CloudEndpoints(), new CloudModuleEndpoints());
    }
}
