/*
 * Holds a login response: a token plus a nested UserBean with the account's profile, counters and
 * time values, shaped for mapping by field name. The only logic is UserBean.isMember, which
 * decides membership from the mem_time string alone. Every other member just stores and returns a
 * value. Some time values are ints and others, such as mem_time and destruction_time, are strings,
 * so code comparing them has to convert between the two forms itself.
 */
package com.talsavex.videoformat.bean;

import com.blankj.utilcode.util.ObjectUtils;

public class LoginBean {

    private String token;

    /**
     * Null when the source has no user object, so check it before reading profile fields.
     */
    private UserBean user;

    public String getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Static nested, so it can be created without an enclosing LoginBean instance.
     */
    public static class UserBean {

        private String avatar;

        private String balance;

        /**
         * birthday, create_time and last_login_time are stored as int, so any numeric value put
         * here must fit in 32 bits.
         */
        private int birthday;

        private int coin;

        private int create_time;

        private String destruction_time;

        private String device_id;

        private int id;

        private String last_login_ip;

        private int last_login_time;

        /**
         * The only input to isMember. Only the empty and all-zero cases are rejected; the value is
         * never parsed or compared as a time.
         */
        private String mem_time;

        private String mobile;

        /**
         * Stored as a String, but getMore hands it out typed as Object, so callers must cast to
         * use it as text.
         */
        private String more;

        private int score;

        private String sex;

        private String signature;

        private String user_activation_key;

        private String user_email;

        private String user_login;

        private String user_nickname;

        private String user_pass;

        /**
         * user_status and user_type are plain ints whose values this class never interprets.
         */
        private int user_status;

        private int user_type;

        private String user_url;


        public String getAvatar() {
            return avatar;
        }

        public String getBalance() {
            return balance;
        }

        public int getBirthday() {
            return birthday;
        }

        public int getCoin() {
            return coin;
        }

        public int getCreate_time() {
            return create_time;
        }

        public String getDestruction_time() {
            return destruction_time;
        }

        public String getDevice_id() {
            return device_id;
        }

        public int getId() {
            return id;
        }

        public String getLast_login_ip() {
            return last_login_ip;
        }

        public int getLast_login_time() {
            return last_login_time;
        }

        public String getMem_time() {
            return mem_time;
        }

        public String getMobile() {
            return mobile;
        }

        public Object getMore() {
            return more;
        }

        public int getScore() {
            return score;
        }

        public String getSex() {
            return sex;
        }

        public String getSignature() {
            return signature;
        }

        public String getUser_activation_key() {
            return user_activation_key;
        }

        public String getUser_email() {
            return user_email;
        }

        public String getUser_login() {
            return user_login;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_pass() {
            return user_pass;
        }

        public int getUser_status() {
            return user_status;
        }

        public int getUser_type() {
            return user_type;
        }

        public String getUser_url() {
            return user_url;
        }

        /**
         * A member needs a non-empty mem_time and mem_time not to be the all-zero timestamp
         * "0000-00-00 00:00:00", which counts as no membership.
         */
        public boolean isMember() {
            // The emptiness check runs first, so a null mem_time never reaches equals; the
            // literal-first equals would not throw on null anyway.
            return ObjectUtils.isNotEmpty(mem_time)&&!"0000-00-00 00:00:00".equals(mem_time);
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setBirthday(int birthday) {
            this.birthday = birthday;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public void setDestruction_time(String destruction_time) {
            this.destruction_time = destruction_time;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLast_login_ip(String last_login_ip) {
            this.last_login_ip = last_login_ip;
        }

        public void setLast_login_time(int last_login_time) {
            this.last_login_time = last_login_time;
        }

        /**
         * isMember reads this field on every call, so a new value changes membership at once;
         * nothing else caches the result.
         */
        public void setMem_time(String mem_time) {
            this.mem_time = mem_time;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setMore(String more) {
            this.more = more;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setUser_activation_key(String user_activation_key) {
            this.user_activation_key = user_activation_key;
        }

        public void setUser_email(String user_email) {
            this.user_email = user_email;
        }

        public void setUser_login(String user_login) {
            this.user_login = user_login;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public void setUser_pass(String user_pass) {
            this.user_pass = user_pass;
        }

        public void setUser_status(int user_status) {
            this.user_status = user_status;
        }

        public void setUser_type(int user_type) {
            this.user_type = user_type;
        }

        public void setUser_url(String user_url) {
            this.user_url = user_url;
        }
    }
}
