/*
 * Defines the fixed set of screens and sections the app can open. Each one is tied to a lowercase
 * code string and to display titles in three languages, with a capital and a lowercase form for
 * each. A static map is built once from values() and turns a code back into its constant, so code
 * strings read elsewhere can be resolved without regard to case through getForType. Titles can be
 * read either through the public final fields or through the matching getters, which return the
 * same strings.
 */
package garlavel.split.enums;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constant passes seven strings in constructor order: the code, then the capital and
 * lowercase titles for EN, GR and HIS.
 */
public enum ActionType {

    /**
     * In this constant and in most of the others, the GR and HIS slots hold empty strings, so a
     * caller that picks a title by language gets nothing to show for them.
     */
    WELCOME("welcome", "WELCOME TO SPLIT", "Welcome to Split", "", "", "", ""),
    ACCOMMODATION("accommodation", "ACCOMMODATION", "Accommodation", "", "", "", ""),
    FOOD("food", "FOOD", "Food", "", "", "", ""),
    CAFE("cafe", "CAFÉS & NIGHTLIFE", "Cafés & Nightlife", "", "", "", ""),
    ACTIVITIES("activities", "ACTIVITIES", "Activities", "", "", "", ""),
    SERVICES("services", "SERVICES", "Services", "", "", "", ""),
    HEALTHANDBEAUTY("healthandbeauty", "HEALTH & BEAUTY", "Health & Beauty", "", "", "", ""),
    SHOPS("shops", "SHOPPING", "Shopping", "", "", "", ""),
    BEACHES("beaches", "BEACHES", "Beaches", "", "", "", ""),
    SIGHTS("sights", "SIGHTS", "Sights", "", "", "", ""),
    MUSEUMS("museums", "MUSEUMS & ART", "Museums & Art", "", "", "", ""),
    EXCURSIONS("excursions", "EXCURSIONS", "Excursions", "", "", "", ""),
    USEFUL("useful", "USEFUL INFO", "Useful Info", "", "", "", ""),
    SETTINGS("settings", "SETTINGS", "Settings", "", "", "", ""),
    /**
     * MAP_POI, FAVORITES, WEATHER, MORE_APPS, ABOUT_US and LANGUAGE are the only constants whose
     * GR and HIS titles are non-empty.
     */
    MAP_POI("mappoi", "MAP POI", "Map Poi", "ΣΗΜΕΙΑ ΕΝΔΙΑΦΕΡΟΝΤΟΣ", "Σημεία Ενδιαφέροντος", "MAP POI", "Map Poi"),
    FAVORITES("favorites", "FAVORITES", "Favorites", "ΑΓΑΠΗΜΕΝΑ", "Αγαπημένα", "FAVORITES", "Favorites"),
    WEATHER("weather", "Weather Forecast", "Weather Forecast", "ΚΑΙΡΟΣ", "Καιρός", "WETTERVORHERSAGE", "Wettervorhersage"),
    TOURIST_INFO("touristinfo", "Tourist Information Centre", "Tourist Information Centre", "", "", "", ""),
    TRAVEL_DOCS("traveldocs", "Travel Documents", "Travel Documents", "", "", "", ""),
    REGULATIONS("regulations", "Customs Regulations", "Customs Regulations", "", "", "", ""),
    CURRENCY("currency", "Local Currency", "Local Currency", "", "", "", ""),
    EXCHANGE("exchange", "Currency Exchange", "Currency Exchange", "", "", "", ""),
    TRANSPORTATION("transportation", "Transportation", "Transportation", "", "", "", ""),
    EMERGENCY("emergency", "Emergency Services – Call 112", "Emergency Services – Call 112", "", "", "", ""),
    HEALTH("health", "Health Services", "Health Services", "", "", "", ""),
    USEFUL_PHONES("usefulnumber", "Useful Phone Numbers", "Useful Phone Numbers", "", "", "", ""),
    CONSULATES("consulates", "Consulates", "Consulates", "", "", "", ""),
    HOLIDAYS("holidays", "Public Holidays", "Public Holidays", "", "", "", ""),
    POWER_WATER("powerwater", "Power Supply & Tap Water", "Power Supply & Tap Water", "", "", "", ""),
    RADIO("radio", "Radio News in Foreign Languages", "Radio News in Foreign Languages", "", "", "", ""),
    ASSISTANCE("assistance", "Need Assistance?", "Need Assistance?", "", "", "", ""),
    MORE_APPS("moreapps", "MORE APPS", "More Apps", "ΠΕΡΙΣΣΟΤΕΡΕΣ ΕΦΑΡΜΟΓΕΣ", "Περισσότερες Εφαρμογές", "MEHR APPS", "Mehr Apps"),
    ABOUT_US("aboutus", "ABOUT US", "About us", "ΓΙΑ ΕΜΑΣ", "Για εμάς", "ÜBER UNS", "Über uns"),
    LANGUAGE("language", "SELECT LANGUAGE", "Select Language", "ΕΠΙΛΟΓΗ ΓΛΩΣΣΑΣ", "Επιλογή γλώσσας", "SPRACHWAHL", "Sprachwahl");
    
    /**
     * This is the key INSTANCES_MAP uses. Every code here is lowercase, so getForType's lowercased
     * argument can match it.
     */
    private final String code;
    public final String capitalEN;
    public final String lowercaseEN;
    public final String capitalGR;
    public final String lowercaseGR;
    public final String capitalHIS;
    public final String lowercaseHIS;

    private ActionType(final String code, final String capitalEN, final String lowercaseEN, final String capitalGR, final String lowercaseGR, final String capitalHIS, final String lowercaseHIS) {
        this.code = code;
        this.capitalEN = capitalEN;
        this.lowercaseEN = lowercaseEN;
        this.capitalGR = capitalGR;
        this.lowercaseGR = lowercaseGR;
        this.capitalHIS = capitalHIS;
        this.lowercaseHIS = lowercaseHIS;
    }

    public String getCode() {
        return code;
    }

    public String getCapitalEN() {
        return capitalEN;
    }

    public String getLowercaseEN() {
        return lowercaseEN;
    }

    public String getCapitalGR() {
        return capitalGR;
    }

    public String getLowercaseGR() {
        return lowercaseGR;
    }

    public String getCapitalHIS() {
        return capitalHIS;
    }

    public String getLowercaseHIS() {
        return lowercaseHIS;
    }

    /**
     * The map is filled once in the static block below. Enum constants are constructed before this
     * initializer runs, so values() already returns all of them. If two constants shared a code,
     * the later one would replace the earlier one in the map.
     */
    private static final Map<String, ActionType> INSTANCES_MAP = new HashMap<String, ActionType>(30);

    static {
        for (final ActionType at : values())
            INSTANCES_MAP.put(at.code, at);
    }

    /**
     * The argument is lowercased with the default locale before the lookup, so "FOOD" and "Food"
     * both resolve to FOOD; the annotation only silences the lint warning about that implicit
     * locale. A null argument or a code with no entry returns null instead of throwing.
     */
    @SuppressLint("DefaultLocale")
    public static ActionType getForType(final String code) {
        return (code != null && INSTANCES_MAP.get(code.toLowerCase()) != null) ? INSTANCES_MAP.get(code.toLowerCase()) : null;
    }
}
