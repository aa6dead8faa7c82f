/*
 * Defines the payload of a BaseBean as the inner class Data, which holds text values, a list of
 * strings and a nested Agreement, each with a plain getter and setter. Data and Agreement are both
 * non-static inner classes of AuditBean, so each instance belongs to an AuditBean. An Agreement is
 * linked to Data only through Data's agreement field, not by nesting. No accessor validates or
 * copies what it is given; each setter only assigns the reference.
 */
package com.beltetor.app.bean;

import java.util.List;

public class AuditBean extends BaseBean<AuditBean.Data> {
    public class Data{
        String examine_notice;//审核说明
        String warning;
        String tips;
        String bottom_exp1;//底部说明1
        String bottom_exp2;//底部说明2
        /**
         * The list is stored and returned by reference, so changes made through the getter's
         * result show up in this Data. It stays null until set.
         */
        List<String> unsafe_product;
        String examine;
        Agreement agreement;

        public Agreement getAgreement() {
            return agreement;
        }

        public void setAgreement(Agreement agreement) {
            this.agreement = agreement;
        }

        public List<String> getUnsafe_product() {
            return unsafe_product;
        }

        public String getExamine() {
            return examine;
        }

        public void setExamine(String examine) {
            this.examine = examine;
        }

        public void setUnsafe_product(List<String> unsafe_product) {
            this.unsafe_product = unsafe_product;
        }

        public String getExamine_notice() {
            return examine_notice;
        }

        public void setExamine_notice(String examine_notice) {
            this.examine_notice = examine_notice;
        }

        public String getWarning() {
            return warning;
        }

        public void setWarning(String warning) {
            this.warning = warning;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getBottom_exp1() {
            return bottom_exp1;
        }

        public void setBottom_exp1(String bottom_exp1) {
            this.bottom_exp1 = bottom_exp1;
        }

        public String getBottom_exp2() {
            return bottom_exp2;
        }

        public void setBottom_exp2(String bottom_exp2) {
            this.bottom_exp2 = bottom_exp2;
        }
    }

    /**
     * Agreement is declared beside Data rather than inside it, so creating one takes an AuditBean
     * instance, as in audit.new Agreement(). show and default_select are plain ints that read 0
     * when unset, and the three strings read null.
     */
    public class Agreement{
        private int show;
        private int default_select;
        private String text;
        private String name;
        private String go_url;

        public int getShow() {
            return show;
        }

        public void setShow(int show) {
            this.show = show;
        }

        public int getDefault_select() {
            return default_select;
        }

        public void setDefault_select(int default_select) {
            this.default_select = default_select;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGo_url() {
            return go_url;
        }

        public void setGo_url(String go_url) {
            this.go_url = go_url;
        }
    }
}
