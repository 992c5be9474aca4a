package telrazo.com;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_action_search=0x7f020000;
        public static final int ic_launcher=0x7f020001;
    }
    public static final class id {
        public static final int mainLayout=0x7f070000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class raw {
        public static final int translations=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int button_ausgang=0x7f050018;
        public static final int button_einfach=0x7f05000c;
        public static final int button_erweiterung=0x7f050009;
        public static final int button_hilfe=0x7f050011;
        public static final int button_jetzterweitern=0x7f05000a;
        public static final int button_menue=0x7f05000f;
        public static final int button_mittel=0x7f05000d;
        public static final int button_naechstes=0x7f050015;
        public static final int button_neustart=0x7f050016;
        public static final int button_rueckwaerts=0x7f050017;
        public static final int button_schwer=0x7f05000e;
        public static final int button_spielen=0x7f050010;
        public static final int button_spielverlassen=0x7f050019;
        public static final int button_tempelkarte=0x7f05001f;
        public static final int button_weiter=0x7f050014;
        public static final int button_wiederholen=0x7f05001a;
        public static final int button_zurueck=0x7f050013;
        public static final int error_gekauft=0x7f050021;
        public static final int error_googleplay=0x7f050020;
        public static final int error_kaufen=0x7f050022;
        public static final int sprache=0x7f050002;
        public static final int text_beschreibung1=0x7f050007;
        public static final int text_beschreibung2=0x7f050008;
        public static final int text_danke=0x7f050003;
        public static final int text_danke_text=0x7f050004;
        public static final int text_erweiterung=0x7f050005;
        public static final int text_erweiterung_text=0x7f050006;
        public static final int text_geloest=0x7f05001b;
        public static final int text_hilfe=0x7f050012;
        public static final int text_levelmaxpunkte=0x7f05001e;
        public static final int text_levelpunkte=0x7f05001d;
        public static final int text_punktestand=0x7f05001c;
        public static final int text_schwierigkeitsgrad=0x7f05000b;
        public static final int title_activity_snake_temple=0x7f050001;
    }
    public static final class style {
        public static final int AppTheme=0x7f060000;
    }
}
