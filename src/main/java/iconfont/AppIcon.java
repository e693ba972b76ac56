/*
 * Lists the app's font icons for the Iconify library, each constant pairing a glyph character from
 * the font named in AppIconFontDescriptor with a text key. Iconify finds an icon by matching the
 * key from key() inside braces in text and then draws the character from character().
 */
package iconfont;

import com.joanzapata.iconify.Icon;

public enum AppIcon implements Icon {
    icon_favorite1('\ue900'),
    icon_favorite0('\ue901'),
    icon_explore1('\ue902'),
    icon_explore0('\ue903'),
    icon_menu1('\ue904'),
    icon_menu0('\ue905'),
    icon_add('\ue906'),
    icon_warning('\ue907'),
    icon_high('\ue908'),
    icon_low('\ue909'),
    icon_raindaily('\ue90a'),
    icon_rarinrate('\ue90b'),
    icon_buzz('\ue90c'),
    icon_search('\ue90d'),
    icon_rainfall('\ue90e'),
    icon_windinfo('\ue90f'),
    icon_mylocation('\ue910'),
    icon_plus('\ue911'),
    icon_scan('\ue912'),
    icon_info('\ue913'),
    icon_location('\ue914'),
    icon_wifi('\ue915'),
    icon_4g('\ue916'),
    icon_solar('\ue917'),
    icon_charging('\ue918'),
    icon_setting('\ue919'),
    icon_edit('\ue91a'),
    icon_remove('\ue91b'),
    icon_angleup('\ue91c'),
    icon_angledown('\ue91d'),
    icon_back('\ue91e'),
    icon_next('\ue91f'),
    icon_change('\ue920'),
    icon_signal0('\ue935'),
    icon_signal25('\ue936'),
    icon_signal50('\ue937'),
    icon_signal75('\ue938'),
    icon_signal100('\ue939'),
    icon_lora0('\ue921'),
    icon_lora25('\ue922'),
    icon_lora50('\ue923'),
    icon_lora75('\ue924'),
    icon_lora100('\ue925'),
    icon_battery0('\ue926'),
    icon_battery20('\ue93a'),
    icon_battery40('\ue927'),
    icon_battery60('\ue928'),
    icon_battery80('\ue929'),
    icon_battery100('\ue92a'),
    icon_clear('\ue92b'),
    icon_partlycloudy('\ue92c'),
    icon_cloudy('\ue92d'),
    icon_rain('\ue92e'),
    icon_snow('\ue92f'),
    icon_wind('\ue930'),
    icon_fog('\ue931'),
    icon_minutely('\ue932'),
    icon_hourly('\ue933'),
    icon_daily('\ue934'),

    ;

    /**
     * Set once by the constructor and returned by character() as the glyph to draw.
     */
    char glyph;

    AppIcon(char glyph) {
        this.glyph = glyph;
    }

    /** Iconify markup for this icon, e.g. "{icon-add}". */
    public String toBraced() {
        // For icon_battery100 this gives "{icon-battery100}", the markup form Iconify replaces
        // with that glyph.
        return "{" + key() + "}";
    }

    @Override
    public char character() {
        return glyph;
    }

    @Override
    public String key() {
        // Turns each underscore into a hyphen, so icon_add gets the key "icon-add"; renaming a
        // constant changes the key any markup must use.
        return name().replace('_', '-');
    }
}
