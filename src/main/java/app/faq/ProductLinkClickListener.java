/*
 * Opens a product's link with an ACTION_VIEW intent started from the adapter's context.
 */
package app.faq;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.misanor.rscb.utils.AppUtils;

public final class ProductLinkClickListener implements View.OnClickListener {
    public final String url;
    public final ProductAdapter adapter;

    public ProductLinkClickListener(ProductAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            adapter.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast(adapter.context, "No Url Found");
        }
    }
}
