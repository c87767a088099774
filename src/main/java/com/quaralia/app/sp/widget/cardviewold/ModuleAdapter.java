/*
 * Binds module beans to grid cells, each showing an icon loaded from a URL, a title and an unread
 * badge capped at 99+. A single flag picks the cell layout for every item. Clicks and long clicks
 * are forwarded with the holder's position at the moment of the click. The list is kept by
 * reference, so changes the caller makes to it appear on the next bind.
 */
package com.quaralia.app.sp.widget.cardviewold;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.bean.ModuleBean;
import com.quaralia.core.application.ImageOptionsFactory;
import com.quaralia.core.util.common.UrlConfig;
import com.quaralia.ui.widget.BadgeView;
import com.quaralia.ui.widget.recycler.listener.OnItemClickListener;
import com.quaralia.ui.widget.recycler.listener.OnItemLongClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ModuleBean> modules;
    private Context context;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener longClickListener;
    private boolean useWplLayout;
    private ImageLoader imageLoader;

    public ModuleAdapter(Context context, List<ModuleBean> modules, boolean useWplLayout) {
        this.modules = modules;
        this.context = context;
        this.useWplLayout = useWplLayout;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (useWplLayout) {
            itemView = LayoutInflater.from(context).inflate(R.layout.wpl_module_adapter, parent, false);
        }
        else {
            itemView = LayoutInflater.from(context).inflate(R.layout.frm_module_float_adapter, parent, false);
        }
        return new ModuleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ModuleViewHolder) {
            ModuleViewHolder moduleHolder = (ModuleViewHolder) holder;
            // A fresh listener is attached on every bind. It reads the position and
            // itemClickListener at click time, so moved items report their current position and a
            // listener set after binding still fires.
            moduleHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(ModuleAdapter.this, v, holder.getLayoutPosition());
                    }
                }
            });
            // The long-click listener is attached only if it is set when the cell is bound.
            // Returning true consumes the event, so no ordinary click follows.
            if (longClickListener != null) {
                moduleHolder.root.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        longClickListener.onItemLongClick(ModuleAdapter.this, view, holder.getLayoutPosition());
                        return true;
                    }
                });
            }
            ModuleBean module = modules.get(position);
            String url = UrlConfig.getInstance().getFullUrl(module.logo);
            // The icon's tag holds the URL it last showed. When a recycled cell gets a different
            // URL, the old image is cleared so it is not shown while the new one loads. The same
            // URL keeps the current bitmap.
            if (moduleHolder.icon.getTag() == null || !TextUtils.equals(moduleHolder.icon.getTag().toString(), url)) {
                moduleHolder.icon.setImageResource(0);
                moduleHolder.icon.setTag(url);
            }
            // The image load is requested on every bind, including when the URL has not changed.
            imageLoader.displayImage(url, moduleHolder.icon, ImageOptionsFactory.create(0, R.mipmap.img_apply_normal, true, true));
            moduleHolder.title.setText(module.modulename);
            // Zero or negative counts hide the badge, 1 to 99 are shown as they are, and anything
            // higher is shown as "99+". A count of 120, for example, shows "99+".
            if (module.tips < 1) {
                moduleHolder.badge.setVisibility(View.GONE);
            }
            else {
                moduleHolder.badge.setVisibility(View.VISIBLE);
                if (module.tips > 99) {
                    moduleHolder.badge.setText("99+");
                }
                else {
                    moduleHolder.badge.setText(String.valueOf(module.tips));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // modules must not be null.
        return modules.size();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The ids looked up here must exist in both cell layouts.
     */
    private class ModuleViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public BadgeView badge;
        public RelativeLayout root;

        private ModuleViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
            badge = itemView.findViewById(R.id.tv_tips);
            root = itemView.findViewById(R.id.rl_root);
        }
    }
}
