/*
 * Pairs a status string with one nested ReportBean whose fields are plain ints and strings, each
 * read and written by a matching getter and setter with no validation.
 */
package com.games.art.pic.color.network.result;

public class ReportResult {


    /**
     * Null until setReport is called, so a caller reading getReport first gets null.
     */
    private ReportBean report;
    private String status;

    public ReportBean getReport() {
        return report;
    }

    public String getStatus() {
        return status;
    }

    public void setReport(ReportBean report) {
        this.report = report;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class ReportBean {

        private int id;
        /**
         * photo_id and user_id are separate numbers from this bean's own id; nothing here links
         * them to a PhotodataBean or a user record.
         */
        private int photo_id;
        private int report_value;
        private int user_id;
        /**
         * Kept as the raw string that was set; no date parsing happens here.
         */
        private String created_at;
        private String user_username;

        public int getId() {
            return id;
        }

        public int getPhoto_id() {
            return photo_id;
        }

        public int getReport_value() {
            return report_value;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getUser_username() {
            return user_username;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPhoto_id(int photo_id) {
            this.photo_id = photo_id;
        }

        public void setReport_value(int report_value) {
            this.report_value = report_value;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setUser_username(String user_username) {
            this.user_username = user_username;
        }
    }
}
