/*
 * One event covers both gestures: subscribers branch on isLongClick and act on avUser.
 */
package com.beltedex.cocoband.bean.chat;

import com.avos.avoscloud.AVUser;

/**
 * EventBus message: a row of the new-friend list was clicked or long-clicked.
 */
public class NewFriendItemClickEvent {
    public boolean isLongClick;
    public AVUser avUser;
}
