/*
 * Persistable pair of a string s and an int type. Extending LitePal's DataSupport lets instances
 * be stored, and @Expose on both fields lets Gson include them. equals and hashCode are both built
 * from the two fields.
 */
package com.ixnovel.tiantianlianche.lilun.model;

import com.google.gson.annotations.Expose;

import org.litepal.crud.DataSupport;

public class ExeNum extends DataSupport{

    @Expose
    private int type;
    @Expose
    private String s;

    public ExeNum() {
    }

    public ExeNum(String s, int type) {
        this.s = s;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {

        this.s = s;
    }

    @Override
    public String toString() {
        return "ExeNum{" +
                "s='" + s + '\'' +
                ", type=" + type +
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
        // The superclass must also judge the objects equal, so two instances with the same s and
        // type can still be unequal.
        if (!super.equals(o)) {
            return false;
        }

        ExeNum exeNum = (ExeNum) o;

        if (type != exeNum.type) {
            return false;
        }
        if (!s.equals(exeNum.s)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // s must be non-null here; for s hashing to 97 and type 2 the result is 31*97+2 = 3009.
        int result = s.hashCode();
        result = 31 * result + type;
        return result;
    }
}
