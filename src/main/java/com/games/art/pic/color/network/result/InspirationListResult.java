/*
 * Holds an inspiration response with the same layout as the explore result, plus an updateddate
 * int at the top and an updated_time int on each page. Its nested types share names with those in
 * ExploreMandalaResult but are distinct classes with some different field types, so values of one
 * can't be passed where the other is expected. All levels are static and Serializable, and each
 * accessor only returns or replaces one stored field.
 */
package com.games.art.pic.color.network.result;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the fields; changing any field
 * changes it, and earlier serialized copies then fail to load.
 */
public class InspirationListResult implements Serializable {


    private List<ExploreFeedBean> explore_feed;
    private int max_id;
    private List<PagesBean> pages;
    private String status;
    /**
     * An int with no unit or range check; it reads 0 when unset, the same as a stored 0.
     */
    private int updateddate;

    /**
     * Returns the stored list itself, so caller edits change this result; it is null until set.
     */
    public List<ExploreFeedBean> getExplore_feed() {
        return explore_feed;
    }

    public int getMax_id() {
        return max_id;
    }

    public List<PagesBean> getPages() {
        return pages;
    }

    public String getStatus() {
        return status;
    }

    public int getUpdateddate() {
        return updateddate;
    }

    public void setExplore_feed(List<ExploreFeedBean> explore_feed) {
        this.explore_feed = explore_feed;
    }

    public void setMax_id(int max_id) {
        this.max_id = max_id;
    }

    public void setPages(List<PagesBean> pages) {
        this.pages = pages;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdateddate(int updateddate) {
        this.updateddate = updateddate;
    }

    /**
     * Unlike the explore feed entry, fb_postid, status and thumb_url are Strings instead of
     * Object, and there is no emoji_content, stickerphoto or user_fb_profile_url field, so code
     * moving data between the two must map each field by hand.
     */
    public static class ExploreFeedBean implements Serializable {

        /**
         * featured and is_liked are ints rather than booleans; any int is accepted and callers
         * decide how to read it.
         */
        private int featured;
        private String fb_postid;
        private String status;
        private int is_liked;
        private int id;
        /**
         * width and height are separate ints with no positivity check, so a caller computing width
         * / height must guard against 0.
         */
        private int height;
        /**
         * Stored as given, with no check against the ids in the pages list.
         */
        private int page_id;
        private String image_url;
        private String created_at;
        private String thumb_url;
        private int user_id;
        private int reports_count;
        private String user_username;
        /**
         * No setter here touches another field, so changing is_liked leaves likes_count unchanged
         * until setLikes_count is also called.
         */
        private int likes_count;
        private String fb_image_url;
        private String content_link;
        private int width;

        public int getFeatured() {
            return featured;
        }

        public void setFeatured(int featured) {
            this.featured = featured;
        }

        public String getFb_postid() {
            return fb_postid;
        }

        public void setFb_postid(String fb_postid) {
            this.fb_postid = fb_postid;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getIs_liked() {
            return is_liked;
        }

        public void setIs_liked(int is_liked) {
            this.is_liked = is_liked;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getPage_id() {
            return page_id;
        }

        public void setPage_id(int page_id) {
            this.page_id = page_id;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getThumb_url() {
            return thumb_url;
        }

        public void setThumb_url(String thumb_url) {
            this.thumb_url = thumb_url;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getReports_count() {
            return reports_count;
        }

        public void setReports_count(int reports_count) {
            this.reports_count = reports_count;
        }

        public String getUser_username() {
            return user_username;
        }

        public void setUser_username(String user_username) {
            this.user_username = user_username;
        }

        public int getLikes_count() {
            return likes_count;
        }

        public void setLikes_count(int likes_count) {
            this.likes_count = likes_count;
        }

        public String getFb_image_url() {
            return fb_image_url;
        }

        public void setFb_image_url(String fb_image_url) {
            this.fb_image_url = fb_image_url;
        }

        public String getContent_link() {
            return content_link;
        }

        public void setContent_link(String content_link) {
            this.content_link = content_link;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * Lacks the event_id, pagetype, product_id and user_id fields of the explore page type and
     * adds updated_time.
     */
    public static class PagesBean implements Serializable {

        private int bnew;
        private int width;
        /**
         * Typed Object, so callers must test and cast it before use, and a non-Serializable value
         * stored here makes serializing the page throw NotSerializableException.
         */
        private Object thumb_url;
        private int book_id;
        private int free;
        private String created_at;
        /**
         * Stored as given; nothing sorts pages by it or rejects duplicates.
         */
        private int index;
        private int status;
        /**
         * Null until set, so callers must check it before reading the nested values.
         */
        private MandalaDataBean mandala_data;
        private int volume_id;
        private String updated_at;
        private String url;
        private int id;
        /**
         * updated_at is text while updated_time is an int; they are set independently and nothing
         * keeps them in step.
         */
        private int updated_time;
        private int height;

        public int getBnew() {
            return bnew;
        }

        public void setBnew(int bnew) {
            this.bnew = bnew;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public Object getThumb_url() {
            return thumb_url;
        }

        public void setThumb_url(Object thumb_url) {
            this.thumb_url = thumb_url;
        }

        public int getBook_id() {
            return book_id;
        }

        public void setBook_id(int book_id) {
            this.book_id = book_id;
        }

        public int getFree() {
            return free;
        }

        public void setFree(int free) {
            this.free = free;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public MandalaDataBean getMandala_data() {
            return mandala_data;
        }

        public void setMandala_data(MandalaDataBean mandala_data) {
            this.mandala_data = mandala_data;
        }

        public int getVolume_id() {
            return volume_id;
        }

        public void setVolume_id(int volume_id) {
            this.volume_id = volume_id;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUpdated_time() {
            return updated_time;
        }

        public void setUpdated_time(int updated_time) {
            this.updated_time = updated_time;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        /**
         * Has the same fields as the explore mandala type but is a different class, so copying
         * between them needs field-by-field setters; from outside it is named
         * PagesBean.MandalaDataBean.
         */
        public static class MandalaDataBean implements Serializable {

            /**
             * The x and y values are doubles and the s and e values are ints; each setter stores
             * its value alone, with no ordering or range check between pairs.
             */
            private double x2;
            /**
             * Stored separately from the enclosing page's url, and nothing checks that the two
             * match.
             */
            private String page_url;
            private int s1;
            private int page_id;
            private double x1;
            private int e2;
            private int s2;
            private double y2;
            private int e1;
            private double y1;

            public double getX2() {
                return x2;
            }

            public void setX2(double x2) {
                this.x2 = x2;
            }

            public String getPage_url() {
                return page_url;
            }

            public void setPage_url(String page_url) {
                this.page_url = page_url;
            }

            public int getS1() {
                return s1;
            }

            public void setS1(int s1) {
                this.s1 = s1;
            }

            public int getPage_id() {
                return page_id;
            }

            public void setPage_id(int page_id) {
                this.page_id = page_id;
            }

            public double getX1() {
                return x1;
            }

            public void setX1(double x1) {
                this.x1 = x1;
            }

            public int getE2() {
                return e2;
            }

            public void setE2(int e2) {
                this.e2 = e2;
            }

            public int getS2() {
                return s2;
            }

            public void setS2(int s2) {
                this.s2 = s2;
            }

            public double getY2() {
                return y2;
            }

            public void setY2(double y2) {
                this.y2 = y2;
            }

            public int getE1() {
                return e1;
            }

            public void setE1(int e1) {
                this.e1 = e1;
            }

            public double getY1() {
                return y1;
            }

            public void setY1(double y1) {
                this.y1 = y1;
            }
        }
    }

}
