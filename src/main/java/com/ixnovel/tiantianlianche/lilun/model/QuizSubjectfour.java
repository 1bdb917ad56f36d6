/*
 * Stores one row of thirteen fields: QuizId, Question, Answer1 to Answer4, MediaUri, ErrReason,
 * Correct, Type, Chapter, CreateTime and MediaUrl. Extending LitePal's DataSupport makes it
 * persistable, and @Expose on every field lets Gson include them all. clone gives a shallow copy.
 * equals compares every field after asking the superclass, and hashCode folds the same thirteen
 * fields into one int.
 */
package com.ixnovel.tiantianlianche.lilun.model;

import com.google.gson.annotations.Expose;

import org.litepal.crud.DataSupport;

public class QuizSubjectfour extends DataSupport implements Cloneable{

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
    @Expose
    private Integer Type;
    @Expose
    private Integer Chapter;
    @Expose
    private String CreateTime;
    /**
     * This is the only field typed Object. So toString prints it unquoted, and equals and hashCode
     * rely on whatever class the stored value has at run time.
     */
    @Expose
    private Object MediaUrl;

    public QuizSubjectfour() {
    }

    /**
     * Arguments arrive in field declaration order. Nulls are accepted here, but any null field
     * later makes equals or hashCode on this object throw.
     */
    public QuizSubjectfour(Integer quizId, String question, String answer1, String answer2, String answer3, String answer4, String mediaUri, String errReason, String correct, Integer type, Integer chapter, String createTime, Object mediaUrl) {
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
     * Delegates to the superclass clone, so the copy shares every field value with the original.
     * If CloneNotSupportedException is caught, the stack trace is printed and null is returned, so
     * callers must allow for null.
     */
    public QuizSubjectfour clone() {
        QuizSubjectfour copy = null;
        try {
            copy = (QuizSubjectfour) super.clone();//浅复制
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return copy;
    }

    @Override
    public String toString() {
        return "QuizSubjectfour{" +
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
                ", MediaUrl=" + MediaUrl +
                '}';
    }

    /**
     * Fields of this object are dereferenced one by one, so any null here throws
     * NullPointerException, while a null in the other object simply leads to false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Equality also needs the DataSupport superclass to agree, so matching all thirteen fields
        // is not enough on its own.
        if (!super.equals(o)) {
            return false;
        }

        QuizSubjectfour that = (QuizSubjectfour) o;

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
        // MediaUrl is an Object, so this final check uses the equals of its runtime class.
        return MediaUrl.equals(that.MediaUrl);

    }

    @Override
    public int hashCode() {
        // Each step multiplies by 31 and adds the next field's hash. For a QuizId of 7 (Integer
        // hash 7) and a Question hashing to 100, the result is 7, then 31*7+100 = 317, and so on
        // through MediaUrl. Every field must be non-null.
        int result = QuizId.hashCode();
        result = 31 * result + Question.hashCode();
        result = 31 * result + Answer1.hashCode();
        result = 31 * result + Answer2.hashCode();
        result = 31 * result + Answer3.hashCode();
        result = 31 * result + Answer4.hashCode();
        result = 31 * result + MediaUri.hashCode();
        result = 31 * result + ErrReason.hashCode();
        result = 31 * result + Correct.hashCode();
        result = 31 * result + Type.hashCode();
        result = 31 * result + Chapter.hashCode();
        result = 31 * result + CreateTime.hashCode();
        result = 31 * result + MediaUrl.hashCode();
        return result;
    }

    /**
     * The accessors below store and return references exactly as given, with no checks, so a
     * setter can put null into a field that equals and hashCode later dereference.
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

    public Object getMediaUrl() {
        return MediaUrl;
    }

    public void setMediaUrl(Object mediaUrl) {
        MediaUrl = mediaUrl;
    }
}
