package io.rong.imlib;

/*
 * Part of the stand-in for the Rong IM client library (not the app's code): it stands for Rong's own server, which
 * the app's server drives. It issues the tokens, keeps every message in an in-process store and delivers each to the
 * user connected in this process (RongIMClient), and holds the public service accounts.
 *
 * Token rule: the token for a user is "rong-token-for-user:" followed by that user's id (tokenFor); connect answers
 * that id, and any other token is incorrect.
 *
 * Delivery rule: a group message goes to the connected user unless they sent it (its target id stays the group's);
 * any other message goes to the connected user when its target id is theirs, and they then see the sender's id as
 * the target id.
 */

import android.net.Uri;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.PublicServiceProfile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class InProcessRongServer {

    public static final String TOKEN_PREFIX = "rong-token-for-user:";

    private static final List<Message> sMessages = new ArrayList<>();
    private static final Map<String, String[]> sPublicServices = new LinkedHashMap<>();
    private static final Set<String> sFollows = new HashSet<>();
    private static int sLastMessageId;

    private InProcessRongServer() {
    }

    /** The token the app's server hands out for this user. */
    public static String tokenFor(String userId) {
        return TOKEN_PREFIX + userId;
    }

    /** The user a token names, or null when the token was not issued by tokenFor. */
    static String userIdOf(String token) {
        if (token == null || !token.startsWith(TOKEN_PREFIX) || token.length() == TOKEN_PREFIX.length()) {
            return null;
        }
        return token.substring(TOKEN_PREFIX.length());
    }

    /** A message sent by the app's server on a user's (or a service's) behalf: stored and delivered. */
    public static Message publish(Conversation.ConversationType type, String senderUserId, String targetId,
                                  MessageContent content) {
        Message message = new Message(nextMessageId(), type, targetId, senderUserId, System.currentTimeMillis(),
                content);
        accept(message);
        return message;
    }

    /** The stored messages of one conversation: those sent to targetId, and in one-to-one kinds those it sent. */
    public static List<Message> getStoredMessages(Conversation.ConversationType type, String targetId) {
        List<Message> found = new ArrayList<>();
        synchronized (sMessages) {
            for (Message message : sMessages) {
                if (message.getConversationType() == type && (targetId.equals(message.getTargetId())
                        || (type != Conversation.ConversationType.GROUP
                        && targetId.equals(message.getSenderUserId())))) {
                    found.add(message);
                }
            }
        }
        return found;
    }

    /** Adds a public service account that searchPublicService finds. */
    public static void addPublicService(String targetId, String name, String introduction, String portraitUri) {
        synchronized (sPublicServices) {
            sPublicServices.put(targetId, new String[]{targetId, name, introduction, portraitUri});
        }
    }

    static synchronized int nextMessageId() {
        return ++sLastMessageId;
    }

    static void accept(Message message) {
        synchronized (sMessages) {
            sMessages.add(message);
        }
        RongIMClient client = RongIMClient.getInstance();
        String userId = client.connectedUserId();
        if (userId == null || userId.equals(message.getSenderUserId())) {
            return;
        }
        if (message.getConversationType() == Conversation.ConversationType.GROUP) {
            client.deliver(message);
        } else if (userId.equals(message.getTargetId())) {
            client.deliver(new Message(message.getMessageId(), message.getConversationType(),
                    message.getSenderUserId(), message.getSenderUserId(), message.getSentTime(),
                    message.getContent()));
        }
    }

    static ArrayList<PublicServiceProfile> searchPublicService(boolean exact, String keyword, String userId) {
        ArrayList<PublicServiceProfile> found = new ArrayList<>();
        synchronized (sPublicServices) {
            for (String[] service : sPublicServices.values()) {
                boolean match = exact
                        ? keyword.equals(service[0]) || keyword.equals(service[1])
                        : service[0].contains(keyword) || (service[1] != null && service[1].contains(keyword));
                if (match) {
                    found.add(new PublicServiceProfile(service[0], service[1], service[2],
                            Uri.parse(service[3] == null ? "" : service[3]),
                            sFollows.contains(userId + "\n" + service[0])));
                }
            }
        }
        return found;
    }

    static boolean subscribePublicService(String userId, String targetId) {
        synchronized (sPublicServices) {
            if (!sPublicServices.containsKey(targetId)) {
                return false;
            }
            sFollows.add(userId + "\n" + targetId);
            return true;
        }
    }
}
