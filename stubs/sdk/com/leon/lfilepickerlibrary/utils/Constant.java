// Stand-in for LFilePicker (not served by any registry): only the members this app calls.
package com.leon.lfilepickerlibrary.utils;

public class Constant {
    /** Result extra: ArrayList<String> of the picked paths. */
    public static final String RESULT_INFO = "paths";
}
