/*
 * Holds the parsed upload-credential reply. Its nested DataBean gives an OSS client everything it
 * needs: bucket, endpoint, video folder and a temporary credential.
 */
package com.ixretra.xkt.entity;

/**
 * Answer of getOssToken: the bucket, the folder for videos, the OSS endpoint (region) and
 * temporary STS credentials.
 */
public class UpLoadBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String bucket;
        private String folder_video;
        private String region;
        /**
         * The key id, the secret and the security token form one STS credential and must be used
         * together.
         */
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;

        public String getBucket() {
            return bucket;
        }

        public String getFolder_video() {
            return folder_video;
        }

        public String getRegion() {
            return region;
        }

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }
    }
}
