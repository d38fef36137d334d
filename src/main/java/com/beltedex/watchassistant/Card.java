package com.beltedex.watchassistant;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: a card of the home feed.
 */
@Entity
public class Card {
    @Id(autoincrement = true)
    private Long id;
    private long date;
    private int type;
    private String name;
    private int count;
    private int level;
    private int sort;

    @Generated
    public Card(Long id, long date, int type, String name, int count, int level, int sort) {
        this.id = id;
        this.date = date;
        this.type = type;
        this.name = name;
        this.count = count;
        this.level = level;
        this.sort = sort;
    }

    @Generated
    public Card() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDate() {
        return this.date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSort() {
        return this.sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
