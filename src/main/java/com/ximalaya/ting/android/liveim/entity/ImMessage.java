package com.ximalaya.ting.android.liveim.entity;

/**
 * Base type of every message the live connections hand to their listeners: chat-room messages,
 * mic-seat notifications and results, KTV updates. Parsers turn wire messages into subclasses,
 * and the services dispatch them by their runtime type.
 */
public class ImMessage {
}
