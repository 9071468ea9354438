package com.ixredex.app;

public final class R {
  private R() {
  }
  
  public static final class color {
    private color() {
    }

    public static final int background =2131034141;

    public static final int black =2131034146;

    public static final int ic_launcher_background =2131034281;

    public static final int ic_launcher_foreground =2131034282;

    public static final int md_theme_error =2131034882;

    public static final int md_theme_errorContainer =2131034883;

    public static final int md_theme_onError =2131034884;

    public static final int md_theme_onErrorContainer =2131034885;

    public static final int md_theme_onPrimary =2131034886;

    public static final int md_theme_onPrimaryContainer =2131034887;

    public static final int md_theme_onSecondary =2131034888;

    public static final int md_theme_onSecondaryContainer =2131034889;

    public static final int md_theme_onSurface =2131034890;

    public static final int md_theme_onSurfaceVariant =2131034891;

    public static final int md_theme_onTertiary =2131034892;

    public static final int md_theme_onTertiaryContainer =2131034893;

    public static final int md_theme_outline =2131034894;

    public static final int md_theme_outlineVariant =2131034895;

    public static final int md_theme_primary =2131034896;

    public static final int md_theme_primaryContainer =2131034897;

    public static final int md_theme_secondary =2131034898;

    public static final int md_theme_secondaryContainer =2131034899;

    public static final int md_theme_surface =2131034900;

    public static final int md_theme_surfaceVariant =2131034901;

    public static final int md_theme_tertiary =2131034902;

    public static final int md_theme_tertiaryContainer =2131034903;

    public static final int surface =2131034976;

    public static final int teal_200 =2131034977;

    public static final int white =2131034987;
  }

  public static final class drawable {
    private drawable() {
    }

    public static final int bg_elegante =2131165307;

    public static final int bg_fiesta =2131165308;

    public static final int bg_paz =2131165309;

    public static final int ic_cake_premium =2131165397;

    public static final int ic_launcher_foreground =2131165407;

    public static final int ic_launcher_premium_back =2131165408;

    public static final int widget_background =2131165502;

    public static final int widget_bg_gradient =2131165503;

    public static final int widget_bg_premium =2131165504;
  }

  public static final class id {
    private id() {
    }

    public static final int widget_date =2131231325;

    public static final int widget_image =2131231326;

    public static final int widget_info =2131231327;

    public static final int widget_name =2131231328;
  }

  public static final class layout {
    private layout() {
    }

    public static final int glance_default_layout =2131427720;

    public static final int widget_layout =2131428619;
  }

  public static final class mipmap {
    private mipmap() {
    }

    public static final int ic_launcher =2131558400;

    public static final int ic_launcher_foreground =2131558401;

    public static final int ic_launcher_round =2131558402;
  }

  public static final class string {
    private string() {
    }

    public static final int add_event =2131755035;

    public static final int add_first_event =2131755036;

    public static final int anniversary =2131755038;

    public static final int app_name =2131755039;

    public static final int backup =2131755041;

    public static final int birthday =2131755042;

    public static final int cancel =2131755056;

    public static final int custom =2131755104;

    public static final int dark_mode =2131755105;

    public static final int date =2131755106;

    public static final int delete =2131755109;

    public static final int edit =2131755111;

    public static final int events =2131755114;

    public static final int export =2131755115;

    public static final int facebook_app_id =2131755119;

    public static final int facebook_client_token =2131755120;

    public static final int fb_login_protocol_scheme =2131755121;

    public static final int gcm_defaultSenderId =2131755122;

    public static final int google_api_key =2131755126;

    public static final int google_app_id =2131755127;

    public static final int google_crash_reporting_api_key =2131755128;

    public static final int google_storage_bucket =2131755129;

    public static final int graduation =2131755130;

    public static final int import_data =2131755133;

    public static final int name =2131755295;

    public static final int no_events =2131755297;

    public static final int notes =2131755299;

    public static final int notification_time =2131755300;

    public static final int other =2131755301;

    public static final int project_id =2131755307;

    public static final int save =2131755310;

    public static final int settings =2131755316;

    public static final int theme =2131755326;

    public static final int wedding_anniversary =2131755329;
  }

  public static final class style {
    private style() {
    }

    public static final int Theme_Upcoming =2131821228;
  }

  public static final class xml {
    private xml() {
    }

    public static final int backup_rules =2131951616;

    public static final int data_extraction_rules =2131951617;

    public static final int file_paths =2131951618;

    public static final int smart_date_widget_3x1_info =2131951620;

    public static final int smart_date_widget_4x2_info =2131951621;

    public static final int smart_date_widget_4x4_info =2131951622;

    public static final int smart_date_widget_info =2131951623;

    public static final int widget_info =2131951624;
  }
}
