/*
 * Stores one row of thirteen fields: QuizId, Question, Answer1 to Answer4, MediaUri, ErrReason,
 * Correct, Type, Chapter, CreateTime and MediaUrl; all but three are strings. Extending LitePal's
 * DataSupport makes it persistable, and @Expose on every field lets Gson include them. clone gives
 * a shallow copy, and equals compares every field after first requiring the superclass to agree.
 */
package com.ixnovel.tiantianlianche.lilun.model;

import com.google.gson.annotations.Expose;

import org.litepal.crud.DataSupport;

public class QuizSubjectone extends DataSupport implements Cloneable{

    @Expose
    private Integer QuizId;
    @Expose
    private String Question;
    @Expose
    private String Answer1;
    @Expose
    private String Answer2;
    @Expose
    private String Answer3;
    @Expose
    private String Answer4;
    @Expose
    private String MediaUri;
    @Expose
    private String ErrReason;
    @Expose
    private String Correct;
    /**
     * Type and Chapter are boxed Integers, so they can hold null, and equals compares them with
     * Integer.equals rather than ==.
     */
    @Expose
    private Integer Type;
    @Expose
    private Integer Chapter;
    @Expose
    private String CreateTime;
    /**
     * MediaUrl is a String here, so toString prints it in quotes like the other text fields.
     */
    @Expose
    private String MediaUrl;

    public QuizSubjectone() {
    }

    /**
     * Arguments follow field declaration order and are stored as passed, nulls included, though a
     * null field makes equals on this object throw.
     */
    public QuizSubjectone(Integer quizId, String question, String answer1, String answer2, String answer3, String answer4, String mediaUri, String errReason, String correct, Integer type, Integer chapter, String createTime, String mediaUrl) {
        QuizId = quizId;
        Question = question;
        Answer1 = answer1;
        Answer2 = answer2;
        Answer3 = answer3;
        Answer4 = answer4;
        MediaUri = mediaUri;
        ErrReason = errReason;
        Correct = correct;
        Type = type;
        Chapter = chapter;
        CreateTime = createTime;
        MediaUrl = mediaUrl;
    }

    /**
     * Returns the superclass clone, which shares every field value with the original. If
     * CloneNotSupportedException is caught, the stack trace is printed and null is returned.
     */
    public QuizSubjectone clone() {
        QuizSubjectone copy = null;
        try {
            copy = (QuizSubjectone) super.clone();//浅复制
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return copy;
    }

    @Override
    public String toString() {
        return "QuizSubjectone{" +
                "QuizId=" + QuizId +
                ", Question='" + Question + '\'' +
                ", Answer1='" + Answer1 + '\'' +
                ", Answer2='" + Answer2 + '\'' +
                ", Answer3='" + Answer3 + '\'' +
                ", Answer4='" + Answer4 + '\'' +
                ", MediaUri='" + MediaUri + '\'' +
                ", ErrReason='" + ErrReason + '\'' +
                ", Correct='" + Correct + '\'' +
                ", Type=" + Type +
                ", Chapter=" + Chapter +
                ", CreateTime='" + CreateTime + '\'' +
                ", MediaUrl='" + MediaUrl + '\'' +
                '}';
    }

    /**
     * This object's fields are dereferenced in order from QuizId to MediaUrl, so a null in any of
     * them throws NullPointerException, while a null in the other object's field just returns
     * false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The DataSupport superclass must also report the two as equal before any field is
        // compared.
        if (!super.equals(o)) {
            return false;
        }

        QuizSubjectone that = (QuizSubjectone) o;

        // QuizId is checked first among the fields, so rows with different ids are told apart
        // after a single comparison.
        if (!QuizId.equals(that.QuizId)) {
            return false;
        }
        if (!Question.equals(that.Question)) {
            return false;
        }
        if (!Answer1.equals(that.Answer1)) {
            return false;
        }
        if (!Answer2.equals(that.Answer2)) {
            return false;
        }
        if (!Answer3.equals(that.Answer3)) {
            return false;
        }
        if (!Answer4.equals(that.Answer4)) {
            return false;
        }
        if (!MediaUri.equals(that.MediaUri)) {
            return false;
        }
        if (!ErrReason.equals(that.ErrReason)) {
            return false;
        }
        if (!Correct.equals(that.Correct)) {
            return false;
        }
        if (!Type.equals(that.Type)) {
            return false;
        }
        if (!Chapter.equals(that.Chapter)) {
            return false;
        }
        if (!CreateTime.equals(that.CreateTime)) {
            return false;
        }
        return MediaUrl.equals(that.MediaUrl);

    }

    /**
     * The accessors below pass references through unchanged and validate nothing; setting a field
     * to null later breaks equals on this object.
     */
    public Integer getQuizId() {
        return QuizId;
    }

    public void setQuizId(Integer quizId) {
        QuizId = quizId;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public String getAnswer1() {
        return Answer1;
    }

    public void setAnswer1(String answer1) {
        Answer1 = answer1;
    }

    public String getAnswer2() {
        return Answer2;
    }

    public void setAnswer2(String answer2) {
        Answer2 = answer2;
    }

    public String getAnswer3() {
        return Answer3;
    }

    public void setAnswer3(String answer3) {
        Answer3 = answer3;
    }

    public String getAnswer4() {
        return Answer4;
    }

    public void setAnswer4(String answer4) {
        Answer4 = answer4;
    }

    public String getMediaUri() {
        return MediaUri;
    }

    public void setMediaUri(String mediaUri) {
        MediaUri = mediaUri;
    }

    public String getErrReason() {
        return ErrReason;
    }

    public void setErrReason(String errReason) {
        ErrReason = errReason;
    }

    public String getCorrect() {
        return Correct;
    }

    public void setCorrect(String correct) {
        Correct = correct;
    }

    public Integer getType() {
        return Type;
    }

    public void setType(Integer type) {
        Type = type;
    }

    public Integer getChapter() {
        return Chapter;
    }

    public void setChapter(Integer chapter) {
        Chapter = chapter;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getMediaUrl() {
        return MediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        MediaUrl = mediaUrl;
    }
}
