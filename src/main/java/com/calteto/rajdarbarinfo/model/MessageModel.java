package com.calteto.rajdarbarinfo.model;

/**
 * One chat message. sender is "user" or "Tellpals Bot".
 */
public class MessageModel {
    private String message, sender;

    public MessageModel(String message, String sender) {
        this.message = message;
        this.sender = sender;
    }

    public String getMessage() {
        return message;
    }

    public String getSender() {
        return sender;
    }
}
