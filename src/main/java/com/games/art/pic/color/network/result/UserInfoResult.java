/*
 * Keeps one shared, process-wide holder of user information: a status, a page count, a verify
 * flag, a nested UserDataBean and two lists. The only instance comes from getInstance, built
 * lazily through the nested holder class, so every caller reads and writes the same fields.
 * Setters replace values in that shared object and getters return the stored references, so a list
 * or bean set once is visible to all later callers until it is set again. Nothing resets the
 * object, so values persist for the life of the class.
 */
package com.games.art.pic.color.network.result;

import java.util.List;

public class UserInfoResult {

    // Holds the shared instance, created on first access.
    private static class UserInfoHolder {
        /**
         * The JVM runs this initializer once, when UserInfoHolder is first loaded on the first
         * getInstance call, so creating the instance needs no explicit locking.
         */
        private static UserInfoResult instance = new UserInfoResult();
    }

    /**
     * Private so code outside this class cannot construct a second instance with new.
     */
    private UserInfoResult() {
    }

    public static UserInfoResult getInstance() {
        return UserInfoHolder.instance;
    }

    /**
     * Until they are set, status and both lists are null, pagecount is 0 and needverify is false.
     */
    private String status;
    private int pagecount;
    private boolean needverify;

    private UserDataBean user_data;
    /**
     * Stored by reference: the getter returns the very list passed to the setter, so edits by any
     * caller change the shared state.
     */
    private List<String> downloaded_apps;
    private List<Integer> unlock_page_ids;

    public List<String> getDownloaded_apps() {
        return downloaded_apps;
    }

    public boolean getNeedverify() {
        return needverify;
    }

    public int getPagecount() {
        return pagecount;
    }

    public String getStatus() {
        return status;
    }

    public List<Integer> getUnlock_page_ids() {
        return unlock_page_ids;
    }

    public UserDataBean getUser_data() {
        return user_data;
    }

    public void setDownloaded_apps(List<String> downloaded_apps) {
        this.downloaded_apps = downloaded_apps;
    }

    public void setNeedverify(boolean needverify) {
        this.needverify = needverify;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUnlock_page_ids(List<Integer> unlock_page_ids) {
        this.unlock_page_ids = unlock_page_ids;
    }

    public void setUser_data(UserDataBean user_data) {
        this.user_data = user_data;
    }

    /**
     * Unlike the outer class, this nested bean has an implicit public constructor, so any number
     * of instances can exist; only the one passed to setUser_data is shared.
     */
    public static class UserDataBean {
        private int id;
        private String username;
        private String fb_profileimage_url;
        private String created_at;
        /**
         * facebook_id and instagramuserid are ints here, so they can hold only values within int
         * range.
         */
        private int facebook_id;
        private String email;
        private int likes_count;
        private int photos_count;
        private int subscriptionstatus;
        private int coins;
        private int usertype;
        /**
         * updated_time and created_time are ints kept alongside the string fields created_at and
         * updated_at; nothing here keeps the two forms in step.
         */
        private int updated_time;
        private int created_time;
        private int instagramuserid;
        private String updated_at;

        public int getCoins() {
            return coins;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getCreated_time() {
            return created_time;
        }

        public String getEmail() {
            return email;
        }

        public int getFacebook_id() {
            return facebook_id;
        }

        public String getFb_profileimage_url() {
            return fb_profileimage_url;
        }

        public int getId() {
            return id;
        }

        public int getInstagramuserid() {
            return instagramuserid;
        }

        public int getLikes_count() {
            return likes_count;
        }

        public int getPhotos_count() {
            return photos_count;
        }

        public int getSubscriptionstatus() {
            return subscriptionstatus;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public int getUpdated_time() {
            return updated_time;
        }

        public String getUsername() {
            return username;
        }

        public int getUsertype() {
            return usertype;
        }

        public void setCoins(int coins) {
            this.coins = coins;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setCreated_time(int created_time) {
            this.created_time = created_time;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFacebook_id(int facebook_id) {
            this.facebook_id = facebook_id;
        }

        public void setFb_profileimage_url(String fb_profileimage_url) {
            this.fb_profileimage_url = fb_profileimage_url;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInstagramuserid(int instagramuserid) {
            this.instagramuserid = instagramuserid;
        }

        public void setLikes_count(int likes_count) {
            this.likes_count = likes_count;
        }

        public void setPhotos_count(int photos_count) {
            this.photos_count = photos_count;
        }

        public void setSubscriptionstatus(int subscriptionstatus) {
            this.subscriptionstatus = subscriptionstatus;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setUpdated_time(int updated_time) {
            this.updated_time = updated_time;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setUsertype(int usertype) {
            this.usertype = usertype;
        }
    }
}
