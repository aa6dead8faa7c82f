/*
 * Describes app alerts returned as a list in BaseBean data; each alert has an id, a title,
 * content, a daily display limit and its buttons, and each button has a name, an event, a value
 * and a style option.
 */
package com.beltetor.app.bean;

import java.util.List;

/**
 * 应用弹窗，按顺序逐个显示。
 */
public class AppAlertBean extends BaseBean<List<AppAlertBean.Data>> {
    public class Data {
        String alert_id;
        String title;
        String content;
        Options options;
        /**
         * Buttons of the alert, kept in the order of the reply's list.
         */
        List<Bt> bt;

        public String getAlert_id() {
            return alert_id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public Options getOptions() {
            return options;
        }

        public List<Bt> getBt() {
            return bt;
        }
    }

    public class Options {
        String count;//每天最多显示次数，"0" 为不限

        public String getCount() {
            return count;
        }
    }

    public class Bt {
        String name;
        String event;//close、url、exit
        String value;
        Option option;

        public String getName() {
            return name;
        }

        public String getEvent() {
            return event;
        }

        public String getValue() {
            return value;
        }

        public Option getOption() {
            return option;
        }
    }

    /**
     * Option and Options are separate types: Options belongs to a whole alert, Option to a single
     * button.
     */
    public class Option {
        int style;//1 为白底按钮

        public int getStyle() {
            return style;
        }
    }
}
