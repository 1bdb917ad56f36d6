/*
 * A Gson target for the chat token reply: code, token, and an optional nested result holding id,
 * username and portrait. result stays null when the reply has no result key.
 */
package com.ixnovel.tiantianlianche.chat.model;

/**
 * The chat token reply (code 200 and the token), and the chat user it may carry.
 */
public class User {

    private int code;
    private String token;
    private Result result;

    public int getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        private String id;
        private String username;
        private String portrait;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getPortrait() {
            return portrait;
        }
    }
}
