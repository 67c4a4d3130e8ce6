/* Stand-in for the app's web-view helper, which is not served in the form this app calls it: opens a url in WebViewActivity. */
package api.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WebViewAPI {
    private static final WebViewAPI INSTANCE = new WebViewAPI();

    private WebViewAPI() {
    }

    public static WebViewAPI getInstance() {
        return INSTANCE;
    }

    public void startWebViewActivity(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
