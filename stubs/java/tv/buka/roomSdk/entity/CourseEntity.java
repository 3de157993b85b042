// Stand-in for the Buka room SDK's CourseEntity, not the library: a room's course, with its encryption type.
package tv.buka.roomSdk.entity;

public class CourseEntity {
    private int course_chapter_encryption;

    public int getCourse_chapter_encryption() {
        return course_chapter_encryption;
    }

    public void setCourse_chapter_encryption(int course_chapter_encryption) {
        this.course_chapter_encryption = course_chapter_encryption;
    }
}
