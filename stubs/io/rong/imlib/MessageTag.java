package io.rong.imlib;

/*
 * Stand-in for the Rong IM client library (not the app's code): a small in-process replacement, see RongIMClient.
 * MessageTag names a message content type ("RC:TxtMsg" ...); Message.getObjectName() reads it from the content class.
 */

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    String value();
}
