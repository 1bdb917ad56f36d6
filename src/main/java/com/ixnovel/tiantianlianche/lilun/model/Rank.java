package com.ixnovel.tiantianlianche.lilun.model;

/**
 * Plain value holder for a name, an image URL string, a school name, an int score and an int
 * second count, with no persistence or Gson annotations. equals compares all five fields and
 * hashCode folds the same five together, so hashCode needs all three strings non-null.
 */
public class Rank {

    private String name;
    private String imgUrl;
    private String schoolname;
    private int score;
    private int second;

    public Rank() {
    }

    /**
     * Leaves schoolname null, so hashCode on an object built this way throws NullPointerException.
     * equals does too, once score, second, name and imgUrl all match.
     */
    public Rank(String name, String imgUrl, int score, int second) {
        this.name = name;
        this.imgUrl = imgUrl;
        this.score = score;
        this.second = second;
    }

    public Rank(String name, String imgUrl, int score, int second, String schoolname) {
        this.name = name;
        this.imgUrl = imgUrl;
        this.score = score;
        this.second = second;
        this.schoolname = schoolname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Rank rank = (Rank) o;

        // The two int fields are compared first, so objects that differ in score or second are
        // rejected before any string is read.
        if (score != rank.score) {
            return false;
        }
        if (second != rank.second) {
            return false;
        }
        if (!name.equals(rank.name)) {
            return false;
        }
        if (!imgUrl.equals(rank.imgUrl)) {
            return false;
        }
        return schoolname.equals(rank.schoolname);

    }

    @Override
    public int hashCode() {
        // For string hashes 1, 2 and 3 with score 90 and second 60, the steps give 1, 33, 1026,
        // 31896 and finally 988836.
        int result = name.hashCode();
        result = 31 * result + imgUrl.hashCode();
        result = 31 * result + schoolname.hashCode();
        result = 31 * result + score;
        result = 31 * result + second;
        return result;
    }

    @Override
    public String toString() {
        return "Rank{" +
                "name='" + name + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", schoolname='" + schoolname + '\'' +
                ", score=" + score +
                ", second=" + second +
                '}';
    }
}
