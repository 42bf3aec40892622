package fr.torralio.android.abd;

public final class R {
    public static final class string {
        public static final int buy=0x7f06001c;
        public static final int contact_default_msg=0x7f06001e;
        public static final int contact_us=0x7f06001d;
        public static final int dlg_default_text=0x7f060020;
        public static final int dlg_default_text_buy=0x7f060021;
        public static final int dlg_title=0x7f06001f;
        public static final int quit=0x7f06001b;
    }
}
