/*
 * Holds one chat message's id, chat_right text, time and mine flag, with plain setters and
 * getters. id can be set but has no getter here, and isMine and getIsMine return the same int
 * value.
 */
package com.aldaza.meshwarakdriver.Items;

/**
 * One chat message; mine is 1 for a message this driver sent and 0 for one received.
 */
public class Chat_item {
    private String id;
    private String chat_right;
    private String message_time;
    private int mine;

    public void setId(String id) {
        this.id = id;
    }

    public String getChat_right() {
        return chat_right;
    }

    public void setChat_right(String chat_right) {
        this.chat_right = chat_right;
    }

    public String getMessage_time() {
        return message_time;
    }

    public void setMessage_time(String message_time) {
        this.message_time = message_time;
    }

    public int isMine() {
        return mine;
    }

    public int getIsMine() {
        return mine;
    }

    public void setMine(int mine) {
        this.mine = mine;
    }
}
