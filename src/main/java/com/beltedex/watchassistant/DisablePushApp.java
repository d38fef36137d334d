package com.beltedex.watchassistant;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: an app whose notifications are not pushed to the band.
 */
@Entity
public class DisablePushApp {
    @Id(autoincrement = true)
    private Long id;
    private String packageName;

    @Generated
    public DisablePushApp(Long id, String packageName) {
        this.id = id;
        this.packageName = packageName;
    }

    @Generated
    public DisablePushApp() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
