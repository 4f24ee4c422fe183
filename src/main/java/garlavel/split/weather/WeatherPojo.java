/*
 * Carries one parsed forecast as display-ready strings: the current temperature, and a date, high,
 * low, wind, humidity and icon name for today and for each of the next three days. WeatherTask
 * fills the fields through the setters after formatting with WeatherUtils, and the activity reads
 * them back through the getters, so nothing is converted or checked here. Any field that is never
 * set stays null.
 */
package garlavel.split.weather;

/**
 * Holds informations about weather for later display in activity.
 */
public class WeatherPojo {

    /**
     * Values arrive already formatted. Highs and lows look like "20°" (68 °F through convertTemp),
     * and temperature adds a trailing C, as in "20°C". Humidity looks like "65%" from 0.65, wind
     * like "40 km/h" from 25 mph, and every hyphen in an icon name is turned into an underscore.
     * Dates follow the pattern dd MMMM yyyy in UK English.
     */
    private String today,today_high,today_low,today_wind,today_humidity,
                    temperature,day1,day2,day3,day1_high,day2_high,day3_high,
                    day1_low,day2_low,day3_low,day1_wind,day2_wind,day3_wind,day1_humidity,
                    day2_humidity,day3_humidity,
                    today_icon,day1_icon,day2_icon,day3_icon;

    /**
     * today holds the formatted date of the day the task ran, not a weather reading.
     */
    public String getToday() {
        return today;
    }

    /**
     * Setters store the string as given, with no null or format checks, so a later call simply
     * overwrites the earlier value.
     */
    public void setToday(String today) {
        this.today = today;
    }

    public String getToday_high() {
        return today_high;
    }

    public void setToday_high(String today_high) {
        this.today_high = today_high;
    }

    public String getToday_low() {
        return today_low;
    }

    public void setToday_low(String today_low) {
        this.today_low = today_low;
    }

    public String getToday_wind() {
        return today_wind;
    }

    public void setToday_wind(String today_wind) {
        this.today_wind = today_wind;
    }

    public String getToday_humidity() {
        return today_humidity;
    }

    public void setToday_humidity(String today_humidity) {
        this.today_humidity = today_humidity;
    }

    /**
     * temperature is the current reading from the "currently" object, unlike today_high and
     * today_low, which come from the first daily entry.
     */
    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    /**
     * day1 to day3 hold the dates one, two and three days after today, matching daily entries 1 to
     * 3.
     */
    public String getDay1() {
        return day1;
    }

    public void setDay1(String day1) {
        this.day1 = day1;
    }

    public String getDay2() {
        return day2;
    }

    public void setDay2(String day2) {
        this.day2 = day2;
    }

    public String getDay3() {
        return day3;
    }

    public void setDay3(String day3) {
        this.day3 = day3;
    }

    public String getDay1_high() {
        return day1_high;
    }

    public void setDay1_high(String day1_high) {
        this.day1_high = day1_high;
    }

    public String getDay2_high() {
        return day2_high;
    }

    public void setDay2_high(String day2_high) {
        this.day2_high = day2_high;
    }

    public String getDay3_high() {
        return day3_high;
    }

    public void setDay3_high(String day3_high) {
        this.day3_high = day3_high;
    }

    public String getDay1_low() {
        return day1_low;
    }

    public void setDay1_low(String day1_low) {
        this.day1_low = day1_low;
    }

    public String getDay2_low() {
        return day2_low;
    }

    public void setDay2_low(String day2_low) {
        this.day2_low = day2_low;
    }

    public String getDay3_low() {
        return day3_low;
    }

    public void setDay3_low(String day3_low) {
        this.day3_low = day3_low;
    }

    public String getDay1_wind() {
        return day1_wind;
    }

    public void setDay1_wind(String day1_wind) {
        this.day1_wind = day1_wind;
    }

    public String getDay2_wind() {
        return day2_wind;
    }

    public void setDay2_wind(String day2_wind) {
        this.day2_wind = day2_wind;
    }

    public String getDay3_wind() {
        return day3_wind;
    }

    public void setDay3_wind(String day3_wind) {
        this.day3_wind = day3_wind;
    }

    public String getDay1_humidity() {
        return day1_humidity;
    }

    public void setDay1_humidity(String day1_humidity) {
        this.day1_humidity = day1_humidity;
    }

    public String getDay2_humidity() {
        return day2_humidity;
    }

    public void setDay2_humidity(String day2_humidity) {
        this.day2_humidity = day2_humidity;
    }

    public String getDay3_humidity() {
        return day3_humidity;
    }

    public void setDay3_humidity(String day3_humidity) {
        this.day3_humidity = day3_humidity;
    }

    /**
     * today_icon comes from the current conditions, while day1_icon to day3_icon come from daily
     * entries 1 to 3; WeatherTask takes no icon from daily entry 0.
     */
    public String getToday_icon() {
        return today_icon;
    }

    public void setToday_icon(String today_icon) {
        this.today_icon = today_icon;
    }

    public String getDay1_icon() {
        return day1_icon;
    }

    public void setDay1_icon(String day1_icon) {
        this.day1_icon = day1_icon;
    }

    public String getDay2_icon() {
        return day2_icon;
    }

    public void setDay2_icon(String day2_icon) {
        this.day2_icon = day2_icon;
    }

    public String getDay3_icon() {
        return day3_icon;
    }

    public void setDay3_icon(String day3_icon) {
        this.day3_icon = day3_icon;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, for logging; fields that were never set print as
        // null.
        return "WeatherPojo [today=" + today + ", today_high=" + today_high
                + ", today_low=" + today_low + ", today_wind=" + today_wind
                + ", today_humidity=" + today_humidity + ", temperature="
                + temperature + ", day1=" + day1 + ", day2=" + day2 + ", day3="
                + day3 + ", day1_high=" + day1_high + ", day2_high="
                + day2_high + ", day3_high=" + day3_high + ", day1_low="
                + day1_low + ", day2_low=" + day2_low + ", day3_low="
                + day3_low + ", day1_wind=" + day1_wind + ", day2_wind="
                + day2_wind + ", day3_wind=" + day3_wind + ", day1_humidity="
                + day1_humidity + ", day2_humidity=" + day2_humidity
                + ", day3_humidity=" + day3_humidity + ", today_icon="
                + today_icon + ", day1_icon=" + day1_icon + ", day2_icon="
                + day2_icon + ", day3_icon=" + day3_icon + "]";
    }

}
