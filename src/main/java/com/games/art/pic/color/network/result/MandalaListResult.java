package com.games.art.pic.color.network.result;

import java.io.Serializable;
import java.util.List;

/**
 * The mandala pages, each with the centres and sectors it was made from.
 */
public class MandalaListResult {
    private List<MandalapagesBean> mandalapages;

    public List<MandalapagesBean> getMandalapages() {
        return mandalapages;
    }

    public static class MandalapagesBean {
        private int id;
        private int book_id;
        private int volume_id;
        private int free;
        private String url;
        private MandalaDataBean mandala_data;

        public int getId() {
            return id;
        }

        public int getBook_id() {
            return book_id;
        }

        public int getVolume_id() {
            return volume_id;
        }

        public int getFree() {
            return free;
        }

        public String getUrl() {
            return url;
        }

        public MandalaDataBean getMandala_data() {
            return mandala_data;
        }

        public static class MandalaDataBean implements Serializable {
            private double x1;
            private double y1;
            private int s1;
            private int e1;
            private double x2;
            private double y2;
            private int s2;
            private int e2;
            private int page_id;
            private String page_url;

            public double getX1() {
                return x1;
            }

            public void setX1(double x1) {
                this.x1 = x1;
            }

            public double getY1() {
                return y1;
            }

            public void setY1(double y1) {
                this.y1 = y1;
            }

            public int getS1() {
                return s1;
            }

            public void setS1(int s1) {
                this.s1 = s1;
            }

            public int getE1() {
                return e1;
            }

            public void setE1(int e1) {
                this.e1 = e1;
            }

            public double getX2() {
                return x2;
            }

            public void setX2(double x2) {
                this.x2 = x2;
            }

            public double getY2() {
                return y2;
            }

            public void setY2(double y2) {
                this.y2 = y2;
            }

            public int getS2() {
                return s2;
            }

            public void setS2(int s2) {
                this.s2 = s2;
            }

            public int getE2() {
                return e2;
            }

            public void setE2(int e2) {
                this.e2 = e2;
            }

            public int getPage_id() {
                return page_id;
            }

            public void setPage_id(int page_id) {
                this.page_id = page_id;
            }

            public String getPage_url() {
                return page_url;
            }

            public void setPage_url(String page_url) {
                this.page_url = page_url;
            }
        }
    }
}
