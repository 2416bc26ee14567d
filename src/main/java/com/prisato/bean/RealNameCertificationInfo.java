/*
 * Read-only record of a real-name certification: name, ID card number, phone and one document
 * photo. Each is exposed through a getter only.
 */
package com.prisato.bean;

import java.io.Serializable;

/**
 * 功能：实名认证信息
 */
public class RealNameCertificationInfo implements Serializable {

    private String name;//姓名

    private String idCardNO;//身份证号

    private String phone;//手机号

    private String photo1;//证件照片

    public String getName() {
        return name;
    }

    public String getIdCardNO() {
        return idCardNO;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto1() {
        return photo1;
    }
}
