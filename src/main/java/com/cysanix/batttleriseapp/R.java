package com.cysanix.batttleriseapp;

/* Generated resource IDs. */
public final class R {
    private R() {}

 public static final class color {
     public static int black = 2131034145;
     public static int ic_launcher_background = 2131034223;
     public static int white = 2131034905;
    private color() {}
}

 public static final class drawable {
     public static int ic_green_circle = 2131165349;
     public static int ic_red_circle = 2131165361;
     public static int ic_launcher_background = 2131165351;
     public static int ic_launcher_foreground = 2131165352;
    private drawable() {}
}

 public static final class id {
     public static int main = 2131230983;
     public static int domainName = 2131230891;
     public static int statusImage = 2131231172;
     public static int swipeRefreshLayout = 2131231179;
     public static int domainListView = 2131230890;
     public static int webView = 2131231243;
    private id() {}
}

 public static final class layout {
     public static int activity_main = 2131427356;
     public static int list_item_domain = 2131427377;
    private layout() {}
}

 public static final class mipmap {
     public static int ic_launcher = 2131558400;
     public static int ic_launcher_foreground = 2131558401;
     public static int ic_launcher_round = 2131558402;
    private mipmap() {}
}

 public static final class string {
     public static int app_name = 2131755036;
     public static int title_activity_list_item_domain = 2131755280;
    private string() {}
}

 public static final class style {
     public static int Base_Theme_BatttleriseApp = 2131820633;
     public static int Theme_BatttleriseApp = 2131821098;
    private style() {}
}

 public static final class xml {
     public static int backup_rules = 2131951616;
     public static int data_extraction_rules = 2131951617;
    private xml() {}
}

}
