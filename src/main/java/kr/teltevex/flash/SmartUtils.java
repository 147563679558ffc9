package kr.teltevex.flash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.android.gms.ads.AdSize;

import java.text.DecimalFormat;
import java.util.GregorianCalendar;

/**
 * Static helpers shared by the app's screens: a connectivity check, compass detection, adaptive
 * banner sizing, opening the publisher's store page, and playing a video in a dialog with a
 * browser fallback. The public formatters are shared too, for example by BatteryReceiver for its
 * temperature strings.
 */
public abstract class SmartUtils {
    /**
     * One fixed decimal, e.g. 28 formats as "28.0".
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("0.0");
    public static final GregorianCalendar releaseDate = new GregorianCalendar(2024, 9, 15);
    /**
     * Thousands grouping with no decimals, rounding half-even: 82.4 gives "82" and 1234.5 gives
     * "1,234".
     */
    public static final DecimalFormat integerFormat = new DecimalFormat("#,###");
    private static final DecimalFormat groupedFormat = new DecimalFormat("#,##0.##");
    private static final DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
    private static final DecimalFormat threeDecimalFormat = new DecimalFormat("0.000");
    private static final DecimalFormat fourDecimalFormat = new DecimalFormat("0.0000");
    private static final DecimalFormat sixDecimalFormat = new DecimalFormat("#0.000000");

    /**
     * Returns true only when the active network uses Wi-Fi, cellular or Ethernet; any other
     * transport or no network gives false.
     */
    public static boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A missing connectivity service counts as offline.
        if (connectivityManager != null) {
            try {
                // Q and later use NetworkCapabilities transports, older versions NetworkInfo types.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    final Network activeNetwork = connectivityManager.getActiveNetwork();
                    final NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                    // A null capabilities object, as happens with no active network, falls through
                    // to false.
                    if (networkCapabilities != null) {
                        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            return true;
                        }

                        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            return true;
                        }

                        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                            return true;
                        }
                    }
                } else {
                    final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    // Before Q the network must also report itself as connected, not merely exist.
                    if (networkInfo != null && networkInfo.isConnected()) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            return true;
                        }

                        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            return true;
                        }

                        if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                            return true;
                        }
                    }
                }
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }

        return false;
    }

    /**
     * True if the device declares the compass feature, or if Build.MODEL exactly matches one of
     * the listed model strings.
     */
    public static boolean hasCompass(final Context context0) {
        return context0.getPackageManager().hasSystemFeature("android.hardware.sensor.compass") || (Build.MODEL
                .equals("KFAPWA") || Build.MODEL.equals("KFTHWA") || Build.MODEL.equals("KFJWA") || Build.MODEL
                .equals("GT-S7562") || Build.MODEL.equals("GT-I8190") || Build.MODEL.equals
                ("GT-I9190"));
    }

    /**
     * Returns an anchored adaptive banner size for the current orientation, using the screen width
     * in dp. The context must be an Activity, or the cast throws.
     */
    public static AdSize getAdSize(final Context context0) {
        final WindowManager windowManager = ((Activity) context0).getWindowManager();
        final Display display = windowManager.getDefaultDisplay();
        final DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        final float density = outMetrics.density;
        // Pixels are converted to dp and the fraction is truncated; e.g. 1080 px at density 2.75
        // is 392.7, giving 392.
        final int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context0, adWidth);
    }

    /**
     * Opens the store search for the publisher through the market: scheme. If no app handles it,
     * the web store page is tried, and a second failure is only logged.
     */
    public static void openDeveloperPage(final Context context0) {
        try {
            Intent searchIntent =
                    new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:\"Example Publisher\""));
            context0.startActivity(searchIntent);
        } catch (ActivityNotFoundException searchException) {

            try {
                Intent pageIntent =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse("http://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
                context0.startActivity(pageIntent);
            } catch (ActivityNotFoundException ae) {
                ae.printStackTrace();
            }
        }

    }

    /**
     * Shows the video in an embedded-player dialog. Any exception while building or showing the
     * dialog falls back to a VIEW intent for the watch page; if that also has no handler, it is
     * only logged.
     */
    public static void showVideoDialog(final Context context0, final String videoId) {
        try {
            final AlertDialog dialog = buildVideoDialog(context0, videoId);
            dialog.show();
        } catch (Exception dialogException) {
            try {
                final Intent watchIntent = new Intent("android.intent.action.VIEW",
                        Uri.parse("http://www.youtube.com/watch?v=" + videoId));
                context0.startActivity(watchIntent);
            } catch (ActivityNotFoundException activityException) {
                activityException.printStackTrace();
            }
        }
    }

    /**
     * Builds a full-screen black dialog whose WebView loads an inline HTML page holding an iframe
     * for the video's embed URL. The iframe is sized in dp from the screen's shorter side.
     */
    private static AlertDialog buildVideoDialog(final Context context0, final String videoId) {
        final int widthPixels = context0.getResources().getDisplayMetrics().widthPixels;
        final int heightPixels = context0.getResources().getDisplayMetrics().heightPixels;
        final boolean landscape = widthPixels > heightPixels;
        final float scale = landscape ? 1.0f : 0.85f;
        // Portrait uses 85% of the short side and landscape uses all of it. For example, 1080 x
        // 2340 px at density 2.75 gives 1080 * 0.85 / 2.75 = 333.8, so the width is 333.
        final int frameWidth = (int) (Math.min(widthPixels, heightPixels) * scale / context0.getResources().getDisplayMetrics().density);
        // Dividing by 1.78 gives roughly a 16:9 frame; the 333 width yields a height of 187.
        final int frameHeight = (int) (frameWidth / 1.78f);
        // The player autoplays muted; browsers generally allow autoplay only without sound.
        final String embedUrl = "https://www" + ".youtube.com" + "/" + "embed" + "/" + videoId + "?" + "autoplay=1" +
                "&" + "mute=1" + "&" + "rel=0";

        final String html = "<html><body style=\"background-color: rgb(00,00,00);\"><center><iframe " +
                "width=\"" + frameWidth + "\" height=\"" + frameHeight + "\" " + "src=" + "" + "'" + embedUrl + "'" + " frameborder" +
                "=\"0\"></iframe>" + "</center></body></html>";

        final ScrollView scrollView = new ScrollView(context0);
        scrollView.setContentDescription("YouTube");
        final RelativeLayout layout = new RelativeLayout(context0);
        layout.setPadding(0, 0, 0, 0);
        scrollView.addView(layout);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context0, android.R.style.Theme_Black_NoTitleBar);
        builder.setView(scrollView);

        final WebView webView = new WebView(context0);
        // EmbedWebClient keeps any navigation from the iframe inside this WebView.
        webView.setWebViewClient(new EmbedWebClient());
        final WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are enabled for the embedded player page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.loadData(html, "text/html", "utf-8");
        layout.addView(webView);
        // The close button uses DismissClickListener kind 0, which dismisses the dialog.
        builder.setPositiveButton(R.string.close, new DismissClickListener(0));

        return builder.create();
    }
}
