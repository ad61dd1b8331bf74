/*
 * A ViewPager adapter that gives each banner path its own FIT_XY ImageView page and loads the
 * image into it through Volley. Pages are added to and removed from the container directly, and
 * the view doubles as the page key.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import java.util.List;

/**
 * One page per banner image path (an image URL). An empty path gives an empty page.
 */
public class BannerPagerAdapter extends PagerAdapter {
    /**
     * A single queue is shared by all instances. It is created on first use from the application
     * context, so it does not hold on to an activity.
     */
    private static RequestQueue queue;

    public final Context context;
    public final List<String> images;

    public BannerPagerAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page's key object is the ImageView itself, returned by instantiateItem.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        String path = images.get(position);
        if (path != null && !path.isEmpty()) {
            if (queue == null) {
                queue = Volley.newRequestQueue(context.getApplicationContext());
            }
            // Max width and height of 0 ask Volley not to scale the bitmap down. The empty error
            // listener leaves the page blank when loading fails.
            queue.add(new ImageRequest(path, imageView::setImageBitmap, 0, 0,
                    ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, error -> { }));
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
