/*
 * Tells Iconify which font asset to load and that every AppIcon constant is an icon drawn from it.
 */
package iconfont;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

public class AppIconFontDescriptor implements IconFontDescriptor {
    @Override
    public String ttfFileName() {
        return "WelbeTec.ttf";
    }

    @Override
    public Icon[] characters() {
        return AppIcon.values();
    }
}
