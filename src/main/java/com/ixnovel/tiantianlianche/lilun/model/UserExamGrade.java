package com.ixnovel.tiantianlianche.lilun.model;

import com.google.gson.annotations.Expose;

import org.litepal.crud.DataSupport;

public class UserExamGrade extends DataSupport implements Cloneable{

    public UserExamGrade() {
    }

    /**
     * Arguments are date, grade, time, name and type, in the same order as the field declarations
     * below.
     */
    public UserExamGrade(String date, String grade, int time, String name, int type) {
        this.date = date;
        this.grade = grade;
        this.time = time;
        this.name = name;
        this.type = type;
    }

    @Expose
    private String date;
    @Expose
    private String grade;
    @Expose
    private int time;
    @Expose
    private String name;
    @Expose
    private int type;

    /**
     * Returns the superclass clone, which shares every field value with the original. If
     * CloneNotSupportedException is caught, the stack trace is printed and null is returned.
     */
    public UserExamGrade clone() {
        UserExamGrade copy = null;
        try {
            copy = (UserExamGrade) super.clone();//浅复制
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return copy;
    }

    @Override
    public String toString() {
        // The int fields time and type are printed inside quotes like the strings; for example,
        // time 120 appears as time='120'.
        return "UserExamGrade{" +
                "date='" + date + '\'' +
                ", grade='" + grade + '\'' +
                ", time='" + time + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // The superclass is not consulted, so only these five fields decide equality. The ints are
        // compared first, and date, grade and name must be non-null on this object.
        UserExamGrade that = (UserExamGrade) o;

        if (time != that.time) {
            return false;
        }
        if (type != that.type) {
            return false;
        }
        if (!date.equals(that.date)) {
            return false;
        }
        if (!grade.equals(that.grade)) {
            return false;
        }
        return name.equals(that.name);

    }

    @Override
    public int hashCode() {
        // date must be non-null. For date hashing to 2, grade to 3, time 60, name hashing to 0 and
        // type 1, the result is 2, 65, 2075, 64325, then 1994076.
        int result = date.hashCode();
        result = 31 * result + grade.hashCode();
        result = 31 * result + time;
        result = 31 * result + name.hashCode();
        result = 31 * result + type;
        return result;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
