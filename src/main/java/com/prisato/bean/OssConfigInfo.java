/*
 * Holds temporary OSS upload credentials (key id, secret and security token) together with the
 * target endpoint and bucket. There are getters only, no setters.
 */
package com.prisato.bean;

import java.io.Serializable;

/**
 * 功能：阿里云 OSS 上传配置（STS 临时凭证）
 */
public class OssConfigInfo implements Serializable {

    private String accessKeyId;

    private String accessKeySecret;

    /**
     * Must be sent along with the key id and secret, because STS credentials are temporary.
     */
    private String securityToken;

    private String endpoint;//OSS 地址

    private String bucket;//存储空间

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucket() {
        return bucket;
    }
}
