/*
 * Plain bean for one ranking entry: a nested student record plus school name, short name and id,
 * and a score and a taken-seconds count for each of Subject1 and Subject4. It has no persistence
 * or Gson annotations, no equals or hashCode, and only the default constructor. So every field
 * starts as null or 0 and is filled only through setters.
 */
package com.ixnovel.tiantianlianche.lilun.model;

public class RankingModel {

    /**
     * Null until setStudent is called. getStudent returns the same reference that was set, so
     * changes made through it are seen by this model.
     */
    private StudentEntity Student;
    private String SchoolName;
    private String SchoolShortName;
    private String SchoolId;
    /**
     * Unset int fields read as 0, so a score or second count of 0 cannot be told apart from one
     * never set.
     */
    private int Subject1Score;
    private int Subject4Score;
    private int Subject1TakenSecond;
    private int Subject4TakenSecond;

    public void setStudent(StudentEntity Student) {
        this.Student = Student;
    }

    public void setSchoolName(String SchoolName) {
        this.SchoolName = SchoolName;
    }

    public void setSchoolShortName(String SchoolShortName) {
        this.SchoolShortName = SchoolShortName;
    }

    public void setSchoolId(String SchoolId) {
        this.SchoolId = SchoolId;
    }

    public void setSubject1Score(int Subject1Score) {
        this.Subject1Score = Subject1Score;
    }

    public void setSubject4Score(int Subject4Score) {
        this.Subject4Score = Subject4Score;
    }

    public void setSubject1TakenSecond(int Subject1TakenSecond) {
        this.Subject1TakenSecond = Subject1TakenSecond;
    }

    public void setSubject4TakenSecond(int Subject4TakenSecond) {
        this.Subject4TakenSecond = Subject4TakenSecond;
    }

    public StudentEntity getStudent() {
        return Student;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public String getSchoolShortName() {
        return SchoolShortName;
    }

    public String getSchoolId() {
        return SchoolId;
    }

    public int getSubject1Score() {
        return Subject1Score;
    }

    public int getSubject4Score() {
        return Subject4Score;
    }

    public int getSubject1TakenSecond() {
        return Subject1TakenSecond;
    }

    public int getSubject4TakenSecond() {
        return Subject4TakenSecond;
    }

    /**
     * Static nested, so instances stand alone without an enclosing RankingModel. Its seven string
     * fields are null until their setters run, and it likewise defines no equals or hashCode.
     */
    public static class StudentEntity {

        private String UserId;
        private String PhoneNumber;
        private String NickName;
        private String FirstName;
        private String LastName;
        private String FullName;
        private String HeadImgUrl;

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public void setPhoneNumber(String PhoneNumber) {
            this.PhoneNumber = PhoneNumber;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public void setFirstName(String FirstName) {
            this.FirstName = FirstName;
        }

        public void setLastName(String LastName) {
            this.LastName = LastName;
        }

        public void setFullName(String FullName) {
            this.FullName = FullName;
        }

        public void setHeadImgUrl(String HeadImgUrl) {
            this.HeadImgUrl = HeadImgUrl;
        }

        public String getUserId() {
            return UserId;
        }

        public String getPhoneNumber() {
            return PhoneNumber;
        }

        public String getNickName() {
            return NickName;
        }

        public String getFirstName() {
            return FirstName;
        }

        public String getLastName() {
            return LastName;
        }

        public String getFullName() {
            return FullName;
        }

        public String getHeadImgUrl() {
            return HeadImgUrl;
        }
    }
}
