package com.google.android.gms.ads.impl;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class string {
        public static final int IDA_APP_DEBUGGER_TIMEOUT_INFO = com.dravevel.fileBrowser.R.string.IDA_APP_DEBUGGER_TIMEOUT_INFO;
        public static final int IDA_APP_UNABLE_LISTEN_ERROR = com.dravevel.fileBrowser.R.string.IDA_APP_UNABLE_LISTEN_ERROR;
        public static final int IDA_APP_WAITING_DEBUGGER_TITLE = com.dravevel.fileBrowser.R.string.IDA_APP_WAITING_DEBUGGER_TITLE;
        public static final int IDA_APP_WAITING_DEBUGGER_WARNING = com.dravevel.fileBrowser.R.string.IDA_APP_WAITING_DEBUGGER_WARNING;
        public static final int IDA_CERTIFICATE_DETAILS = com.dravevel.fileBrowser.R.string.IDA_CERTIFICATE_DETAILS;
        public static final int IDA_CURL_INTERFACE_ALLSESS = com.dravevel.fileBrowser.R.string.IDA_CURL_INTERFACE_ALLSESS;
        public static final int IDA_CURL_INTERFACE_CERTIFICATE_DETAILS_TITLE = com.dravevel.fileBrowser.R.string.IDA_CURL_INTERFACE_CERTIFICATE_DETAILS_TITLE;
        public static final int IDA_CURL_INTERFACE_CNAME_MSG = com.dravevel.fileBrowser.R.string.IDA_CURL_INTERFACE_CNAME_MSG;
        public static final int IDA_CURL_INTERFACE_NOSESS = com.dravevel.fileBrowser.R.string.IDA_CURL_INTERFACE_NOSESS;
        public static final int IDA_CURL_INTERFACE_OK = com.dravevel.fileBrowser.R.string.IDA_CURL_INTERFACE_OK;
        public static final int IDA_CURL_INTERFACE_SERVER = com.dravevel.fileBrowser.R.string.IDA_CURL_INTERFACE_SERVER;
        public static final int IDA_CURL_INTERFACE_THISSESS = com.dravevel.fileBrowser.R.string.IDA_CURL_INTERFACE_THISSESS;
        public static final int IDA_CURL_INTERFACE_TRUSTSER = com.dravevel.fileBrowser.R.string.IDA_CURL_INTERFACE_TRUSTSER;
        public static final int IDA_CURL_INTERFACE_UNVERSER_2 = com.dravevel.fileBrowser.R.string.IDA_CURL_INTERFACE_UNVERSER_2;
        public static final int IDA_CURL_INTERFACE_VIEW_CERT = com.dravevel.fileBrowser.R.string.IDA_CURL_INTERFACE_VIEW_CERT;
        public static final int IDA_CURL_SSL_SECURITY_WARNING = com.dravevel.fileBrowser.R.string.IDA_CURL_SSL_SECURITY_WARNING;
        public static final int amazonStore = com.dravevel.fileBrowser.R.string.amazonStore;
        public static final int app_name = com.dravevel.fileBrowser.R.string.app_name;
        public static final int app_version = com.dravevel.fileBrowser.R.string.app_version;
        public static final int application_name = com.dravevel.fileBrowser.R.string.application_name;
        public static final int audio_files = com.dravevel.fileBrowser.R.string.audio_files;
        public static final int button_cancel = com.dravevel.fileBrowser.R.string.button_cancel;
        public static final int button_continue = com.dravevel.fileBrowser.R.string.button_continue;
        public static final int button_exit = com.dravevel.fileBrowser.R.string.button_exit;
        public static final int button_force_update_test = com.dravevel.fileBrowser.R.string.button_force_update_test;
        public static final int button_install = com.dravevel.fileBrowser.R.string.button_install;
        public static final int button_install_air_from_playstore = com.dravevel.fileBrowser.R.string.button_install_air_from_playstore;
        public static final int button_no = com.dravevel.fileBrowser.R.string.button_no;
        public static final int button_ok = com.dravevel.fileBrowser.R.string.button_ok;
        public static final int button_yes = com.dravevel.fileBrowser.R.string.button_yes;
        public static final int common_google_play_services_unknown_issue = com.dravevel.fileBrowser.R.string.common_google_play_services_unknown_issue;
        public static final int dialogNegativeButton = com.dravevel.fileBrowser.R.string.dialogNegativeButton;
        public static final int dialogNeutralButton = com.dravevel.fileBrowser.R.string.dialogNeutralButton;
        public static final int dialogPositiveButton = com.dravevel.fileBrowser.R.string.dialogPositiveButton;
        public static final int downloadFor = com.dravevel.fileBrowser.R.string.downloadFor;
        public static final int empty_file_list = com.dravevel.fileBrowser.R.string.empty_file_list;
        public static final int file_download = com.dravevel.fileBrowser.R.string.file_download;
        public static final int file_save_as = com.dravevel.fileBrowser.R.string.file_save_as;
        public static final int file_upload = com.dravevel.fileBrowser.R.string.file_upload;
        public static final int flash_browser_plugin = com.dravevel.fileBrowser.R.string.flash_browser_plugin;
        public static final int googlePlay = com.dravevel.fileBrowser.R.string.googlePlay;
        public static final int image_files = com.dravevel.fileBrowser.R.string.image_files;
        public static final int library_name = com.dravevel.fileBrowser.R.string.library_name;
        public static final int newUpdateAvailable = com.dravevel.fileBrowser.R.string.newUpdateAvailable;
        public static final int s1 = com.dravevel.fileBrowser.R.string.s1;
        public static final int s2 = com.dravevel.fileBrowser.R.string.s2;
        public static final int s3 = com.dravevel.fileBrowser.R.string.s3;
        public static final int s4 = com.dravevel.fileBrowser.R.string.s4;
        public static final int s5 = com.dravevel.fileBrowser.R.string.s5;
        public static final int s6 = com.dravevel.fileBrowser.R.string.s6;
        public static final int s7 = com.dravevel.fileBrowser.R.string.s7;
        public static final int text_air_missing_header = com.dravevel.fileBrowser.R.string.text_air_missing_header;
        public static final int text_air_missing_text = com.dravevel.fileBrowser.R.string.text_air_missing_text;
        public static final int text_dont_show_again = com.dravevel.fileBrowser.R.string.text_dont_show_again;
        public static final int text_gamepreview_loading = com.dravevel.fileBrowser.R.string.text_gamepreview_loading;
        public static final int text_gamepreview_loading_error = com.dravevel.fileBrowser.R.string.text_gamepreview_loading_error;
        public static final int text_install_gamepreview_app = com.dravevel.fileBrowser.R.string.text_install_gamepreview_app;
        public static final int text_install_runtime = com.dravevel.fileBrowser.R.string.text_install_runtime;
        public static final int text_runtime_on_external_storage = com.dravevel.fileBrowser.R.string.text_runtime_on_external_storage;
        public static final int text_runtime_required = com.dravevel.fileBrowser.R.string.text_runtime_required;
        public static final int title_adobe_air = com.dravevel.fileBrowser.R.string.title_adobe_air;
        public static final int video_files = com.dravevel.fileBrowser.R.string.video_files;
    }
    public static final class xml {
        public static final int pm_ane_provider_paths=0x7f050000;
        public static final int provider_paths=0x7f050001;
    }
    public static final class raw {
        public static final int adobelogo = com.dravevel.fileBrowser.R.raw.adobelogo;
        public static final int debugger = com.dravevel.fileBrowser.R.raw.debugger;
        public static final int debuginfo = com.dravevel.fileBrowser.R.raw.debuginfo;
        public static final int icon = com.dravevel.fileBrowser.R.raw.icon;
        public static final int mms_cfg = com.dravevel.fileBrowser.R.raw.mms_cfg;
        public static final int rgba8888 = com.dravevel.fileBrowser.R.raw.rgba8888;
        public static final int ss_cfg = com.dravevel.fileBrowser.R.raw.ss_cfg;
        public static final int ss_sgn = com.dravevel.fileBrowser.R.raw.ss_sgn;
        public static final int startga = com.dravevel.fileBrowser.R.raw.startga;
    }
    public static final class drawable {
        public static final int air_72px_mobile_eula = com.dravevel.fileBrowser.R.drawable.air_72px_mobile_eula;
        public static final int banner = com.dravevel.fileBrowser.R.drawable.banner;
        public static final int home = com.dravevel.fileBrowser.R.drawable.home;
        public static final int ic_applicationupdater = com.dravevel.fileBrowser.R.drawable.ic_applicationupdater;
        public static final int ic_stat_amazon = com.dravevel.fileBrowser.R.drawable.ic_stat_amazon;
        public static final int ic_stat_play_store = com.dravevel.fileBrowser.R.drawable.ic_stat_play_store;
        public static final int icon = com.dravevel.fileBrowser.R.drawable.icon;
        public static final int mp_warning_32x32_n = com.dravevel.fileBrowser.R.drawable.mp_warning_32x32_n;
        public static final int ouya_icon = com.dravevel.fileBrowser.R.drawable.ouya_icon;
        public static final int qa1 = com.dravevel.fileBrowser.R.drawable.qa1;
        public static final int qa2 = com.dravevel.fileBrowser.R.drawable.qa2;
        public static final int qa3 = com.dravevel.fileBrowser.R.drawable.qa3;
        public static final int qa4 = com.dravevel.fileBrowser.R.drawable.qa4;
    }
    public static final class mipmap {
        public static final int icon = com.dravevel.fileBrowser.R.mipmap.icon;
    }
    public static final class layout {
        public static final int activity_static_page = com.dravevel.fileBrowser.R.layout.activity_static_page;
        public static final int expandable_chooser_row = com.dravevel.fileBrowser.R.layout.expandable_chooser_row;
        public static final int expandable_multiple_chooser_row = com.dravevel.fileBrowser.R.layout.expandable_multiple_chooser_row;
        public static final int main = com.dravevel.fileBrowser.R.layout.main;
        public static final int multiple_file_selection_panel = com.dravevel.fileBrowser.R.layout.multiple_file_selection_panel;
        public static final int ssl_certificate_warning = com.dravevel.fileBrowser.R.layout.ssl_certificate_warning;
    }
    public static final class integer {
        public static final int google_play_services_version = com.dravevel.fileBrowser.R.integer.google_play_services_version;
    }
    public static final class id {
        public static final int CertificateDetails = com.dravevel.fileBrowser.R.id.CertificateDetails;
        public static final int Footer = com.dravevel.fileBrowser.R.id.Footer;
        public static final int Header = com.dravevel.fileBrowser.R.id.Header;
        public static final int Line1 = com.dravevel.fileBrowser.R.id.Line1;
        public static final int Line2 = com.dravevel.fileBrowser.R.id.Line2;
        public static final int NegativeButton = com.dravevel.fileBrowser.R.id.NegativeButton;
        public static final int NeutralButton = com.dravevel.fileBrowser.R.id.NeutralButton;
        public static final int PositiveButton = com.dravevel.fileBrowser.R.id.PositiveButton;
        public static final int ROW1 = com.dravevel.fileBrowser.R.id.ROW1;
        public static final int ROW2 = com.dravevel.fileBrowser.R.id.ROW2;
        public static final int ServerName = com.dravevel.fileBrowser.R.id.ServerName;
        public static final int TrustQuestion = com.dravevel.fileBrowser.R.id.TrustQuestion;
        public static final int WarningImage = com.dravevel.fileBrowser.R.id.WarningImage;
        public static final int adview = com.dravevel.fileBrowser.R.id.adview;
        public static final int button_cancel = com.dravevel.fileBrowser.R.id.button_cancel;
        public static final int button_ok = com.dravevel.fileBrowser.R.id.button_ok;
        public static final int empty = com.dravevel.fileBrowser.R.id.empty;
        public static final int file_save_button = com.dravevel.fileBrowser.R.id.file_save_button;
        public static final int file_save_label = com.dravevel.fileBrowser.R.id.file_save_label;
        public static final int file_save_name = com.dravevel.fileBrowser.R.id.file_save_name;
        public static final int file_save_panel = com.dravevel.fileBrowser.R.id.file_save_panel;
        public static final int filecheck = com.dravevel.fileBrowser.R.id.filecheck;
        public static final int filename = com.dravevel.fileBrowser.R.id.filename;
        public static final int filepath = com.dravevel.fileBrowser.R.id.filepath;
        public static final int list = com.dravevel.fileBrowser.R.id.list;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = com.dravevel.fileBrowser.R.dimen.activity_horizontal_margin;
        public static final int activity_vertical_margin = com.dravevel.fileBrowser.R.dimen.activity_vertical_margin;
    }
    public static final class color {
        public static final int opaque_blue = com.dravevel.fileBrowser.R.color.opaque_blue;
    }
    public static final class attr {
    }
    public static final class style {
        public static final int Theme_NoShadow = com.dravevel.fileBrowser.R.style.Theme_NoShadow;
        public static final int Theme_Transparent = com.dravevel.fileBrowser.R.style.Theme_Transparent;
    }
}
