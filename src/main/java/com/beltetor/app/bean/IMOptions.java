/*
 * Defines the payload of a BaseBean as the inner class Data: four int values with a plain getter
 * and setter each and no range checks. Data is a non-static inner class, so an instance needs an
 * IMOptions to create it. Each value reads 0 until it is set.
 */
package com.beltetor.app.bean;

public class IMOptions extends BaseBean<IMOptions.Data> {
    public class Data {
        int auto_reply_open;
        int shock_warning;
        int sound_warning;
        int sales_advice;

        public int getAuto_reply_open() {
            return auto_reply_open;
        }

        public void setAuto_reply_open(int auto_reply_open) {
            this.auto_reply_open = auto_reply_open;
        }

        public int getSales_advice() {
            return sales_advice;
        }

        public void setSales_advice(int sales_advice) {
            this.sales_advice = sales_advice;
        }

        public int getShock_warning() {
            return shock_warning;
        }

        public void setShock_warning(int shock_warning) {
            this.shock_warning = shock_warning;
        }

        public int getSound_warning() {
            return sound_warning;
        }

        public void setSound_warning(int sound_warning) {
            this.sound_warning = sound_warning;
        }
    }
}
