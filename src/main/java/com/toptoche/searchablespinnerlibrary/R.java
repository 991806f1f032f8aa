package com.toptoche.searchablespinnerlibrary;

public final class R {
    public static final class attr {
        public static final int hintText = 0x7f030128;
    }
    public static final class id {
        public static final int listItems = 0x7f0800f5;
        public static final int search = 0x7f080173;
    }
    public static final class layout {
        public static final int searchable_list_dialog = 0x7f0b0096;
    }
    public static final class string {
        public static final int app_name = 0x7f0e002a;
    }
    public static final class styleable {
        public static final int[] SearchableSpinner = {
            0x7f030128
        };
        public static final int SearchableSpinner_hintText = 0;
    }
}
