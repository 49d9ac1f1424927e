/*
 * Binds the products grid, one cell per AppItem. Each cell's name is set at once, and its icon is
 * loaded asynchronously through the Volley queue held by AppController. The adapter keeps the
 * caller's list reference, so its count and bindings follow that list's current contents. Because
 * cells are recycled, each ImageView records which URL it expects, and late bitmaps for other URLs
 * are dropped.
 */
package rd.ifscmicrcodes.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import java.util.ArrayList;

import rd.ifscmicrcodes.R;
import rd.ifscmicrcodes.app.AppController;
import rd.ifscmicrcodes.model.AppItem;

/**
 * Grid cells for the products feed. The list is shared with OurProducts, which refills it and
 * calls notifyDataSetChanged; each bound cell fetches its icon through AppController's queue.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductHolder> {
    private Context context;
    private ArrayList<AppItem> products;

    public ProductAdapter(Context context, ArrayList<AppItem> products) {
        this.context = context;
        this.products = products;
    }

    /**
     * Holds a cell's views so findViewById runs once per cell, not once per bind.
     */
    public class ProductHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        ProductHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.imgProduct);
            name = (TextView) view.findViewById(R.id.txtProduct);
        }
    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.product_item, parent, false);
        return new ProductHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductHolder holder, int position) {
        AppItem item = products.get(position);
        holder.name.setText(item.getAppName());
        // Clearing first stops a recycled cell from showing the previous item's icon while the new
        // one loads, and leaves it blank if the request fails, since the error listener does
        // nothing.
        holder.icon.setImageDrawable(null);
        // A recycled cell may still be waiting for an older icon: the tag tells which one it wants.
        final String url = item.getAppImgUrl();
        holder.icon.setTag(url);
        // Width and height of 0 tell Volley to decode the bitmap at full size, without scaling it
        // down.
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                // Example: a cell bound to item A and then rebound to item B now carries B's URL,
                // so A's late bitmap fails this check and is dropped.
                if (url.equals(holder.icon.getTag())) {
                    holder.icon.setImageBitmap(bitmap);
                }
            }
        }, 0, 0, ImageView.ScaleType.FIT_CENTER, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
