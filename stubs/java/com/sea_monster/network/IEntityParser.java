/*
 * Replacement (real work) for the sea_monster HTTP library's answer parser: turns the body of a
 * successful (2xx) answer, read as text, into the callback's result. The app hands its own parser
 * in (chat.parser.GsonParser implements this).
 */
package com.sea_monster.network;

import com.sea_monster.exception.BaseException;

public interface IEntityParser<T> {
    T parse(String body) throws BaseException;
}
