/*
 * Static helpers shared by the activities for language-dependent text, dialogs, menus,
 * connectivity checks, and opening the dialer, web pages and store pages. Nearly every helper
 * first calls getLanguage, which reads the chosen Language from shared preferences, and then picks
 * the matching EN, GR or HIS string resource. Message helpers all end in
 * displayAlertDialogWithMessage. Web and store helpers check isOnline first, then either show the
 * no-network text or start the web view with the address in the "URL" extra. Menu item ids 0, 1
 * and 2 must match between createOptionsMenu and onOptionsItemSelected.
 */
package garlavel.split.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import garlavel.split.activities.R;
import garlavel.split.config.Constants;
import garlavel.split.enums.ActionType;
import garlavel.split.enums.Language;

public class GeneralUtils {

    /**
     * The switch covers all three Language constants, so message is set for each of them before
     * the dialog opens.
     */
    public static void displayEmptyListMessage(final Context context) {
        String message = null;
        final Language language = getLanguage(context);
        switch (language) {
            case ENGLISH:
                message = context.getResources().getString(R.string.empty_list_en);
                break;
            case GREEK:
                message = context.getResources().getString(R.string.empty_list_gr);
                break;
            case HISPANIC:
                message = context.getResources().getString(R.string.empty_list_his);
                break;
        }
        displayAlertDialogWithMessage(context, message);
    }

    /**
     * Reads the preference file named by Constants.APP_NAME in private mode and falls back to
     * "ENGLISH" when the key is absent. Language.valueOf throws IllegalArgumentException unless
     * the stored string exactly matches a constant name, so the value kept under
     * Constants.LANGUAGE must be a Language name.
     */
    public static Language getLanguage(final Context context) {
        final SharedPreferences settings = context.getSharedPreferences(Constants.APP_NAME, Context.MODE_PRIVATE);
        return Language.valueOf(settings.getString(Constants.LANGUAGE, Language.ENGLISH.toString()));
    }

    /**
     * Builds and shows the dialog at once and returns nothing, so callers cannot dismiss it later.
     * The close label follows the current language.
     */
    public static void displayAlertDialogWithMessage(final Context context, final String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String close = null;
        final Language language = getLanguage(context);
        switch (language) {
            case ENGLISH:
                close = context.getString(R.string.close_en);
                break;
            case GREEK:
                close = context.getString(R.string.close_gr);
                break;
            case HISPANIC:
                close = context.getString(R.string.close_his);
                break;
        }
        builder.setMessage(message);
        // The close button only cancels the dialog; no other action is attached to it.
        builder.setNegativeButton(close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * dialNumber shows this when the device can dial but the number is null or blank.
     */
    public static void displayNoPhoneMessage(final Context context) {
        String message = null;
        final Language language = getLanguage(context);
        switch (language) {
            case ENGLISH:
                message = context.getResources().getString(R.string.no_phone_en);
                break;
            case GREEK:
                message = context.getResources().getString(R.string.no_phone_gr);
                break;
            case HISPANIC:
                message = context.getResources().getString(R.string.no_phone_his);
                break;
        }
        displayAlertDialogWithMessage(context, message);
    }

    /**
     * openWebPageWithNoSiteMessage shows this when the address is null or blank.
     */
    public static void displayNoWebSiteMessage(final Context context) {
        String message = null;
        final Language language = getLanguage(context);
        switch (language) {
            case ENGLISH:
                message = context.getResources().getString(R.string.no_website_en);
                break;
            case GREEK:
                message = context.getResources().getString(R.string.no_website_gr);
                break;
            case HISPANIC:
                message = context.getResources().getString(R.string.no_website_his);
                break;
        }
        displayAlertDialogWithMessage(context, message);
    }

    /**
     * Shows the localized failed-sync text; it only displays the message and starts nothing else.
     */
    public static void displaySyncUnsuccessfulMessage(final Context context) {
        String message = null;
        final Language language = getLanguage(context);
        switch (language) {
            case ENGLISH:
                message = context.getResources().getString(R.string.sync_unsuccessful_en);
                break;
            case GREEK:
                message = context.getResources().getString(R.string.sync_unsuccessful_gr);
                break;
            case HISPANIC:
                message = context.getResources().getString(R.string.sync_unsuccessful_his);
                break;
        }
        displayAlertDialogWithMessage(context, message);
    }

    /**
     * Only NameNotFoundException is turned into false; any other failure propagates.
     */
    public static boolean isAppInstalled(final Context context, final String packageName) {
        final PackageManager packageManager = context.getApplicationContext().getPackageManager();
        // This stays false unless getPackageInfo returns without throwing. The returned info is
        // ignored, and GET_ACTIVITIES only changes what would have been filled in.
        boolean app_installed = false;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return app_installed;
    }

    /**
     * Telephony counts as enabled only when the SIM is ready, so a phone with no SIM or a locked
     * SIM takes the else branch and just sees the number in a dialog.
     */
    public static void dialNumber(final Context context, final String number){
        if (isTelephonyEnabled(context)) {
            // Blank means empty after trimming, so a number of only spaces is handled like null
            // and shows the no-phone dialog.
            if (number == null || number.trim().equals("")) {
                displayNoPhoneMessage(context);
            } else {
                // ACTION_DIAL opens the dialer with the number filled in and needs no call
                // permission; the user still has to press call. For "021 123" the URI becomes
                // "tel:021 123".
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                context.startActivity(intent);
            }
        } else {
            // This text is fixed English and does not follow the language setting.
            String message = "The phone number is: " + number;
            displayAlertDialogWithMessage(context, message);
        }
    }

    /**
     * Returns the localized no-network text instead of showing it, so the web helpers can pass it
     * to displayAlertDialogWithMessage.
     */
    public static String getNoNetworkMessage(final Context context) {
        String message = "";
        switch (getLanguage(context)) {
            case ENGLISH:
                message = context.getString(R.string.no_network_en);
                break;
            case GREEK:
                message = context.getString(R.string.no_network_gr);
                break;
            case HISPANIC:
                message = context.getString(R.string.no_network_his);
                break;
        }
        return message;
    }

    /**
     * The device counts as online only when the Wi-Fi or the mobile network reports CONNECTED;
     * states such as connecting or suspended give false. Other network types are not checked, and
     * a missing connectivity service returns false.
     */
    public static boolean isOnline(final Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        // A network type the device lacks (e.g. mobile on a Wi-Fi-only tablet) yields no info
        final NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        final NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)
                || (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED);
    }

    public static String normalizeUrl(final String url) {
        return url == null ? null : (url.startsWith("http") ? url : "http://" + url);
    }

    /**
     * When the device is online, a null or blank url is replaced by a fixed fallback address, so
     * the web view always receives a page. openWebPageWithNoSiteMessage shows a message in that
     * case instead.
     */
    public static void openWebPage(final Context context, final String url) {
        if (!isOnline(context))
            displayAlertDialogWithMessage(context, getNoNetworkMessage(context));
        else {
            // Constants.WEB_VIEW_ACTIVITY is used as the intent action. The web view screen must
            // be registered for that action, or startActivity throws ActivityNotFoundException.
            final Intent webIntent = new Intent(Constants.WEB_VIEW_ACTIVITY);
            webIntent.putExtra("URL", url != null && url.trim().length() > 0 ? normalizeUrl(url) : "http://www.cityhandbook.example");
            context.startActivity(webIntent);
        }
    }

    public static void openWebPageWithNoSiteMessage(final Context context, final String url) {
        if (!isOnline(context))
            displayAlertDialogWithMessage(context, getNoNetworkMessage(context));
        else {
            final Intent webIntent = new Intent(Constants.WEB_VIEW_ACTIVITY);
            // Blankness is checked before normalizing, so a blank address shows the no-website
            // dialog and never reaches the web view.
            if (url != null && url.trim().length() > 0) {
                final String site = normalizeUrl(url);
                webIntent.putExtra("URL", site);
                context.startActivity(webIntent);
            } else {
                displayNoWebSiteMessage(context);
            }
        }
    }


    /**
     * Opens this app's own store page, built from getPackageName, inside the in-app web view
     * rather than in the store app.
     */
    public static void openWebPageGooglePlay(final Context context) {
        if (!isOnline(context))
            displayAlertDialogWithMessage(context, getNoNetworkMessage(context));
        else {
            final Intent webIntent = new Intent(Constants.WEB_VIEW_ACTIVITY);
            webIntent.putExtra("URL", "https://play.google.com/store/apps/details?id=" + context.getPackageName());
            context.startActivity(webIntent);
        }
    }

    /**
     * Tries the market: details URI first, which a store app on the device would handle. If
     * startActivity throws, for example ActivityNotFoundException when nothing handles that URI,
     * googlePlayWeb is opened in the web view instead. Because the catch takes Exception, any
     * launch failure leads to the fallback.
     */
    public static void openGooglePlayForApp(final Context context, final String googlePlayApp, final String googlePlayWeb) {
        if (!isOnline(context))
            displayAlertDialogWithMessage(context, getNoNetworkMessage(context));
        else {
            try {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + googlePlayApp));
                context.startActivity(intent);
            } catch (Exception e) {
                final Intent webIntent = new Intent(Constants.WEB_VIEW_ACTIVITY);
                webIntent.putExtra("URL", googlePlayWeb);
                context.startActivity(webIntent);
            }
        }
    }

    /**
     * Follows the same fallback pattern as openGooglePlayForApp, but uses the sam: details URI
     * keyed by slideMeAppId and opens slideMeWeb as the web fallback.
     */
    public static void openSlideMeForApp(final Context context, final String slideMeAppId, final String slideMeWeb) {
        if (!isOnline(context))
            displayAlertDialogWithMessage(context, getNoNetworkMessage(context));
        else {
            try {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sam://details?bundleId=" + slideMeAppId));
                context.startActivity(intent);
            } catch (Exception e) {
                final Intent webIntent = new Intent(Constants.WEB_VIEW_ACTIVITY);
                webIntent.putExtra("URL", slideMeWeb);
                context.startActivity(webIntent);
            }
        }
    }

    /**
     * Sets the five listing-bar labels for the current language. The activity's layout must
     * contain all five TextView ids, because findViewById returns null for a missing id and the
     * setText call then throws NullPointerException.
     */
    public static void setListingBarFields(final Activity activity) {
        final Language language = getLanguage(activity);

        switch (language) {
            case ENGLISH:
                ((TextView) activity.findViewById(R.id.icon_map_text)).setText(activity.getString(R.string.icon_map_text_en));
                ((TextView) activity.findViewById(R.id.icon_pin_text)).setText(activity.getString(R.string.icon_pin_text_en));
                ((TextView) activity.findViewById(R.id.pin_map_text)).setText(activity.getString(R.string.pin_map_text_en));
                ((TextView) activity.findViewById(R.id.filter_text)).setText(activity.getString(R.string.filter_text_en));
                ((TextView) activity.findViewById(R.id.favorites_text)).setText(activity.getString(R.string.favorites_text_en));
                break;
            case GREEK:
                ((TextView) activity.findViewById(R.id.icon_map_text)).setText(activity.getString(R.string.icon_map_text_gr));
                ((TextView) activity.findViewById(R.id.icon_pin_text)).setText(activity.getString(R.string.icon_pin_text_gr));
                ((TextView) activity.findViewById(R.id.pin_map_text)).setText(activity.getString(R.string.pin_map_text_gr));
                ((TextView) activity.findViewById(R.id.filter_text)).setText(activity.getString(R.string.filter_text_gr));
                ((TextView) activity.findViewById(R.id.favorites_text)).setText(activity.getString(R.string.favorites_text_gr));
                break;
            case HISPANIC:
                ((TextView) activity.findViewById(R.id.icon_map_text)).setText(activity.getString(R.string.icon_map_text_his));
                ((TextView) activity.findViewById(R.id.icon_pin_text)).setText(activity.getString(R.string.icon_pin_text_his));
                ((TextView) activity.findViewById(R.id.pin_map_text)).setText(activity.getString(R.string.pin_map_text_his));
                ((TextView) activity.findViewById(R.id.filter_text)).setText(activity.getString(R.string.filter_text_his));
                ((TextView) activity.findViewById(R.id.favorites_text)).setText(activity.getString(R.string.favorites_text_his));
                break;
        }
    }

    /**
     * Adds three items whose ids and order are 0, 1 and 2, and returns the same menu. The default
     * branch never runs for the three current constants, but Java's definite-assignment rule needs
     * it because the labels have no initial value.
     */
    public static Menu createOptionsMenu(final Activity activity, final Menu menu) {
        String rateLabel;
        String aboutLabel;
        String exitLabel;

        final Language language = getLanguage(activity);
        switch (language) {
            case ENGLISH:
                rateLabel = activity.getString(R.string.menu_rate_label_en);
                aboutLabel = activity.getString(R.string.menu_about_label_en);
                exitLabel = activity.getString(R.string.menu_exit_label_en);
                break;
            case GREEK:
                rateLabel = activity.getString(R.string.menu_rate_label_gr);
                aboutLabel = activity.getString(R.string.menu_about_label_gr);
                exitLabel = activity.getString(R.string.menu_exit_label_gr);
                break;
            case HISPANIC:
                rateLabel = activity.getString(R.string.menu_rate_label_his);
                aboutLabel = activity.getString(R.string.menu_about_label_his);
                exitLabel = activity.getString(R.string.menu_exit_label_his);
                break;
            default:
                rateLabel = activity.getString(R.string.menu_rate_label_en);
                aboutLabel = activity.getString(R.string.menu_about_label_en);
                exitLabel = activity.getString(R.string.menu_exit_label_en);
                break;
        }
        // The item ids 0, 1 and 2 are the values onOptionsItemSelected switches on, so changing
        // one here means changing it there too.
        menu.add(0, 0, 0, rateLabel).setIcon(R.drawable.ic_menu_rate);
        menu.add(0, 1, 1, aboutLabel).setIcon(R.drawable.ic_menu_about);
        menu.add(0, 2, 2, exitLabel).setIcon(R.drawable.ic_menu_exit);
        return menu;
    }

    /**
     * Id 0 opens the app's store page. Id 1 calls showDialog with Constants.DIALOG_ABOUT, and the
     * platform then calls the activity's onCreateDialog with that id. Id 2 calls
     * moveTaskToBack(true), which sends the whole task to the background without finishing the
     * activity. Other ids do nothing, and no handled flag is returned.
     */
    public static void onOptionsItemSelected(final Activity activity, final MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                openWebPageGooglePlay(activity);
                break;
            case 1:
                activity.showDialog(Constants.DIALOG_ABOUT);
                break;
            case 2:
                activity.moveTaskToBack(true);
                break;
        }
    }

    /**
     * Builds the about dialog but does not show it, so the result can be returned from an
     * activity's onCreateDialog. Title, text and close label come from the current language's
     * resources.
     */
    public static Dialog createAboutUsDialog(final Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String close = null;
        final Language language = getLanguage(activity);
        switch (language) {
            case ENGLISH:
                builder.setMessage(R.string.menu_about_text_en);
                builder.setTitle(R.string.menu_about_title_en);
                close = activity.getString(R.string.close_en);
                break;
            case GREEK:
                builder.setMessage(R.string.menu_about_text_gr);
                builder.setTitle(R.string.menu_about_title_gr);
                close = activity.getString(R.string.close_gr);
                break;
            case HISPANIC:
                builder.setMessage(R.string.menu_about_text_his);
                builder.setTitle(R.string.menu_about_title_his);
                close = activity.getString(R.string.close_his);
                break;
        }

        builder.setNegativeButton(close, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        return builder.create();
    }

    /**
     * Returns true only for the museums, sights, excursions and beaches codes. Unlike
     * ActionType.getForType it compares exactly, so "Museums" returns false, and code must not be
     * null because equals is called on it.
     */
    public static boolean isService(final String code) {
        return code.equals(ActionType.MUSEUMS.getCode()) || code.equals(ActionType.SIGHTS.getCode()) || code.equals(ActionType.EXCURSIONS.getCode()) || code.equals(ActionType.BEACHES.getCode());
    }
    
    /**
     * Requires both the telephony service and a SIM in SIM_STATE_READY. A missing, locked or
     * not-ready SIM returns false, as does a device without the service.
     */
    public static boolean isTelephonyEnabled(final Context context) {
	    final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	    return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
