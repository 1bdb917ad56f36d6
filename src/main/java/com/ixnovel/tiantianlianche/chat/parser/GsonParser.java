/*
 * Turns a reply body into an instance of the class given to the constructor, using Gson, through
 * the network library's IEntityParser hook.
 */
package com.ixnovel.tiantianlianche.chat.parser;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sea_monster.exception.BaseException;
import com.sea_monster.network.IEntityParser;

/**
 * Parses a reply's JSON into the class it is given.
 */
public class GsonParser<T> implements IEntityParser<T> {

    private final Class<T> mClass;

    public GsonParser(Class<T> cls) {
        mClass = cls;
    }

    @Override
    public T parse(String body) throws BaseException {
        try {
            // Each call uses a fresh Gson. Malformed JSON surfaces as a BaseException that carries
            // the body and the cause.
            return new Gson().fromJson(body, mClass);
        } catch (JsonParseException e) {
            throw new BaseException("bad reply: " + body, e);
        }
    }
}
