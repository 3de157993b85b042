/*
 * Holds a result made of a list of student resource entries, with the entry type defined as a
 * nested class. Entries mix String fields with two int fields, and every value is stored and
 * returned as given, with no checks. The nested entry declares Serializable itself. The outer
 * wrapper declares nothing beyond whatever BaseResult does and adds only the list.
 */
package com.bralarex.vps.upoc.bean;

import java.io.Serializable;
import java.util.List;

public class StudentResource extends BaseResult {
    private List<StudentResourceItem> data;

    /**
     * Returns the stored list reference itself, which is null until setData is called.
     */
    public List<StudentResourceItem> getData() {
        return data;
    }

    public void setData(List<StudentResourceItem> data) {
        this.data = data;
    }


    public static class StudentResourceItem implements Serializable{
        private String fileType;
        private String fileId;
        private String fileName;
        private String fileExtension;
        /**
         * isView and classVideoId are ints, so an entry whose setter was never called reads 0
         * rather than null. That 0 cannot be told apart from a real zero.
         */
        private int isView;
        private String createTime;
        private int classVideoId;
        private String validBeginDate;
        /**
         * imgUrl is a separate string from fileId and fileName, and nothing here builds one from
         * the others.
         */
        private String imgUrl;

        public String getFileType() {
            return fileType;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileExtension() {
            return fileExtension;
        }

        public void setFileExtension(String fileExtension) {
            this.fileExtension = fileExtension;
        }

        public int getIsView() {
            return isView;
        }

        public void setIsView(int isView) {
            this.isView = isView;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getClassVideoId() {
            return classVideoId;
        }

        public void setClassVideoId(int classVideoId) {
            this.classVideoId = classVideoId;
        }

        public String getValidBeginDate() {
            return validBeginDate;
        }

        public void setValidBeginDate(String validBeginDate) {
            this.validBeginDate = validBeginDate;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }

}
