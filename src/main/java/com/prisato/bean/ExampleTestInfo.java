package com.prisato.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/**
 * 功能：greenDAO 示例实体
 */
@Entity
public class ExampleTestInfo implements Serializable {

    @Id(autoincrement = true)
    private Long id;

    private String name;

    @Generated
    public ExampleTestInfo(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    @Generated
    public ExampleTestInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
