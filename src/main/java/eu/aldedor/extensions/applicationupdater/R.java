package eu.aldedor.extensions.applicationupdater;

public final class R {

    public static final class attr {
    }

    public static final class color {
        public static final int opaque_blue = 2131427328;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361792;
        public static final int activity_vertical_margin = 2131361793;
    }

    public static final class drawable {
        public static final int air_72px_mobile_eula = 2130837504;
        public static final int banner = 2130837505;
        public static final int home = 2130837506;
        public static final int ic_applicationupdater = 2130837507;
        public static final int ic_stat_amazon = 2130837508;
        public static final int ic_stat_play_store = 2130837509;
        public static final int icon = 2130837510;
        public static final int mp_warning_32x32_n = 2130837511;
        public static final int ouya_icon = 2130837512;
        public static final int qa1 = 2130837513;
        public static final int qa2 = 2130837514;
        public static final int qa3 = 2130837515;
        public static final int qa4 = 2130837516;
    }

    public static final class id {
        public static final int CertificateDetails = 2131492883;
        public static final int Footer = 2131492882;
        public static final int Header = 2131492876;
        public static final int Line1 = 2131492881;
        public static final int Line2 = 2131492884;
        public static final int NegativeButton = 2131492887;
        public static final int NeutralButton = 2131492886;
        public static final int PositiveButton = 2131492888;
        public static final int ROW1 = 2131492877;
        public static final int ROW2 = 2131492879;
        public static final int ServerName = 2131492880;
        public static final int TrustQuestion = 2131492885;
        public static final int WarningImage = 2131492878;
        public static final int adview = 2131492864;
        public static final int button_cancel = 2131492875;
        public static final int button_ok = 2131492874;
        public static final int empty = 2131492873;
        public static final int file_save_button = 2131492870;
        public static final int file_save_label = 2131492869;
        public static final int file_save_name = 2131492871;
        public static final int file_save_panel = 2131492868;
        public static final int filecheck = 2131492867;
        public static final int filename = 2131492865;
        public static final int filepath = 2131492866;
        public static final int list = 2131492872;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131296256;
    }

    public static final class layout {
        public static final int activity_static_page = 2130968576;
        public static final int expandable_chooser_row = 2130968577;
        public static final int expandable_multiple_chooser_row = 2130968578;
        public static final int main = 2130968579;
        public static final int multiple_file_selection_panel = 2130968580;
        public static final int ssl_certificate_warning = 2130968581;
    }

    public static final class mipmap {
        public static final int icon = 2130903040;
    }

    public static final class raw {
        public static final int adobelogo = 2131099648;
        public static final int debugger = 2131099649;
        public static final int debuginfo = 2131099650;
        public static final int icon = 2131099651;
        public static final int mms_cfg = 2131099652;
        public static final int rgba8888 = 2131099653;
        public static final int ss_cfg = 2131099654;
        public static final int ss_sgn = 2131099655;
        public static final int startga = 2131099656;
    }

    public static final class string {
        public static final int IDA_APP_DEBUGGER_TIMEOUT_INFO = 2131230747;
        public static final int IDA_APP_UNABLE_LISTEN_ERROR = 2131230745;
        public static final int IDA_APP_WAITING_DEBUGGER_TITLE = 2131230744;
        public static final int IDA_APP_WAITING_DEBUGGER_WARNING = 2131230746;
        public static final int IDA_CERTIFICATE_DETAILS = 2131230781;
        public static final int IDA_CURL_INTERFACE_ALLSESS = 2131230775;
        public static final int IDA_CURL_INTERFACE_CERTIFICATE_DETAILS_TITLE = 2131230780;
        public static final int IDA_CURL_INTERFACE_CNAME_MSG = 2131230778;
        public static final int IDA_CURL_INTERFACE_NOSESS = 2131230772;
        public static final int IDA_CURL_INTERFACE_OK = 2131230773;
        public static final int IDA_CURL_INTERFACE_SERVER = 2131230776;
        public static final int IDA_CURL_INTERFACE_THISSESS = 2131230771;
        public static final int IDA_CURL_INTERFACE_TRUSTSER = 2131230777;
        public static final int IDA_CURL_INTERFACE_UNVERSER_2 = 2131230774;
        public static final int IDA_CURL_INTERFACE_VIEW_CERT = 2131230779;
        public static final int IDA_CURL_SSL_SECURITY_WARNING = 2131230770;
        public static final int app_name = 2131230729;
        public static final int app_version = 2131230748;
        public static final int application_name = 2131230738;
        public static final int audio_files = 2131230754;
        public static final int button_cancel = 2131230740;
        public static final int button_continue = 2131230741;
        public static final int button_exit = 2131230750;
        public static final int button_force_update_test = 2131230730;
        public static final int button_install = 2131230749;
        public static final int button_install_air_from_playstore = 2131230768;
        public static final int button_no = 2131230743;
        public static final int button_ok = 2131230757;
        public static final int button_yes = 2131230742;
        public static final int common_google_play_services_unknown_issue = 2131230727;
        public static final int empty_file_list = 2131230758;
        public static final int file_download = 2131230752;
        public static final int file_save_as = 2131230751;
        public static final int file_upload = 2131230753;
        public static final int flash_browser_plugin = 2131230739;
        public static final int image_files = 2131230755;
        public static final int library_name = 2131230736;
        public static final int s1 = 2131230720;
        public static final int s2 = 2131230721;
        public static final int s3 = 2131230722;
        public static final int s4 = 2131230723;
        public static final int s5 = 2131230724;
        public static final int s6 = 2131230725;
        public static final int s7 = 2131230726;
        public static final int text_air_missing_header = 2131230766;
        public static final int text_air_missing_text = 2131230767;
        public static final int text_dont_show_again = 2131230769;
        public static final int text_gamepreview_loading = 2131230763;
        public static final int text_gamepreview_loading_error = 2131230764;
        public static final int text_install_gamepreview_app = 2131230765;
        public static final int text_install_runtime = 2131230761;
        public static final int text_runtime_on_external_storage = 2131230762;
        public static final int text_runtime_required = 2131230760;
        public static final int title_adobe_air = 2131230759;
        public static final int video_files = 2131230756;
        public static final int amazonStore = 2131230728;
        public static final int dialogNegativeButton = 2131230731;
        public static final int dialogNeutralButton = 2131230732;
        public static final int dialogPositiveButton = 2131230733;
        public static final int downloadFor = 2131230734;
        public static final int googlePlay = 2131230735;
        public static final int newUpdateAvailable = 2131230737;
    }

    public static final class style {
        public static final int Theme_NoShadow = 2131165185;
        public static final int Theme_Transparent = 2131165184;
    }

    public static final class xml {
        public static final int pm_ane_provider_paths = 2131034112;
        public static final int provider_paths = 2131034113;
    }
}
