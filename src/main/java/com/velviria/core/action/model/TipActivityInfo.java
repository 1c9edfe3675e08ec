package com.velviria.core.action.model;

import java.util.List;

/**
 * What the tip dialog screen shows: a title, a text and a button for each action it offers.
 */
public class TipActivityInfo {

    public String title;
    public String content;
    public List<DicBtn> button;

    public static class DicBtn {
        public String title;
        public String action;
        public String actioncontent;
    }
}
