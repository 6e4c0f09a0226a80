package caramel;

import android.util.Log;

/**
 * Stand-in for the Caramel ad SDK, which is not served here. It shows no ad: each request is only
 * logged under the tag CaramelIntegration.
 */
public class CaramelIntegration {
    public static void showAds() {
        Log.i("CaramelIntegration", "showAds");
    }
}
