package com.beltedex.watchassistant;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: local profile and targets of a signed-in user.
 */
@Entity
public class User {
    @Id(autoincrement = true)
    private Long id;
    private String username;
    private String nick;
    private Integer gender;
    private Integer height;
    private Integer weight;
    private Long birthday;
    private Integer caloryTarget;
    private Integer walkTarget;
    private Integer disTarget;
    private Integer timeTarget;

    @Generated
    public User(Long id, String username, String nick, Integer gender, Integer height, Integer weight, Long birthday, Integer caloryTarget, Integer walkTarget, Integer disTarget, Integer timeTarget) {
        this.id = id;
        this.username = username;
        this.nick = nick;
        this.gender = gender;
        this.height = height;
        this.weight = weight;
        this.birthday = birthday;
        this.caloryTarget = caloryTarget;
        this.walkTarget = walkTarget;
        this.disTarget = disTarget;
        this.timeTarget = timeTarget;
    }

    @Generated
    public User() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return this.nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public Integer getGender() {
        return this.gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getHeight() {
        return this.height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getWeight() {
        return this.weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public Long getBirthday() {
        return this.birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public Integer getCaloryTarget() {
        return this.caloryTarget;
    }

    public void setCaloryTarget(Integer caloryTarget) {
        this.caloryTarget = caloryTarget;
    }

    public Integer getWalkTarget() {
        return this.walkTarget;
    }

    public void setWalkTarget(Integer walkTarget) {
        this.walkTarget = walkTarget;
    }

    public Integer getDisTarget() {
        return this.disTarget;
    }

    public void setDisTarget(Integer disTarget) {
        this.disTarget = disTarget;
    }

    public Integer getTimeTarget() {
        return this.timeTarget;
    }

    public void setTimeTarget(Integer timeTarget) {
        this.timeTarget = timeTarget;
    }
}
