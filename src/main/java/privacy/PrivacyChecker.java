package privacy;

import java.util.Locale;

import config.AppConfig;

/**
 * The stored privacy consent, and whether terms are shown in English.
 */
public final class PrivacyChecker {

    private PrivacyChecker() {
    }

    public static boolean isAccepted() {
        return AppConfig.isPrivacyAccepted();
    }

    public static boolean isAgreed() {
        // Gives the same answer as isAccepted.
        return isAccepted();
    }

    public static boolean isEnglishLocale() {
        // Any English region counts, such as en_GB, and the locale is read on each call.
        return "en".equals(Locale.getDefault().getLanguage());
    }
}
