package com.velnovia.launcher;

public final class R {
  private R() {}

  public static final class color {
    public static int trunks_black = 2131034882;

    public static int trunks_black_2 = 2131034883;

    public static int trunks_blue = 2131034884;

    public static int trunks_card = 2131034885;

    public static int trunks_gold = 2131034886;

    public static int trunks_gold_light = 2131034887;

    public static int trunks_green = 2131034888;

    public static int trunks_grey = 2131034889;

    public static int trunks_red = 2131034890;

    public static int trunks_white = 2131034891;

    private color() {}
  }

  public static final class drawable {
    public static int bg_card = 2131165305;

    public static int bg_gold_card = 2131165306;

    public static int bg_search = 2131165307;

    public static int circular_progress = 2131165316;

    public static int ic_trunks_t = 2131165340;

    private drawable() {}
  }

  public static final class id {
    public static int btnAirplane = 2131230808;

    public static int btnAllApps = 2131230809;

    public static int btnBack = 2131230810;

    public static int btnBt = 2131230811;

    public static int btnCenter = 2131230812;

    public static int btnData = 2131230813;

    public static int btnDnd = 2131230814;

    public static int btnFlash = 2131230815;

    public static int btnHub = 2131230816;

    public static int btnLite = 2131230817;

    public static int btnNext = 2131230818;

    public static int btnOptimize = 2131230819;

    public static int btnPlay = 2131230820;

    public static int btnPrev = 2131230821;

    public static int btnRotate = 2131230822;

    public static int btnSaver = 2131230823;

    public static int btnSettings = 2131230824;

    public static int btnSpace = 2131230825;

    public static int btnWifi = 2131230826;

    public static int cardPerf = 2131230829;

    public static int container = 2131230848;

    public static int etSearch = 2131230896;

    public static int listComunicacao = 2131230951;

    public static int listEssenciais = 2131230952;

    public static int listSocial = 2131230954;

    public static int progressPerf = 2131231062;

    public static int seekBrightness = 2131231096;

    public static int seekVolume = 2131231097;

    public static int tvBattery = 2131231179;

    public static int tvBatteryBig = 2131231180;

    public static int tvClock = 2131231181;

    public static int tvConn = 2131231182;

    public static int tvDate = 2131231183;

    public static int tvHubNote = 2131231184;

    public static int tvHubStatus = 2131231185;

    public static int tvPerf = 2131231186;

    public static int tvRam = 2131231187;

    public static int tvSeconds = 2131231188;

    public static int tvSubtitle = 2131231189;

    public static int tvTitle = 2131231190;

    public static int tvWeather = 2131231191;

    private id() {}
  }

  public static final class layout {
    public static int activity_generic = 2131427356;

    public static int activity_home = 2131427357;

    public static int activity_hub = 2131427358;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131558400;

    public static int ic_launcher_round = 2131558401;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 2131689500;

    public static int home_title = 2131689525;

    public static int hub_title = 2131689526;

    public static int lite_title = 2131689529;

    public static int not_installed = 2131689630;

    public static int open_official_panel = 2131689631;

    public static int optimize = 2131689632;

    public static int search_hint = 2131689638;

    public static int settings_title = 2131689643;

    public static int shield_title = 2131689644;

    public static int social_title = 2131689647;

    public static int space_title = 2131689648;

    public static int tagline = 2131689650;

    public static int unavailable = 2131689651;

    public static int update_title = 2131689652;

    private string() {}
  }

  public static final class style {
    public static int Theme_Trunks = 2131755633;

    private style() {}
  }
}
