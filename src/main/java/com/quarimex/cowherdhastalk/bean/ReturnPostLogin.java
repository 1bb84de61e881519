package com.quarimex.cowherdhastalk.bean;

/**
 * Server reply to a login (phone code or third party): the account, its session token and its IM
 * account. result 0 on success, 1008 for a wrong code.
 */
public class ReturnPostLogin {

    private int result;
    private String msg;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int user_id;
        private String token;
        private String name;
        private String avatar;
        /** "" while no phone is bound (third-party accounts) */
        private String phone;
        private String signature;
        private String im_account;
        private String im_token;

        public int getUser_id() {
            return user_id;
        }

        public String getToken() {
            return token;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getPhone() {
            return phone;
        }

        public String getSignature() {
            return signature;
        }

        public String getIm_account() {
            return im_account;
        }

        public String getIm_token() {
            return im_token;
        }
    }
}
