/*
 * Maps a nested city list through plain getters and setters instead of annotations: code, data and
 * message at the top, then a list of districts, each with its own channel list.
 */
package com.lornera.jubao.beans.loan;

import java.io.Serializable;
import java.util.List;

public class LoanChooseCityBean {


    /**
     * Primitive int, so a missing "code" reads as 0 rather than null and cannot be told apart from
     * a real 0.
     */
    private int code;
    private DataBean data;
    private String message;

    /**
     * Jackson derives the JSON key from this getter and its setter, so "code" maps here; renaming
     * the accessor pair renames the key.
     */
    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        // The reference is stored as given, so later changes to that DataBean show through
        // getData.
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static nested class, so Jackson can create it without an outer instance; the same holds for
     * ListBean and ChannelListBean. Implementing Serializable here only works because the nested
     * types it holds are Serializable too.
     */
    public static class DataBean implements Serializable {
        private List<ListBean> list;
        /**
         * total is an int and is never checked against list.size(); a missing "total" becomes 0.
         */
        private int total;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Accessor names such as getDistrict_code keep the underscore, so Jackson reads the keys
         * "district_code", "district_name" and "channel_list".
         */
        public static class ListBean implements Serializable {
            private String district_code;
            private String district_name;
            private List<ChannelListBean> channel_list;

            public List<ChannelListBean> getChannel_list() {
                return channel_list;
            }

            public String getDistrict_code() {
                return district_code;
            }

            public String getDistrict_name() {
                return district_name;
            }

            public void setChannel_list(List<ChannelListBean> channel_list) {
                this.channel_list = channel_list;
            }

            public void setDistrict_code(String district_code) {
                this.district_code = district_code;
            }

            public void setDistrict_name(String district_name) {
                this.district_name = district_name;
            }

            /**
             * One channel entry, filled through the setters below; only channel_status is a
             * primitive, defaulting to 0 when its key is absent.
             */
            public static class ChannelListBean implements Serializable {
                private String channel_attr;
                private String channel_code;
                private String channel_src;
                private int channel_status;
                private String channel_type;
                private String update_time;

                public String getChannel_attr() {
                    return channel_attr;
                }

                public String getChannel_code() {
                    return channel_code;
                }

                public String getChannel_src() {
                    return channel_src;
                }

                public int getChannel_status() {
                    return channel_status;
                }

                public String getChannel_type() {
                    return channel_type;
                }

                public String getUpdate_time() {
                    return update_time;
                }

                public void setChannel_attr(String channel_attr) {
                    this.channel_attr = channel_attr;
                }

                public void setChannel_code(String channel_code) {
                    this.channel_code = channel_code;
                }

                public void setChannel_src(String channel_src) {
                    this.channel_src = channel_src;
                }

                public void setChannel_status(int channel_status) {
                    this.channel_status = channel_status;
                }

                public void setChannel_type(String channel_type) {
                    this.channel_type = channel_type;
                }

                public void setUpdate_time(String update_time) {
                    this.update_time = update_time;
                }
            }
        }
    }
}
