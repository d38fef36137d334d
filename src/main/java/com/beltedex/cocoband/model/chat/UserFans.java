/*
 * Cloud user subtype that carries one extra flag, fan, and has no behavior.
 */
package com.beltedex.cocoband.model.chat;

import com.avos.avoscloud.AVUser;

public class UserFans extends AVUser{
    public boolean fan;
}
