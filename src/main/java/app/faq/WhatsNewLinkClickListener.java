/*
 * Opens WebLoadActivity for a What's New link, passing the address under "WEBURL" and a fixed
 * screen title under "activityTitle".
 */
package app.faq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.misanor.rscb.WebLoadActivity;

public final class WhatsNewLinkClickListener implements View.OnClickListener {
    public final String url;
    public final WhatsNewAdapter adapter;

    public WhatsNewLinkClickListener(WhatsNewAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        Intent webIntent = new Intent(adapter.context, WebLoadActivity.class);
        Bundle bundle = new Bundle();
        // These bundle keys must match the extras WebLoadActivity reads from its intent.
        bundle.putString("WEBURL", url);
        bundle.putString("activityTitle", "Whats New");
        webIntent.putExtras(bundle);
        adapter.context.startActivity(webIntent);
    }
}
