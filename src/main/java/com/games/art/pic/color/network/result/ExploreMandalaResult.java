/*
 * Holds one explore response: a status string, a max_id number, a list of feed entries and a list
 * of pages, where each page can carry one nested mandala record. Every level implements
 * Serializable and each nested class is static, so the whole graph can go through Java
 * serialization as long as the Object-typed fields hold serializable values. No method computes
 * anything: getters hand back the stored references and setters replace them.
 */
package com.games.art.pic.color.network.result;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and copies serialized before the change then fail to load.
 */
public class ExploreMandalaResult implements Serializable {
    private List<ExploreFeedBean> explore_feed;
    /**
     * A plain int with no bound check; it reads 0 both when never set and when 0 was stored, so 0
     * can't stand for a missing value.
     */
    private int max_id;
    /**
     * Holds the page records; nothing here sorts them or ties them to entries in the feed list.
     */
    private List<PagesBean> pages;
    /**
     * Free text that this class never checks, so callers must test it themselves before trusting
     * the lists.
     */
    private String status;

    /**
     * Returns the list itself, not a copy, so a caller that adds or removes entries changes this
     * result; it is null until set.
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

    /**
     * Static nested, so an entry holds no link to the enclosing result and can be kept or
     * serialized on its own after the result is dropped.
     */
    public static class ExploreFeedBean implements Serializable {
        private String content_link;
        /**
         * Kept as raw text; nothing here parses or validates it.
         */
        private String created_at;
        /**
         * Fields typed Object must be tested and cast before use, and whatever is stored in them
         * must be Serializable, or serializing the entry throws NotSerializableException.
         */
        private Object emoji_content;
        private String fb_image_url;
        private Object fb_postid;
        /**
         * featured, is_liked and stickerphoto are ints, not booleans; any int is accepted and
         * callers decide how to read it.
         */
        private int featured;
        /**
         * width and height are independent ints with no check that either is positive, so a caller
         * dividing width by height must guard against 0.
         */
        private int height;
        private int id;
        private String image_url;
        private int is_liked;
        /**
         * Only a stored count: setIs_liked leaves it unchanged, so recording a like means calling
         * both setters.
         */
        private int likes_count;
        /**
         * Stored beside id with no check against any PagesBean id in the same result.
         */
        private int page_id;
        private int reports_count;
        private Object status;
        private int stickerphoto;
        private Object thumb_url;
        private Object user_fb_profile_url;
        private int user_id;
        private String user_username;
        private int width;

        public String getContent_link() {
            return content_link;
        }

        public String getCreated_at() {
            return created_at;
        }

        public Object getEmoji_content() {
            return emoji_content;
        }

        public String getFb_image_url() {
            return fb_image_url;
        }

        public Object getFb_postid() {
            return fb_postid;
        }

        public int getFeatured() {
            return featured;
        }

        public int getHeight() {
            return height;
        }

        public int getId() {
            return id;
        }

        public String getImage_url() {
            return image_url;
        }

        public int getIs_liked() {
            return is_liked;
        }

        public int getLikes_count() {
            return likes_count;
        }

        public int getPage_id() {
            return page_id;
        }

        public int getReports_count() {
            return reports_count;
        }

        public Object getStatus() {
            return status;
        }

        public int getStickerphoto() {
            return stickerphoto;
        }

        public Object getThumb_url() {
            return thumb_url;
        }

        public Object getUser_fb_profile_url() {
            return user_fb_profile_url;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getUser_username() {
            return user_username;
        }

        public int getWidth() {
            return width;
        }

        public void setContent_link(String content_link) {
            this.content_link = content_link;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setEmoji_content(Object emoji_content) {
            this.emoji_content = emoji_content;
        }

        public void setFb_image_url(String fb_image_url) {
            this.fb_image_url = fb_image_url;
        }

        public void setFb_postid(Object fb_postid) {
            this.fb_postid = fb_postid;
        }

        public void setFeatured(int featured) {
            this.featured = featured;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setIs_liked(int is_liked) {
            this.is_liked = is_liked;
        }

        public void setLikes_count(int likes_count) {
            this.likes_count = likes_count;
        }

        public void setPage_id(int page_id) {
            this.page_id = page_id;
        }

        public void setReports_count(int reports_count) {
            this.reports_count = reports_count;
        }

        public void setStatus(Object status) {
            this.status = status;
        }

        public void setStickerphoto(int stickerphoto) {
            this.stickerphoto = stickerphoto;
        }

        public void setThumb_url(Object thumb_url) {
            this.thumb_url = thumb_url;
        }

        public void setUser_fb_profile_url(Object user_fb_profile_url) {
            this.user_fb_profile_url = user_fb_profile_url;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setUser_username(String user_username) {
            this.user_username = user_username;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * Static nested like the feed entry, and holds its own user_id, width and height, separate
     * from those of any feed entry.
     */
    public static class PagesBean implements Serializable {
        private int bnew;
        private int book_id;
        private String created_at;
        /**
         * event_id, product_id and thumb_url are Object-typed and follow the same cast and
         * Serializable rules as the Object fields in the feed entry.
         */
        private Object event_id;
        private int free;
        private int height;
        private int id;
        /**
         * Stored as given; the class neither sorts pages by it nor checks for duplicate values.
         */
        private int index;
        /**
         * Null until set, so callers must check it before reading the nested values.
         */
        private MandalaDataBean mandala_data;
        private int pagetype;
        private Object product_id;
        private int status;
        private Object thumb_url;
        private String updated_at;
        private String url;
        private int user_id;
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

        public Object getEvent_id() {
            return event_id;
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

        public MandalaDataBean getMandala_data() {
            return mandala_data;
        }

        public int getPagetype() {
            return pagetype;
        }

        public Object getProduct_id() {
            return product_id;
        }

        public int getStatus() {
            return status;
        }

        public Object getThumb_url() {
            return thumb_url;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getUrl() {
            return url;
        }

        public int getUser_id() {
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

        public void setEvent_id(Object event_id) {
            this.event_id = event_id;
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

        public void setMandala_data(MandalaDataBean mandala_data) {
            this.mandala_data = mandala_data;
        }

        public void setPagetype(int pagetype) {
            this.pagetype = pagetype;
        }

        public void setProduct_id(Object product_id) {
            this.product_id = product_id;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setThumb_url(Object thumb_url) {
            this.thumb_url = thumb_url;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setVolume_id(int volume_id) {
            this.volume_id = volume_id;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        /**
         * Named PagesBean.MandalaDataBean from outside. It is a distinct type from the same-named
         * class in InspirationListResult even though the fields match, so an instance of one can't
         * be assigned to the other.
         */
        public static class MandalaDataBean implements Serializable {
            private int e1;
            private int e2;
            /**
             * Carries its own page_id and page_url; nothing here checks them against the enclosing
             * page's id and url.
             */
            private int page_id;
            private String page_url;
            private int s1;
            private int s2;
            /**
             * The x and y values are doubles, so fractions are kept, while the s and e values are
             * ints; each setter stores its value alone, with no range or ordering check between
             * the pairs.
             */
            private double x1;
            private double x2;
            private double y1;
            private double y2;

            public int getE1() {
                return e1;
            }

            public int getE2() {
                return e2;
            }

            public int getPage_id() {
                return page_id;
            }

            public String getPage_url() {
                return page_url;
            }

            public int getS1() {
                return s1;
            }

            public int getS2() {
                return s2;
            }

            public double getX1() {
                return x1;
            }

            public double getX2() {
                return x2;
            }

            public double getY1() {
                return y1;
            }

            public double getY2() {
                return y2;
            }

            public void setE1(int e1) {
                this.e1 = e1;
            }

            public void setE2(int e2) {
                this.e2 = e2;
            }

            public void setPage_id(int page_id) {
                this.page_id = page_id;
            }

            public void setPage_url(String page_url) {
                this.page_url = page_url;
            }

            public void setS1(int s1) {
                this.s1 = s1;
            }

            public void setS2(int s2) {
                this.s2 = s2;
            }

            public void setX1(double x1) {
                this.x1 = x1;
            }

            public void setX2(double x2) {
                this.x2 = x2;
            }

            public void setY1(double y1) {
                this.y1 = y1;
            }

            public void setY2(double y2) {
                this.y2 = y2;
            }
        }
    }
}
