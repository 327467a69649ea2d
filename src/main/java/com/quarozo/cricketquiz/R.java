package com.quarozo.cricketquiz;

public final class R {
    private R() {}
    public static final class color {
        private color() {}

        public static int black = 0x7f050021;
        public static int my_gray_1 = 0x7f050051;
        public static int purple_200 = 0x7f05005c;
        public static int purple_500 = 0x7f05005d;
        public static int purple_700 = 0x7f05005e;
        public static int teal_200 = 0x7f05006b;
        public static int teal_700 = 0x7f05006c;
        public static int white = 0x7f050071;
    }
    public static final class drawable {
        private drawable() {}

        public static int about_app = 0x7f070050;
        public static int attempts = 0x7f070051;
        public static int bar_graph = 0x7f070052;
        public static int baseline_play_arrow_24 = 0x7f070053;
        public static int checked = 0x7f07005c;
        public static int choice = 0x7f07005d;
        public static int circle_384 = 0x7f07005e;
        public static int clock = 0x7f07005f;
        public static int correct = 0x7f070075;
        public static int cricket_ball_3 = 0x7f070076;
        public static int delete_bin = 0x7f070077;
        public static int edu_ic_friend = 0x7f070078;
        public static int edu_ic_material = 0x7f070079;
        public static int edu_ic_score = 0x7f07007a;
        public static int feature_graphic = 0x7f07007b;
        public static int feedback_menu = 0x7f07007c;
        public static int four_picture = 0x7f07007d;
        public static int google_play = 0x7f07007e;
        public static int home = 0x7f070081;
        public static int house = 0x7f070082;
        public static int ic_app_ic_phone = 0x7f070084;
        public static int ic_app_placeholder = 0x7f070085;
        public static int ic_arrow = 0x7f070086;
        public static int ic_arrow_back = 0x7f070087;
        public static int ic_baseline_close_24 = 0x7f070088;
        public static int ic_bulb = 0x7f070089;
        public static int ic_chat = 0x7f070090;
        public static int ic_cliper = 0x7f070091;
        public static int ic_google = 0x7f070092;
        public static int ic_launcher_background = 0x7f070093;
        public static int ic_launcher_foreground = 0x7f070094;
        public static int ic_list_selected = 0x7f070095;
        public static int ic_list_unselected = 0x7f070096;
        public static int ic_notification = 0x7f070097;
        public static int ic_paper = 0x7f070098;
        public static int ic_person_selected = 0x7f070099;
        public static int ic_power = 0x7f07009a;
        public static int ic_profile = 0x7f07009b;
        public static int ic_settings = 0x7f07009c;
        public static int ic_work = 0x7f07009d;
        public static int incorrect = 0x7f07009f;
        public static int left_arrow = 0x7f0700a0;
        public static int level_v1_filled = 0x7f0700a1;
        public static int level_v1_unfille = 0x7f0700a2;
        public static int loading = 0x7f0700a3;
        public static int marketing = 0x7f0700a4;
        public static int menu = 0x7f0700a5;
        public static int outline_person_24 = 0x7f0700b3;
        public static int padlock = 0x7f0700b4;
        public static int person_fill = 0x7f0700b5;
        public static int person_filled_3 = 0x7f0700b6;
        public static int person_outline = 0x7f0700b7;
        public static int person_outlined_3 = 0x7f0700b8;
        public static int play = 0x7f0700b9;
        public static int privacy_policy = 0x7f0700ba;
        public static int request = 0x7f0700bb;
        public static int send = 0x7f0700bc;
        public static int shopping_cart = 0x7f0700bd;
        public static int six_gallery = 0x7f0700be;
        public static int splash_512 = 0x7f0700bf;
        public static int square_384 = 0x7f0700c0;
        public static int square_512 = 0x7f0700c1;
        public static int star_filled = 0x7f0700c2;
        public static int star_unfilled = 0x7f0700c3;
        public static int stationery = 0x7f0700c4;
        public static int sticky_note = 0x7f0700c5;
        public static int streak = 0x7f0700c6;
        public static int t3_ic_compass = 0x7f0700c7;
        public static int t3_ic_compass_fill = 0x7f0700c8;
        public static int t3_ic_home = 0x7f0700c9;
        public static int t3_ic_home_fill = 0x7f0700ca;
        public static int t3_ic_user = 0x7f0700cb;
    }
    public static final class font {
        private font() {}

        public static int dmsansbold = 0x7f080000;
        public static int dmsansregular = 0x7f080001;
    }
    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_round = 0x7f0d0001;
    }
    public static final class raw {
        private raw() {}

        public static int correct1 = 0x7f0e0002;
        public static int wrong1 = 0x7f0e0004;
    }
    public static final class string {
        private string() {}

        public static int a_z = 0x7f0f0000;
        public static int able_to_recall = 0x7f0f001c;
        public static int about_app = 0x7f0f001d;
        public static int access_for_life = 0x7f0f001e;
        public static int app_name = 0x7f0f0020;
        public static int apply = 0x7f0f0021;
        public static int are_you_sure_you_want_to_exit_the_app = 0x7f0f0022;
        public static int attempts = 0x7f0f0023;
        public static int cancel = 0x7f0f002f;
        public static int change_language = 0x7f0f0030;
        public static int choose_language = 0x7f0f0031;
        public static int clear = 0x7f0f0032;
        public static int clear_all_data = 0x7f0f0033;
        public static int clear_data = 0x7f0f0034;
        public static int clear_data_text = 0x7f0f0035;
        public static int continue_text = 0x7f0f004b;
        public static int correct = 0x7f0f004d;
        public static int daily_quiz = 0x7f0f004e;
        public static int difficulty = 0x7f0f0071;
        public static int easy = 0x7f0f0073;
        public static int exit = 0x7f0f0074;
        public static int exit_quiz = 0x7f0f0075;
        public static int exit_quiz_text = 0x7f0f0076;
        public static int explore_personalities = 0x7f0f0078;
        public static int flashcard = 0x7f0f007c;
        public static int flashcard_definition = 0x7f0f007d;
        public static int hard = 0x7f0f007e;
        public static int hello = 0x7f0f007f;
        public static int highest_count = 0x7f0f0080;
        public static int home = 0x7f0f0081;
        public static int incorrect = 0x7f0f0083;
        public static int learning = 0x7f0f0085;
        public static int learning_mode = 0x7f0f0086;
        public static int level = 0x7f0f0087;
        public static int levels = 0x7f0f0088;
        public static int loading = 0x7f0f0089;
        public static int lowest_count = 0x7f0f008a;
        public static int max_streak = 0x7f0f008c;
        public static int medium = 0x7f0f008d;
        public static int monthly = 0x7f0f008e;
        public static int offer_ends_in = 0x7f0f0092;
        public static int our_other_apps = 0x7f0f0094;
        public static int pay_every_one_month = 0x7f0f0095;
        public static int pay_every_twelve_month = 0x7f0f0096;
        public static int privacy_policy = 0x7f0f0097;
        public static int profile = 0x7f0f0098;
        public static int rate_us = 0x7f0f009b;
        public static int recent_submissions = 0x7f0f009c;
        public static int score_100_in_previous_level = 0x7f0f009d;
        public static int share_app = 0x7f0f00a1;
        public static int submit = 0x7f0f00a4;
        public static int unlock_full_access = 0x7f0f00b7;
        public static int user_experience_text = 0x7f0f00b8;
        public static int we_value_your_feedback = 0x7f0f00b9;
        public static int yearly = 0x7f0f00ba;
        public static int z_a = 0x7f0f00bb;
    }
    public static final class style {
        private style() {}

        public static int SplashScreenTheme = 0x7f1000c6;
        public static int Theme_Upscshort = 0x7f100119;
    }
    public static final class xml {
        private xml() {}

        public static int backup_rules = 0x7f120000;
        public static int data_extraction_rules = 0x7f120002;
    }
}
