package com.games.art.pic.color.network.result;

import java.util.List;

/**
 * The books of the library, with their volumes.
 */
public class LibraryListResult {
    private String status;
    private List<BooksBean> books;

    public String getStatus() {
        return status;
    }

    public List<BooksBean> getBooks() {
        return books;
    }

    public static class BooksBean {
        private int id;
        private String bookname;
        private String author;
        private String description;
        private int booktype;
        private long updated_time;
        private String thumb_url;
        private String thumb_url2;
        private int remaintime;
        private List<Integer> newpageids;
        private List<VolumeinfoBean> volumeinfo;

        public int getId() {
            return id;
        }

        public String getBookname() {
            return bookname;
        }

        public String getAuthor() {
            return author;
        }

        public String getDescription() {
            return description;
        }

        public int getBooktype() {
            return booktype;
        }

        public long getUpdated_time() {
            return updated_time;
        }

        public String getThumb_url2() {
            return thumb_url2;
        }

        public int getRemaintime() {
            return remaintime;
        }

        public List<Integer> getNewpageids() {
            return newpageids;
        }

        public List<VolumeinfoBean> getVolumeinfo() {
            return volumeinfo;
        }

        public static class VolumeinfoBean {
            private int volume_id;
            private String count;

            public int getVolume_id() {
                return volume_id;
            }

            public String getCount() {
                return count;
            }
        }
    }
}
