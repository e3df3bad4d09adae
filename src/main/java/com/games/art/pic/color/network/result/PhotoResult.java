/*
 * Holds a status string next to one nested record of photo details, each kept in a private field
 * behind a plain getter and setter with no checks or conversion. The outer object and the nested
 * PhotodataBean are filled separately: setPhotodata attaches a bean built elsewhere, and until
 * that call getPhotodata returns null. Numeric fields start at 0 and text fields at null, so a
 * reader cannot tell an unset value from a real zero.
 */
package com.games.art.pic.color.network.result;

public class PhotoResult {

    /**
     * Null until setPhotodata is called; the getter hands back this same instance, so changes made
     * through it show in this result.
     */
    private PhotodataBean photodata;

    private String status;

    public PhotodataBean getPhotodata() {
        return photodata;
    }

    public String getStatus() {
        return status;
    }

    public void setPhotodata(PhotodataBean photodata) {
        this.photodata = photodata;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Static nested, so a bean can be created and filled without any PhotoResult around it.
     */
    public static class PhotodataBean {

        /**
         * Every int field here defaults to 0 when never set, and the getters return that 0 as is.
         */
        private int id;
        private int user_id;
        private int page_id;
        /**
         * Kept as the raw text given to setCreated_at; nothing here parses or checks its format.
         */
        private String created_at;
        private String emoji_content;
        private String content_link;
        /**
         * Width and height are stored independently; nothing ties them together or rejects
         * negative values.
         */
        private int width;
        private int height;
        private String status;
        private int reports_count;
        /**
         * image_url, thumb_url and fb_image_url are three independent strings; setting one does
         * not fill the others.
         */
        private String image_url;
        private String thumb_url;
        private String fb_image_url;
        private int fb_postid;
        private String user_username;
        private int likes_count;
        private int featured;

        public int getId() {
            return id;
        }

        public int getUser_id() {
            return user_id;
        }

        public int getPage_id() {
            return page_id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getEmoji_content() {
            return emoji_content;
        }

        public String getContent_link() {
            return content_link;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getStatus() {
            return status;
        }

        public int getReports_count() {
            return reports_count;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getThumb_url() {
            return thumb_url;
        }

        public String getFb_image_url() {
            return fb_image_url;
        }

        public int getFb_postid() {
            return fb_postid;
        }

        public String getUser_username() {
            return user_username;
        }

        public int getLikes_count() {
            return likes_count;
        }

        public int getFeatured() {
            return featured;
        }


        public void setId(int id) {
            this.id = id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setPage_id(int page_id) {
            this.page_id = page_id;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setEmoji_content(String emoji_content) {
            this.emoji_content = emoji_content;
        }

        public void setContent_link(String content_link) {
            this.content_link = content_link;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setReports_count(int reports_count) {
            this.reports_count = reports_count;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setThumb_url(String thumb_url) {
            this.thumb_url = thumb_url;
        }

        public void setFb_image_url(String fb_image_url) {
            this.fb_image_url = fb_image_url;
        }

        public void setFb_postid(int fb_postid) {
            this.fb_postid = fb_postid;
        }

        public void setUser_username(String user_username) {
            this.user_username = user_username;
        }


        public void setLikes_count(int likes_count) {
            this.likes_count = likes_count;
        }

        public void setFeatured(int featured) {
            this.featured = featured;
        }

    }
}
