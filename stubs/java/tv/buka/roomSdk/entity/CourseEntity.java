// Stand-in for the Buka room SDK's CourseEntity, not the library: a room's course, with its room and encryption type.
package tv.buka.roomSdk.entity;

public class CourseEntity {
    private String room_id;
    private int course_chapter_encryption;

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public int getCourse_chapter_encryption() {
        return course_chapter_encryption;
    }

    public void setCourse_chapter_encryption(int course_chapter_encryption) {
        this.course_chapter_encryption = course_chapter_encryption;
    }
}
