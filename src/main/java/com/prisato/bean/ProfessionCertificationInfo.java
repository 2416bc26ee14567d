/*
 * Read-only record of a profession certification: company, job title, an extra note and a proof
 * photo, each exposed through a getter.
 */
package com.prisato.bean;

import java.io.Serializable;

/**
 * 功能：职业认证信息
 */
public class ProfessionCertificationInfo implements Serializable {

    private String company;//公司

    private String job;//职位

    private String extra;//补充说明

    private String photo;//证明照片

    public String getCompany() {
        return company;
    }

    public String getJob() {
        return job;
    }

    public String getExtra() {
        return extra;
    }

    public String getPhoto() {
        return photo;
    }
}
