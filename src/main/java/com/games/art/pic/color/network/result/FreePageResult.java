/*
 * Holds a response with a status string and a list of free page records, each a flat set of ids,
 * sizes, int flags, URL strings and timestamps kept as text. Neither class implements
 * Serializable, so unlike the explore result types these objects can't go through Java
 * serialization or be put in a Bundle as Serializable. Getters return the stored references and
 * setters replace them.
 */
package com.games.art.pic.color.network.result;

import java.util.List;

public class FreePageResult {

    private List<FreepagesBean> freepages;
    private String status;

    /**
     * Returns the list itself, so edits by the caller change this result; it is null until set.
     */
    public List<FreepagesBean> getFreepages() {
        return freepages;
    }

    public String getStatus() {
        return status;
    }

    public void setFreepages(List<FreepagesBean> freepages) {
        this.freepages = freepages;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Static nested and not Serializable, with no mandala data; it types user_id and thumb_url as
     * String, where the explore page type uses int and Object.
     */
    public static class FreepagesBean {

        private int bnew;
        private int book_id;
        private String created_at;
        /**
         * free, bnew and pagetype are ints with no range check, and a value read back as 0 may
         * simply be unset.
         */
        private int free;
        private int height;
        private int id;
        private int index;
        private int pagetype;
        private int status;
        private String thumb_url;
        private String updated_at;
        private String url;
        /**
         * A String here, so comparing it with an int user id from the other result types needs an
         * explicit conversion.
         */
        private String user_id;
        private int volume_id;
        private int width;

        public int getBnew() {
            return bnew;
        }

        public int getBook_id() {
            return book_id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getFree() {
            return free;
        }

        public int getHeight() {
            return height;
        }

        public int getId() {
            return id;
        }

        public int getIndex() {
            return index;
        }

        public int getPagetype() {
            return pagetype;
        }

        public int getStatus() {
            return status;
        }

        public String getThumb_url() {
            return thumb_url;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getUrl() {
            return url;
        }

        public String getUser_id() {
            return user_id;
        }

        public int getVolume_id() {
            return volume_id;
        }

        public int getWidth() {
            return width;
        }

        public void setBnew(int bnew) {
            this.bnew = bnew;
        }

        public void setBook_id(int book_id) {
            this.book_id = book_id;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setFree(int free) {
            this.free = free;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setPagetype(int pagetype) {
            this.pagetype = pagetype;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setThumb_url(String thumb_url) {
            this.thumb_url = thumb_url;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setVolume_id(int volume_id) {
            this.volume_id = volume_id;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
