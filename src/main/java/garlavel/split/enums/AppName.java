/*
 * Pairs each app or feature with a short code and a display name. These codes are separate from
 * ActionType's codes, and there is no lookup from a code back to its constant.
 */
package garlavel.split.enums;

public enum AppName {

    NAFPAKTIA_GUIDE("nafpaktos", "Nafpaktia Guide"),
    NAXOS_GUIDE("naxos", "Naxos Guide"),
    CYPRUS_GUIDE("cyprus", "Cyprus Guide"),
    LACONIA_GUIDE("laconia", "Laconia Guide"),
    DUBROVNIK_GUIDE("dubrovnik", "Dubrovnik Guide"),
    LEFKADA_GUIDE("lefkada", "Lefkada Guide"),
    GREEKLONDON_GUIDE("greeklondon", "Greek London Guide"),
    BERLINTOPTEN_GUIDE("berlintopten", "Berlin Top 10"),

    MAPS("maps", "Maps"),
    FAVORITES("favorites", "Favorites"),
    WEATHER("weather", "Weather"),
    PHOTOS("photos", "Photo Trip");

    /**
     * Both fields are set once in the constructor and only read through the getters.
     */
    private String code;
    private String name;

    private AppName(final String code, final String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
