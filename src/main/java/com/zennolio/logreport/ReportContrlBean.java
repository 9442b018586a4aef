/*
 * Reply model of the attribution report rule: BaseData holds the return code, DataBean holds the
 * report decision and an extra money field, and toString prints only ret and the report flag.
 */
package com.zennolio.logreport;

import com.zennolio.gamesdk.net.model.BaseData;

/**
 * Answer of the attribution rule: whether the event is to be reported to the ad SDK.
 */
public class ReportContrlBean extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        // A reply without a data object prints as report=null instead of throwing.
        return "ReportContrlBean{ret=" + getRet() + ", report=" + (data == null ? null : data.report) + "}";
    }

    public static class DataBean {
        private int report;
        private int is_report_reg;
        private ExtBean ext;

        public int getReport() {
            return report;
        }

        public int getIs_report_reg() {
            return is_report_reg;
        }

        public ExtBean getExt() {
            return ext;
        }
    }

    public static class ExtBean {
        private String money;

        public String getMoney() {
            return money;
        }
    }
}
