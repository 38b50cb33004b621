package io.rong.imlib.model;

/*
 * Stand-in for the Rong IM client library (not the app's code): a small in-process replacement, see
 * io.rong.imlib.RongIMClient. The base of every message content; each content class names its type with
 * @io.rong.imlib.MessageTag. Contents stay objects in the in-process store, so nothing is encoded.
 */

public abstract class MessageContent {
}
