package id.web.trisandrean.sannmusic;

public final class R {
    private R() {
    }

    public static final class color {
        public static int accent = 2131034137;
        public static int accent_hover = 2131034138;
        public static int accent_ink = 2131034139;
        public static int accent_press = 2131034142;
        public static int accent_tint = 2131034143;
        public static int border_white_12 = 2131034150;
        public static int border_white_8 = 2131034151;
        public static int button_tint = 2131034160;
        public static int card = 2131034163;
        public static int card_translucent = 2131034164;
        public static int elevated_2 = 2131034211;
        public static int error = 2131034212;
        public static int error_bg = 2131034213;
        public static int error_border = 2131034214;
        public static int fav_tile_a = 2131034217;
        public static int fav_tile_b = 2131034218;
        public static int fav_tile_c = 2131034219;
        public static int hero_base_mid = 2131034222;
        public static int hero_green_1 = 2131034223;
        public static int hero_green_2 = 2131034224;
        public static int hero_green_3 = 2131034225;
        public static int hover_white_10 = 2131034228;
        public static int icon_tint = 2131034229;
        public static int login_glow = 2131034230;
        public static int login_glow_out = 2131034231;
        public static int login_top = 2131034232;
        public static int logo_a = 2131034233;
        public static int logo_b = 2131034234;
        public static int lyric_dim = 2131034235;
        public static int lyrics_panel = 2131034236;
        public static int mini_bg = 2131034836;
        public static int nav_bg = 2131034892;
        public static int nav_tint = 2131034893;
        public static int on_accent = 2131034897;
        public static int page = 2131034898;
        public static int panel = 2131034899;
        public static int purple_1 = 2131034908;
        public static int purple_2 = 2131034909;
        public static int purple_base = 2131034910;
        public static int purple_wash_end = 2131034911;
        public static int scrim_45 = 2131034914;
        public static int scrim_72 = 2131034915;
        public static int scrim_92 = 2131034916;
        public static int tab_tint = 2131034927;
        public static int text_dim = 2131034928;
        public static int text_muted = 2131034929;
        public static int text_primary = 2131034930;
        public static int transparent = 2131034933;
        public static int white_22 = 2131034934;

        private color() {
        }
    }

    public static final class dimen {
        public static int card_gap = 2131099730;
        public static int mini_player_height = 2131100231;
        public static int nav_height = 2131100430;
        public static int player_padding_bottom = 2131100446;
        public static int topbar_height = 2131100455;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int bg_badge = 2131165307;
        public static int bg_card = 2131165308;
        public static int bg_card_4dp = 2131165309;
        public static int bg_chip = 2131165310;
        public static int bg_cover_14 = 2131165311;
        public static int bg_cover_4 = 2131165312;
        public static int bg_cover_6 = 2131165313;
        public static int bg_error_box = 2131165314;
        public static int bg_fab = 2131165315;
        public static int bg_fav_tile = 2131165316;
        public static int bg_fav_tile_heart = 2131165317;
        public static int bg_folder_tile = 2131165318;
        public static int bg_ghost_button = 2131165319;
        public static int bg_hero_green = 2131165320;
        public static int bg_hero_purple = 2131165321;
        public static int bg_input = 2131165322;
        public static int bg_login = 2131165323;
        public static int bg_login_card = 2131165324;
        public static int bg_logo_glow = 2131165325;
        public static int bg_lyrics_panel = 2131165326;
        public static int bg_mini_player = 2131165327;
        public static int bg_nav = 2131165328;
        public static int bg_note_placeholder = 2131165329;
        public static int bg_play_white = 2131165330;
        public static int bg_scrim = 2131165331;
        public static int bg_search_pill = 2131165332;
        public static int dot_emerald = 2131165346;
        public static int ic_album_nav = 2131165347;
        public static int ic_arrow_back = 2131165348;
        public static int ic_artist_nav = 2131165350;
        public static int ic_check = 2131165357;
        public static int ic_chevron_down = 2131165358;
        public static int ic_download = 2131165361;
        public static int ic_folder = 2131165362;
        public static int ic_folder_muted = 2131165363;
        public static int ic_folder_nav = 2131165364;
        public static int ic_folder_placeholder = 2131165365;
        public static int ic_heart_filled = 2131165366;
        public static int ic_heart_nav = 2131165367;
        public static int ic_heart_white = 2131165368;
        public static int ic_home = 2131165369;
        public static int ic_launcher_background = 2131165371;
        public static int ic_launcher_foreground = 2131165372;
        public static int ic_logo = 2131165373;
        public static int ic_lyrics = 2131165374;
        public static int ic_more_vert = 2131165378;
        public static int ic_note = 2131165383;
        public static int ic_note_muted = 2131165384;
        public static int ic_pause_filled = 2131165385;
        public static int ic_placeholder = 2131165386;
        public static int ic_play_filled = 2131165387;
        public static int ic_playlist_nav = 2131165388;
        public static int ic_repeat = 2131165389;
        public static int ic_repeat_one = 2131165390;
        public static int ic_search = 2131165391;
        public static int ic_shuffle = 2131165393;
        public static int ic_shuffle_muted = 2131165394;
        public static int ic_skip_next_filled = 2131165395;
        public static int ic_skip_prev_filled = 2131165396;
        public static int ripple_card = 2131165546;
        public static int ripple_pill = 2131165547;
        public static int ripple_row = 2131165548;
        public static int sb_progress_emerald = 2131165549;
        public static int sb_progress_white = 2131165550;
        public static int sb_thumb_emerald = 2131165551;
        public static int sb_thumb_white = 2131165552;

        private drawable() {
        }
    }

    public static final class font {
        public static int montserrat_bold = 2131230720;
        public static int montserrat_extrabold = 2131230721;
        public static int montserrat_medium = 2131230722;
        public static int montserrat_regular = 2131230723;
        public static int montserrat_semibold = 2131230724;

        private font() {
        }
    }

    public static final class id {
        public static int action_about = 2131296305;
        public static int action_offline = 2131296322;
        public static int action_sign_out = 2131296323;
        public static int artist = 2131296335;
        public static int back = 2131296342;
        public static int badge = 2131296343;
        public static int bgArt = 2131296348;
        public static int bottomNav = 2131296351;
        public static int chip = 2131296365;
        public static int collapse = 2131296373;
        public static int content = 2131296378;
        public static int cover = 2131296384;
        public static int coverFolder = 2131296385;
        public static int coverWrap = 2131296386;
        public static int duration = 2131296416;
        public static int empty = 2131296425;
        public static int emptyText = 2131296426;
        public static int emptyTitle = 2131296427;
        public static int error = 2131296433;
        public static int folderIcon = 2131296451;
        public static int fragmentContainer = 2131296453;
        public static int header = 2131296463;
        public static int heroBack = 2131296465;
        public static int heroCover = 2131296466;
        public static int heroMeta = 2131296467;
        public static int heroOverline = 2131296468;
        public static int heroPlay = 2131296469;
        public static int heroRoot = 2131296470;
        public static int heroSave = 2131296471;
        public static int heroSaveText = 2131296472;
        public static int heroShuffle = 2131296473;
        public static int heroTitle = 2131296474;
        public static int items = 2131296493;
        public static int link = 2131296504;
        public static int list = 2131296505;
        public static int logo = 2131296508;
        public static int lyricsContent = 2131296509;
        public static int lyricsProgress = 2131296510;
        public static int lyricsScroll = 2131296511;
        public static int lyricsState = 2131296512;
        public static int lyricsStateText = 2131296513;
        public static int lyricsToggle = 2131296514;
        public static int meta = 2131296543;
        public static int miniArtist = 2131296546;
        public static int miniCover = 2131296547;
        public static int miniPlayPause = 2131296548;
        public static int miniPlayer = 2131296549;
        public static int miniTitle = 2131296550;
        public static int name = 2131296582;
        public static int nav_albums = 2131296583;
        public static int nav_artists = 2131296584;
        public static int nav_favorites = 2131296585;
        public static int nav_folders = 2131296586;
        public static int nav_home = 2131296587;
        public static int nav_playlists = 2131296588;
        public static int next = 2131296597;
        public static int offlineRoot = 2131296605;
        public static int overflow = 2131296623;
        public static int pageTitle = 2131296625;
        public static int password = 2131296631;
        public static int playPause = 2131296638;
        public static int playerContent = 2131296639;
        public static int position = 2131296641;
        public static int previous = 2131296644;
        public static int progress = 2131296645;
        public static int query = 2131296648;
        public static int repeat = 2131296652;
        public static int repeatDot = 2131296653;
        public static int repeatOne = 2131296654;
        public static int results = 2131296656;
        public static int searchBar = 2131296674;
        public static int searchPill = 2131296675;
        public static int searchRoot = 2131296676;
        public static int seek = 2131296687;
        public static int serverUrl = 2131296691;
        public static int shell = 2131296692;
        public static int shuffle = 2131296697;
        public static int shuffleDot = 2131296698;
        public static int signIn = 2131296699;
        public static int sourceName = 2131296707;
        public static int subtitle = 2131296730;
        public static int title = 2131296762;
        public static int topbar = 2131296768;
        public static int username = 2131296786;
        public static int welcome = 2131296794;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_login = 2131492892;
        public static int activity_main = 2131492893;
        public static int activity_offline = 2131492894;
        public static int activity_player = 2131492895;
        public static int activity_search = 2131492896;
        public static int activity_tracks = 2131492897;
        public static int fragment_home = 2131492914;
        public static int fragment_library = 2131492915;
        public static int fragment_list = 2131492916;
        public static int item_chip = 2131492919;
        public static int item_empty = 2131492920;
        public static int item_folder_card = 2131492921;
        public static int item_home_section = 2131492922;
        public static int item_library = 2131492923;
        public static int item_playlist = 2131492924;
        public static int item_recent_card = 2131492925;
        public static int item_search_result = 2131492926;
        public static int item_section_header = 2131492927;
        public static int item_track = 2131492928;
        public static int view_hero = 2131493007;

        private layout() {
        }
    }

    public static final class menu {
        public static int bottom_nav = 2131623936;
        public static int main_overflow = 2131623937;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_round = 2131689473;

        private mipmap() {
        }
    }

    public static final class string {
        public static int about = 2131820571;
        public static int about_copyright = 2131820572;
        public static int about_github = 2131820573;
        public static int about_text = 2131820574;
        public static int about_version = 2131820575;
        public static int app_name = 2131820577;
        public static int badge_new = 2131820579;
        public static int browse_all = 2131820586;
        public static int cancel = 2131820594;
        public static int close = 2131820599;
        public static int connect = 2131820600;
        public static int content_desc_cover = 2131820601;
        public static int delete = 2131820603;
        public static int empty_favorites = 2131820604;
        public static int empty_folder = 2131820605;
        public static int empty_playlists = 2131820606;
        public static int empty_tracks = 2131820607;
        public static int error_generic = 2131820609;
        public static int home_playlists = 2131820641;
        public static int home_recent_folders = 2131820642;
        public static int home_recently_added = 2131820643;
        public static int home_recently_played = 2131820644;
        public static int item_count = 2131820646;
        public static int loading = 2131820648;
        public static int login_failed = 2131820649;
        public static int login_subtitle = 2131820650;
        public static int lyrics = 2131820651;
        public static int lyrics_empty = 2131820652;
        public static int lyrics_searching = 2131820653;
        public static int minimize = 2131820698;
        public static int more_options = 2131820699;
        public static int next = 2131820762;
        public static int nothing_playing = 2131820763;
        public static int now_playing = 2131820764;
        public static int offline_empty = 2131820765;
        public static int offline_hint = 2131820766;
        public static int offline_remove_message = 2131820767;
        public static int offline_remove_title = 2131820768;
        public static int offline_title = 2131820769;
        public static int offline_unavailable = 2131820770;
        public static int overline_folder = 2131820771;
        public static int overline_playing_from = 2131820772;
        public static int overline_playlist = 2131820773;
        public static int password = 2131820774;
        public static int pause = 2131820780;
        public static int play = 2131820781;
        public static int play_all = 2131820782;
        public static int previous = 2131820783;
        public static int repeat = 2131820784;
        public static int save_failed = 2131820785;
        public static int save_offline = 2131820786;
        public static int saved_offline = 2131820787;
        public static int search = 2131820788;
        public static int search_albums = 2131820789;
        public static int search_empty = 2131820790;
        public static int search_hint = 2131820791;
        public static int search_songs = 2131820793;
        public static int server_url = 2131820797;
        public static int session_expired = 2131820798;
        public static int show_all = 2131820799;
        public static int shuffle = 2131820800;
        public static int sign_out = 2131820803;
        public static int signing_in = 2131820804;
        public static int tab_albums = 2131820806;
        public static int tab_artists = 2131820807;
        public static int tab_favorites = 2131820808;
        public static int tab_home = 2131820809;
        public static int tab_playlists = 2131820810;
        public static int track_count = 2131820811;
        public static int track_count_one = 2131820812;
        public static int up = 2131820813;
        public static int username = 2131820814;
        public static int welcome_sub = 2131820815;
        public static int welcome_title = 2131820816;

        private string() {
        }
    }

    public static final class style {
        public static int ShapeAppearance_SannMusic_Cover14 = 2131886464;
        public static int ShapeAppearance_SannMusic_Cover4 = 2131886465;
        public static int ShapeAppearance_SannMusic_Cover6 = 2131886466;
        public static int ShapeAppearance_SannMusic_Round = 2131886467;
        public static int TextAppearance_SannMusic_Badge = 2131886609;
        public static int TextAppearance_SannMusic_ButtonLabel = 2131886610;
        public static int TextAppearance_SannMusic_CardSub = 2131886611;
        public static int TextAppearance_SannMusic_CardTitle = 2131886612;
        public static int TextAppearance_SannMusic_CardTitleLg = 2131886613;
        public static int TextAppearance_SannMusic_ChipLabel = 2131886614;
        public static int TextAppearance_SannMusic_EmptySub = 2131886615;
        public static int TextAppearance_SannMusic_EmptyTitle = 2131886616;
        public static int TextAppearance_SannMusic_FieldLabel = 2131886617;
        public static int TextAppearance_SannMusic_HeroMeta = 2131886618;
        public static int TextAppearance_SannMusic_HeroSub = 2131886619;
        public static int TextAppearance_SannMusic_HeroTitle = 2131886620;
        public static int TextAppearance_SannMusic_Input = 2131886621;
        public static int TextAppearance_SannMusic_LoginSubtitle = 2131886622;
        public static int TextAppearance_SannMusic_LoginTitle = 2131886623;
        public static int TextAppearance_SannMusic_LyricLine = 2131886624;
        public static int TextAppearance_SannMusic_LyricLineActive = 2131886625;
        public static int TextAppearance_SannMusic_MiniArtist = 2131886626;
        public static int TextAppearance_SannMusic_MiniTitle = 2131886627;
        public static int TextAppearance_SannMusic_NavLabel = 2131886628;
        public static int TextAppearance_SannMusic_Overline = 2131886629;
        public static int TextAppearance_SannMusic_OverlineLight = 2131886630;
        public static int TextAppearance_SannMusic_OverlineTiny = 2131886631;
        public static int TextAppearance_SannMusic_PlayerArtist = 2131886632;
        public static int TextAppearance_SannMusic_PlayerSource = 2131886633;
        public static int TextAppearance_SannMusic_PlayerTime = 2131886634;
        public static int TextAppearance_SannMusic_PlayerTitle = 2131886635;
        public static int TextAppearance_SannMusic_RowIndex = 2131886636;
        public static int TextAppearance_SannMusic_RowMeta = 2131886637;
        public static int TextAppearance_SannMusic_RowSub = 2131886638;
        public static int TextAppearance_SannMusic_RowTitle = 2131886639;
        public static int TextAppearance_SannMusic_SearchSectionTitle = 2131886640;
        public static int TextAppearance_SannMusic_SectionTitle = 2131886641;
        public static int TextAppearance_SannMusic_TabLabel = 2131886642;
        public static int Theme_SannMusic = 2131886751;
        public static int Widget_SannMusic_NavIndicator = 2131887249;

        private style() {
        }
    }
}
