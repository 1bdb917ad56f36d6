/*
 * Groups constants in nested holder classes: literal values for right and wrong answers, keys for
 * passing extras between screens, two mode names, numbered result codes 1 to 6, and ranking and
 * quiz endpoint addresses on one server.
 */
package com.ixnovel.tiantianlianche.util;

public class Constants {

    public static final class EXENUM {
        /**
         * EXENUM and INTENT_KEY both define RIGHT and WRONG with the same strings, so a value
         * taken from one holder still equals the matching constant in the other.
         */
        public static final String RIGHT = "right";
        public static final String WRONG = "wrong";
    }

    public static final class INTENT_KEY {
        public static final String WRONG = "wrong";
        public static final String RIGHT = "right";
        public static final String ERROR = "error";
        public static final String CHAPTER_ONE = "chapter1";
        public static final String CHAPTER_TWO = "chapter2";
        public static final String CHAPTER_THREE = "chapter3";
        public static final String CHAPTER_FOUR = "chapter4";
        public static final String CHAPTER_FIVE = "chapter5";
        public static final String CHAPTER_SIX = "chapter6";
        public static final String CHAPTER_SEVEN = "chapter7";
        public static final String CODE = "code";
        public static final String CODE_FOUR = "code_four";
        public static final String JUDGE = "judge";
        public static final String SHUFFLE = "shuffle";
        public static final String SINGLE = "single";
        public static final String MUCH = "much";
        public static final String PHOTO = "photo";
        public static final String TEXT = "text";
        public static final String ANIM = "anim";
        public static final String TIME = "time";
        public static final String NUM = "num";
        public static final String ORDER = "order";

    }

    public static final class ACTION {
        public static final String EXE = "exe";
        public static final String EXAM = "exam";
    }

    public static final class INTENT_RESULT {
        public static final int ONE = 1;
        public static final int TWO = 2;
        public static final int THREE = 3;
        public static final int FOUR = 4;
        public static final int FIVE = 5;
        public static final int SIX = 6;
    }

    public static final class URL {
        public static final String POST_PATH = "http://ranking.example/api/Rank";
        /**
         * RANK_HOST is private and carries the same region parameter as the four public ranking
         * addresses below.
         */
        private static final String RANK_HOST = "http://ranking.example/api/Rank?RegionId=350200";
        /**
         * The four ranking addresses share region, time mode and subject and differ only in
         * RankMode, from 0 for CITY through 3 for FRID.
         */
        public static final String CITY = "http://ranking.example/api/Rank?RegionId=350200&RankTimeMode=0&Subject=0&RankMode=0";
        public static final String SCHOOL = "http://ranking.example/api/Rank?RegionId=350200&RankTimeMode=0&Subject=0&RankMode=1";
        public static final String STUD = "http://ranking.example/api/Rank?RegionId=350200&RankTimeMode=0&Subject=0&RankMode=2";
        public static final String FRID = "http://ranking.example/api/Rank?RegionId=350200&RankTimeMode=0&Subject=0&RankMode=3";
        /**
         * The two quiz addresses differ only in the final numeric path segment, 1 and 4.
         */
        public static final String QUIZONE = "http://ranking.example/api/Quiz/1";
        public static final String QUIZFOUR = "http://ranking.example/api/Quiz/4";
    }
}
